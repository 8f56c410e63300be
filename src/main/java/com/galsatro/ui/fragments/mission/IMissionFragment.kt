/*
 * Contract for mission screens that are given a MapWidget to attach.
 */
package com.galsatro.ui.fragments.mission

import com.galsatro.mapkit.map.MapWidget

interface IMissionFragment {

    fun attachMap(mapView: MapWidget)
}
