/*
 * Contract for one node in a doubly linked chain of map markers, each with its own and a centre
 * marker.
 */
package com.galsatro.mission.common

import com.galsatro.mapkit.mapkit.core.models.annotations.HEQMarker

interface IMapMarkerNode {

     val index: Int

     var marker : HEQMarker?

     var centerMarker : HEQMarker?

     fun next() : IMapMarkerNode?

     fun previous() : IMapMarkerNode?

     fun setPreviousNode(node: IMapMarkerNode?)

     fun setNextNote(node: IMapMarkerNode?)

     fun update()

}
