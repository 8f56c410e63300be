/*
 * Declares VideoWidget as an empty class with no properties or methods.
 */
package com.galsatro.uxsdk.widget.video

class VideoWidget {
}
