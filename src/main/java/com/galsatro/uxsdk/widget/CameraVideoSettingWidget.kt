/*
 * Declares an empty class with no members or behaviour.
 */
package com.galsatro.uxsdk.widget

class CameraVideoSettingWidget {
}
