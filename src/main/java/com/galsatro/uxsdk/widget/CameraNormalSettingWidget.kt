/*
 * Declares CameraNormalSettingWidget as an empty class with no members.
 */
package com.galsatro.uxsdk.widget

class CameraNormalSettingWidget
