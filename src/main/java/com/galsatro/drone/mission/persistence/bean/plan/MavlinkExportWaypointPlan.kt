/*
 * Exports MAVLink integer mission items as a flat QGC waypoint plan, turning each stored item into
 * one QGCSimpleMissionItem in list order. Items reach the builder through setVehicleType, which
 * appends without clearing, so calling it twice repeats the items. build() then reads that list
 * together with hoverSpeed.
 */
package com.galsatro.drone.mission.persistence.bean.plan

import com.galsatro.drone.commom.LocationCoordinate3D
import com.ixbenex.common.msg_mission_item_int

/**
 * 将 mavlink 任务项导出为 QGC 的航路点计划
 */
class MavlinkExportWaypointPlan {
    class Builder {
        private var homePosition: LocationCoordinate3D = LocationCoordinate3D(0.0, 0.0, 0.0)
        private var hoverSpeed: Int = 10
        private val missionItemList: MutableList<msg_mission_item_int> = mutableListOf()

        fun setHoverSpeed(): Builder {
            return this
        }

        fun setHomePosition(homePosition: LocationCoordinate3D): Builder {
            return this
        }

        fun setVehicleType(missionItemList: List<msg_mission_item_int>) {
            this.missionItemList.addAll(missionItemList)
        }

        fun build(): QGCPlan {
            val plan = QGCPlan()
            plan.mission.hoverSpeed = hoverSpeed
            plan.mission.vehicleType = 20
            // An empty list gives a plan with no mission items. Each copy keeps seq as doJumpId
            // and maps only autocontinue == 1 to true.
            missionItemList.forEach { missionItem ->
                val simpleMissionItem = QGCSimpleMissionItem()
                simpleMissionItem.command = missionItem.command
                simpleMissionItem.frame = missionItem.frame.toInt()
                simpleMissionItem.doJumpId = missionItem.seq
                simpleMissionItem.autoContinue = missionItem.autocontinue.toInt() == 1
                // NaN params become null, so each copy still holds seven params.
                simpleMissionItem.params.add(missionItem.param1.takeIf { param1 -> !param1.isNaN() })
                simpleMissionItem.params.add(missionItem.param2.takeIf { param2 -> !param2.isNaN() })
                simpleMissionItem.params.add(missionItem.param3.takeIf { param3 -> !param3.isNaN() })
                simpleMissionItem.params.add(missionItem.param4.takeIf { param4 -> !param4.isNaN() })
                // x and y are divided by 10^7 to get degrees, so 473977418 becomes about 47.39774.
                simpleMissionItem.params.add((missionItem.x / 1e7).toFloat())
                simpleMissionItem.params.add((missionItem.y / 1e7).toFloat())
                simpleMissionItem.params.add(missionItem.z)
                plan.mission.items.add(simpleMissionItem)
            }
            return plan
        }
    }
}
