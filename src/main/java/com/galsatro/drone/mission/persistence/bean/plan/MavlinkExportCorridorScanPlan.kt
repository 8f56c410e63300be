/*
 * Builds a QGCPlan for a corridor scan from MAVLink mission items and a corridor polyline. The
 * builder collects values through chained setters. build() then copies selected items into plan
 * items in a fixed order: one 530 item, one VTOL takeoff, then a corridor scan complex item
 * holding the waypoint run and the polyline.
 */
package com.galsatro.drone.mission.persistence.bean.plan

import com.galsatro.drone.commom.LocationCoordinate2D
import com.galsatro.drone.commom.LocationCoordinate3D
import com.galsatro.drone.mission.enums.WaypointMissionFinishedAction
import com.ixbenex.common.msg_mission_item_int

class MavlinkExportCorridorScanPlan {
    /**
     * Setters replace the stored value or list contents and return this for chaining; build()
     * reads the item list and polyline, and corridorWidth and turnDistance stay at 50 because no
     * setter changes them.
     */
    class Builder {
        private var isVTOL = false
        private var homePosition = LocationCoordinate3D(0.0, 0.0, 0.0)
        private var hoverSpeed = 10
        private val missionItemList: MutableList<msg_mission_item_int> = mutableListOf()
        private val polyline: MutableList<LocationCoordinate2D> = mutableListOf()
        private var corridorWidth = 50
        private var turnDistance = 50
        private var landPosition = LocationCoordinate3D(0.0, 0.0, 0.0)
        private var landLoiterPosition = LocationCoordinate3D(0.0, 0.0, 0.0)
        private var finishedAction = WaypointMissionFinishedAction.GO_HOME

        fun setHomePosition(homePosition: LocationCoordinate3D): Builder {
            this.homePosition = homePosition
            return this
        }

        fun setHoverSpeed(hoverSpeed: Int): Builder {
            this.hoverSpeed = hoverSpeed
            return this
        }

        fun setFinishAction(waypointMissionFinishedAction: WaypointMissionFinishedAction): Builder {
            return this
        }

        /**
         * The items are copied into the builder's own list, so later changes to the caller's list
         * do not reach it.
         */
        fun setMissionItemList(missionItemList: List<msg_mission_item_int>): Builder {
            this.missionItemList.clear()
            this.missionItemList.addAll(missionItemList)
            return this
        }

        fun setPolygon(polyline: List<LocationCoordinate2D>): Builder {
            this.polyline.clear()
            this.polyline.addAll(polyline)
            return this
        }

        fun setLandPosition(landPosition: LocationCoordinate3D): Builder {
            this.landPosition = landPosition
            return this
        }

        /**
         * Setting a land loiter position also marks the builder as VTOL.
         */
        fun setLandLoiterPosition(landLoiterPosition: LocationCoordinate3D): Builder {
            isVTOL = true
            this.landLoiterPosition = landLoiterPosition
            return this
        }

        fun build(): QGCPlan {
            // First item with command 530 is carried over as a simple item
            val item = missionItemList.firstOrNull { it.command == 530 }

            QGCPlan().let { plan ->
                item?.run {
                    // Only command, frame and the source seq as doJumpId are copied; no params are
                    // added for this item.
                    val _item = QGCSimpleMissionItem()
                    _item.autoContinue = true
                    _item.command = 530
                    _item.doJumpId = this.seq.toInt()
                    _item.frame = this.frame.toInt()
                    plan.mission.items.add(_item)
                }
                // VTOL takeoff item (command 84)
                val takeOff = missionItemList.firstOrNull { it.command == 84 }
                takeOff?.run {
                    val _item = QGCSimpleMissionItem()
                    _item.autoContinue = true
                    _item.command = 84
                    _item.doJumpId = this.seq.toInt()
                    _item.frame = this.frame.toInt()
                    // Takeoff params fill seven slots: three zeros, null in the fourth, then
                    // latitude and longitude scaled back from degrees times 1E7, then altitude z;
                    // for example x = 473977420 gives about 47.39774 as a Float.
                    _item.params.add(0f)
                    _item.params.add(0f)
                    _item.params.add(0f)
                    _item.params.add(null)
                    _item.params.add((this.x / 1E7).toFloat())
                    _item.params.add((this.y / 1E7).toFloat())
                    _item.params.add(this.z)
                    plan.mission.items.add(_item)
                }
                val wp = QGCCorridorScanComplexMissionItem()
                wp.corridorWidth = corridorWidth
                val ts = QGCTransectStyleComplexItem()
                ts.turnAroundDistance = turnDistance

                val items = arrayListOf<QGCSimpleMissionItem>()
                // Fill corridor scan params: items from the first waypoint (16) up to the
                // VTOL land (85), or else land (21) / return to launch (20)
                var startIndex = missionItemList.indexOfFirst { it.command == 16 }
                // An 85 item takes precedence over 21 or 20 even when those come earlier, and
                // finding it sets isVTOL.
                var endIndex = missionItemList.indexOfFirst { it.command == 85 }
                if (endIndex == -1) {
                    endIndex = missionItemList.indexOfFirst { it.command == 21 || it.command == 20 }
                } else {
                    isVTOL = true
                }
                // With no end command the end is the last index; subList excludes its end, so the
                // end item is never copied, not even the last item in this fallback. Example:
                // commands 530, 84, 16, 16, 16, 21 give start 2 and end 5, copying the three 16
                // items.
                if (endIndex == -1) {
                    endIndex = missionItemList.size - 1
                }
                // Without a 16 item there are no transect items; an end index before the start
                // makes subList throw.
                if (startIndex != -1) missionItemList.subList(startIndex, endIndex).forEach {
                    val _item = QGCSimpleMissionItem()
                    _item.command = it.command
                    _item.frame = it.frame.toInt()
                    _item.doJumpId = it.seq.toInt()
                    _item.autoContinue = it.autocontinue == 1.toShort()
                    // NaN params become null, while the three position params are always filled.
                    _item.params.add(if (it.param1.isNaN()) null else it.param1)
                    _item.params.add(if (it.param2.isNaN()) null else it.param2)
                    _item.params.add(if (it.param3.isNaN()) null else it.param3)
                    _item.params.add(if (it.param4.isNaN()) null else it.param4)
                    _item.params.add((it.x / 1E7).toFloat())
                    _item.params.add((it.y / 1E7).toFloat())
                    _item.params.add(it.z)
                    items.add(_item)
                }
                ts.items = items
                wp.transectStyleComplexItem = ts
                // Each polyline point is stored as a two-element [latitude, longitude] list.
                polyline.forEach {
                    wp.polyline.add(arrayListOf(it.latitude, it.longitude))
                }
                plan.mission.items.add(wp)
                return plan
            }
        }
    }
}
