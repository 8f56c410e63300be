/*
 * Lists zoom actions, each paired with an integer code from 0 to 4.
 */
package com.galsatro.g48t.enums

/**
 * Zoom type
 */
enum class ZoomType(val value: Int) {
    CONTINUE_ZOOM_IN(0),
    CONTINUE_ZOOM_OUT(1),
    STOP(2),
    ZOOM_IN(3),
    ZOOM_OUT(4)
}
