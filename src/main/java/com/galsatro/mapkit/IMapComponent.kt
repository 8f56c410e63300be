/*
 * Contract for a part that is bound to one MapWidget at a time and tells registered ComponentEvent
 * listeners when it is attached or detached.
 */
package com.galsatro.mapkit

import com.galsatro.mapkit.map.MapWidget

interface IMapComponent {

    interface ComponentEvent{

        fun onMapAttached()
        fun onMapDetached()
    }

    fun attachMapWidget(mapWidget: MapWidget)

    fun detachMapWidget()

    fun addComponentEvent(componentEvent: ComponentEvent)

    fun removeComponentEvent(componentEvent: ComponentEvent)
}
