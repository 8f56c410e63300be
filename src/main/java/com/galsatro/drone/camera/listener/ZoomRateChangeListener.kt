package com.galsatro.drone.camera.listener

/**
 * Each change of zoom rate arrives as a Double magnitude.
 */
interface ZoomRateChangeListener {
    /**
     * Provide callbacks of changes to the magnitude of zoom.
     * @param zoomRate   The magnitude the zoom
     */
    fun onZoomRateChange(zoomRate: Double)
}
