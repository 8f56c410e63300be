/*
 * One link in the marker chain: it keeps neighbour references, numbers itself one past its
 * predecessor, and places its centre marker at the midpoint between its own marker and the next
 * node's marker.
 */
package com.galsatro.mission.common

import com.galsatro.drone.commom.LocationCoordinate2D
import com.galsatro.drone.utils.CoordinateUtil
import com.galsatro.mapkit.mapkit.core.models.HEQLatLng
import com.galsatro.mapkit.mapkit.core.models.annotations.HEQMarker

class MapMarkerNode : IMapMarkerNode {
    /**
     * Changed only by setPreviousNode, so a node without a predecessor keeps 0 and indexes count
     * up from the head.
     */
    override var index = 0
        private set
    private var nextNode: IMapMarkerNode? = null
    private var previousNode: IMapMarkerNode? = null
    override var marker: HEQMarker? = null
    override var centerMarker: HEQMarker? = null
    override fun update() {}
    override fun next(): IMapMarkerNode? {
        return nextNode
    }

    override fun previous(): IMapMarkerNode? {
        return previousNode
    }

    override fun setPreviousNode(node: IMapMarkerNode?) {
        // A null predecessor is ignored, leaving index and link unchanged; after a node with index
        // 2 this node gets 3.
        node?.let {
            index = node.index + 1
            previousNode = it
        }
    }

    override fun setNextNote(node: IMapMarkerNode?) {
        nextNode = node
        // With no successor the centre marker is removed from the map and dropped.
        if (node == null) {
            centerMarker?.remove()
            centerMarker = null
            return
        }
        // If either marker lacks a position, the link stays set but the centre marker is not
        // moved.
        val position: HEQLatLng = node.marker?.position ?: return
        //计算中心点位置
        val startPoint = marker?.position ?: return
        val latLng0 = LocationCoordinate2D(startPoint.latitude, startPoint.longitude)
        val latLng1 = LocationCoordinate2D(position.latitude, position.longitude)
        val distance = CoordinateUtil.calculateLineDistance(latLng0, latLng1)

        val point = CoordinateUtil.getPointsCenter(latLng0, latLng1)

        // Only repositions an existing centre marker; none is created here.
        centerMarker?.position = HEQLatLng(point.latitude, point.longitude)
    }
}
