/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.galsatro.uxsdk.widget

class TempMeasureWidget {
}
