/*
 * Turns a list of MAVLink integer mission items and a survey polygon into a QGCPlan for export.
 * The Builder setters store the inputs, and build() reads them in one pass. It adds an optional
 * command 530 item, then an optional command 84 item, then one survey complex item. That survey
 * item wraps copies of the items from the first command 16 item up to but not including the last
 * one, plus the polygon vertices. The list setters clear before refilling, so the last call wins.
 */
package com.galsatro.drone.mission.persistence.bean.plan

import com.galsatro.drone.commom.LocationCoordinate2D
import com.galsatro.drone.commom.LocationCoordinate3D
import com.ixbenex.common.msg_mission_item_int

class MavlinkExportSurveyPlan {
    class Builder {
        private var angle: Int = 0
        private var homePosition: LocationCoordinate3D = LocationCoordinate3D(0.0, 0.0, 0.0)
        private var hoverSpeed: Int = 10
        private val missionItemList: MutableList<msg_mission_item_int> = mutableListOf()
        private val polygon: MutableList<LocationCoordinate2D> = mutableListOf()
        private var turnDistance: Int = 50

        fun setHomePosition(homePosition: LocationCoordinate3D): Builder {
            this.homePosition = homePosition
            return this
        }

        fun setHoverSpeed(hoverSpeed: Int): Builder {
            this.hoverSpeed = hoverSpeed
            return this
        }

        fun setMissionItemList(missionItemList: List<msg_mission_item_int>): Builder {
            this.missionItemList.clear()
            this.missionItemList.addAll(missionItemList)
            return this
        }

        fun setPolygon(polygon: List<LocationCoordinate2D>): Builder {
            this.polygon.clear()
            this.polygon.addAll(polygon)
            return this
        }

        fun build(): QGCPlan {
            // 查找 command 为 530 的任务项
            val landMissionItem: msg_mission_item_int? =
                missionItemList.find { it.command == 530 }
            // 生成基础计划
            val plan = QGCPlan()

            // 复制 command 为 530 的任务项
            if (null != landMissionItem) {
                // Only the first item with command 530 is used, since find stops at the first
                // match. Its copy keeps seq as doJumpId and keeps the frame, but it carries no
                // params.
                val missionItem = QGCSimpleMissionItem()
                missionItem.autoContinue = true
                missionItem.command = 530
                missionItem.doJumpId = landMissionItem.seq
                missionItem.frame = landMissionItem.frame.toInt()
                plan.mission.items.add(missionItem)
            }

            // 复制 command 为 84 的任务项，坐标换算为度
            val speedMissionItem: msg_mission_item_int? =
                missionItemList.find { it.command == 84 }
            if (null != speedMissionItem) {
                val missionItem = QGCSimpleMissionItem()
                missionItem.autoContinue = true
                missionItem.command = 84
                missionItem.doJumpId = speedMissionItem.seq
                missionItem.frame = speedMissionItem.frame.toInt()
                // These are the same seven slots as the generic copy below: three zeros, a null
                // fourth slot, latitude and longitude from x and y, then z.
                missionItem.params.add(0f)
                missionItem.params.add(0f)
                missionItem.params.add(0f)
                missionItem.params.add(null)
                // In MAVLink int mission items, x and y are degrees times 10^7, so 473977418
                // becomes about 47.39774 after the narrowing to Float.
                missionItem.params.add((speedMissionItem.x / 1e7).toFloat())
                missionItem.params.add((speedMissionItem.y / 1e7).toFloat())
                missionItem.params.add(speedMissionItem.z)

                plan.mission.items.add(missionItem)
            }

            // 设定Survey项目
            val complexMissionItem = QGCSurveyComplexMissionItem()
            complexMissionItem.angle = angle
            val transectStyleComplexItem = QGCTransectStyleComplexItem()
            transectStyleComplexItem.turnAroundDistance = turnDistance
            // With five items and the first command 16 at index 1, subList(1, 4) copies indices 1
            // to 3. If that command 16 item is itself last, the sublist is empty.
            val items = arrayListOf<QGCSimpleMissionItem>()
            // 从第一个航点 (command 16) 开始，不含最后一项
            val startIndex = missionItemList.indexOfFirst { it.command == 16 }
            // indexOfFirst returns -1 when no item has command 16 (so also for an empty list), and
            // then no item is copied. The last item is always excluded.
            if (startIndex != -1) missionItemList.subList(startIndex, missionItemList.size - 1).forEach { missionItem ->
                items.add(QGCSimpleMissionItem().also {
                    it.command = missionItem.command
                    it.frame = missionItem.frame.toInt()
                    it.doJumpId = missionItem.seq
                    // Only an autocontinue value of exactly 1 maps to true.
                    it.autoContinue = missionItem.autocontinue.toInt() == 1
                    // NaN params are stored as null, but the seven-entry layout is kept either
                    // way.
                    it.params.add(missionItem.param1.takeIf { param1 -> !param1.isNaN() })
                    it.params.add(missionItem.param2.takeIf { param2 -> !param2.isNaN() })
                    it.params.add(missionItem.param3.takeIf { param3 -> !param3.isNaN() })
                    it.params.add(missionItem.param4.takeIf { param4 -> !param4.isNaN() })
                    it.params.add((missionItem.x / 1e7).toFloat())
                    it.params.add((missionItem.y / 1e7).toFloat())
                    it.params.add(missionItem.z)
                })
            }
            transectStyleComplexItem.items = items
            complexMissionItem.transectStyleComplexItem = transectStyleComplexItem
            // Each vertex becomes a two-element [latitude, longitude] list, kept in the polygon's
            // order.
            polygon.forEach {
                complexMissionItem.polygon.add(arrayListOf(it.latitude, it.longitude))
            }
            // The survey item is always added, after any 530 and 84 items, even when no mission
            // items were copied.
            plan.mission.items.add(complexMissionItem)
            return plan
        }
    }
}
