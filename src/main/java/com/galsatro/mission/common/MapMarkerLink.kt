/*
 * Builds a chain of MapMarkerNode objects from map markers around one current node: add links each
 * new node after it, moveTo walks the current node forward to the tail, and remove clears the
 * current marker only when nothing follows it.
 */
package com.galsatro.mission.common

import com.galsatro.mapkit.mapkit.core.models.annotations.HEQMarker

class MapMarkerLink {

    private var currentNode: IMapMarkerNode? = null


    fun add(marker: HEQMarker, centerMarker: HEQMarker? = null): IMapMarkerNode {
        val newNode = MapMarkerNode().apply {
            this.marker = marker
            this.centerMarker = centerMarker
        }
        var node = currentNode
        if (node == null) {
            currentNode = newNode
        } else {
            //是否有节点
            val isHasNext = node.next() != null
            if (isHasNext) {
                // An existing successor takes the new node as predecessor, so its index becomes
                // one past the new node's.
                node.next()?.setPreviousNode(newNode)
            }
            newNode.setPreviousNode(node)
            // Setting the next node also moves the current node's centre marker to the midpoint of
            // the two markers.
            currentNode?.setNextNote(newNode)
        }
        return newNode
    }

    fun moveTo(marker: HEQMarker) {
        while (currentNode?.next() != null) {
            currentNode = currentNode?.next()
        }
    }

    fun isHeaderNode(): Boolean {
        return currentNode?.next() == null
    }

    fun remove() {
        val node = currentNode ?: return
        if (node.next() == null) {
            currentNode?.marker?.remove()
            currentNode?.marker = null
        }
    }

}
