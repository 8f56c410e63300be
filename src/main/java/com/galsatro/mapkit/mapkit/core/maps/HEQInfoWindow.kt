/*
 * Lifecycle contract for a map info window, with a callback for view changes.
 */
package com.galsatro.mapkit.mapkit.core.maps

interface HEQInfoWindow {
    fun onCreate()

    fun onDestroy()


    fun setOnViewChangedListener(listener: () -> Unit)
}
