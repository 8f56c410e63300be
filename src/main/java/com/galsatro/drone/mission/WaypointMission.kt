/*
 * Describes a waypoint route and its settings. The nested Builder collects them, appends one
 * terminal waypoint and passes everything to the private constructor. Distance, area and estimated
 * time are computed on demand from waypoints whose latitude and longitude are both non-zero.
 */
package com.galsatro.drone.mission

import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.LocationCoordinate2D
import com.galsatro.drone.mission.enums.MissionLossSignalAction
import com.galsatro.drone.mission.enums.MissionType
import com.galsatro.drone.mission.enums.WaypointMissionFinishedAction
import com.galsatro.drone.mission.enums.WaypointType
import com.galsatro.drone.utils.CoordinateUtil

/**
 * Main: 航线任务详细信息
 */
class WaypointMission {

    /**
     * 任务类型
     * */
    var missionType = MissionType.Waypoint
        /**
         * Like finishedAction and globalHeight, it is writable only inside this class, so it
         * changes only through the private constructor that Builder.build calls.
         */
        private set

    /**
     * RC 丢失信号后的动作指令
     * @see MissionLossSignalAction
     * */
    private var rcLossSignalAction = MissionLossSignalAction.GO_HOME

    /**
     * 任务执行结束后飞行器动作
     * @see WaypointMissionFinishedAction
     * */
    var finishedAction = WaypointMissionFinishedAction.GO_HOME
        private set

    /**
     * 航点集合
     * */
    val waypointList: MutableList<Waypoint> = mutableListOf()

    /**
     * 全局高度
     * */
    var globalHeight = 100f
        private set

    /**
     * 巡航速度
     * */
    private var cruiseSpeed: Float = 0f

    /**
     * Keeps the defaults: GO_HOME, height 100 and cruise speed 0, which flightSpeed treats as
     * unset.
     */
    constructor()

    /**
     * Copies the builder's waypoint references into this mission's own list, so later builder
     * additions do not reach the mission, though the Waypoint objects are shared.
     */
    private constructor(
        waypointList: List<Waypoint>,
        cruiseSpeed: Float,
        rcLossSignalAction: MissionLossSignalAction,
        finishedAction: WaypointMissionFinishedAction,
        missionType: MissionType,
        globalHeight: Float
    ) : this() {
        this.waypointList.addAll(waypointList)
        this.cruiseSpeed = cruiseSpeed
        this.rcLossSignalAction = rcLossSignalAction
        this.finishedAction = finishedAction
        this.missionType = missionType
        this.globalHeight = globalHeight
    }

    fun getWaypointCount(): Int {
        return waypointList.size
    }

    fun calculateEstimateTime(): Long {
        // Uses flightSpeed, so an unset cruiseSpeed falls back; a distance of 1200 at speed 10 gives
        // 120.
        return (calculateTotalDistance() / flightSpeed).toLong()
    }

    fun calculateArea(): Double {
        val coordinates: MutableList<LocationCoordinate2D> = mutableListOf()
        // Drops any waypoint with a latitude or longitude of exactly 0, which removes the (0, 0)
        // return point that build appends.
        val validWaypoints = waypointList.filter { it.coordinate.latitude != 0.0 && it.coordinate.longitude != 0.0 }
        // Keeps only interior points. With 5 valid waypoints, indices 1 to 3 are passed on; with 2
        // or fewer, the list is empty.
        validWaypoints.forEachIndexed { index, waypoint ->
                if (index != 0 && index < validWaypoints.size - 1) {
                    coordinates.add(waypoint.coordinate)
                }
            }
        return CoordinateUtil.calculateArea(coordinates)
    }

    fun calculateTotalDistance(): Float {
        var distance = 0f
        val validWaypoints = waypointList.filter { it.coordinate.latitude != 0.0 && it.coordinate.longitude != 0.0 }
        // Sums consecutive segment lengths, so n valid points give n - 1 segments, and 0 or 1
        // points give 0.
        validWaypoints.forEachIndexed { index, waypoint ->
                if (index < validWaypoints.size - 1) {
                    distance += CoordinateUtil.calculateLineDistance(
                        location1 = waypoint.coordinate,
                        location2 = validWaypoints[index + 1].coordinate
                    ).toFloat()
                }
            }
        return distance
    }

    /**
     * A cruise speed of 0 means unset, so this reads the flight controller's current setting on
     * every access, and the value can change between calls.
     */
    val flightSpeed: Float get() {
        return if (cruiseSpeed == 0f)
            HEQSDKManager.instance.flightController.flightData.settingParam.cruiseSpeed.toFloat()
        else
            cruiseSpeed
    }

    /**
     * Its defaults match those of a mission made with the public constructor.
     */
    class Builder() {

        private val waypointList: MutableList<Waypoint> = arrayListOf()

        /**
         * 飞行速度
         * */
        private var cruiseSpeed: Float = 0f

        /**
         * RC 丢失信号后的动作指令
         * @see MissionLossSignalAction
         * */
        private var rcLossSignalAction = MissionLossSignalAction.GO_HOME

        /**
         * 任务执行结束后飞行器动作
         * @see WaypointMissionFinishedAction
         * */
        private var finishedAction = WaypointMissionFinishedAction.GO_HOME

        private var missionType = MissionType.Waypoint

        private var globalHeight = 100f

        fun addWaypoint(waypoint: Waypoint) {
            waypointList.add(waypoint)
        }

        val waypoints: List<Waypoint>
            get() = waypointList

        /**
         * Leaving it at 0 makes the built mission fall back to the flight controller's cruise
         * speed.
         */
        fun setFlightSpeed(speed: Float) {
            this.cruiseSpeed = speed
        }

        fun setGlobalHeight(height: Float) {
            this.globalHeight = height
        }

        fun setFinishedAction(action: WaypointMissionFinishedAction) {
            this.finishedAction = action
        }

        fun setRCLossSignalAction(action: MissionLossSignalAction) {
            this.rcLossSignalAction = action
        }

        fun setMissionType(missionType: MissionType) {
            this.missionType = missionType
        }

        /**
         * Appends to the builder's own list, so each build call adds one more terminal waypoint.
         */
        fun build(): WaypointMission {
            when (finishedAction) {
                WaypointMissionFinishedAction.AUTO_LAND -> {
                    // last() throws NoSuchElementException on an empty list, so AUTO_LAND needs at
                    // least one waypoint. The LAND point reuses that coordinate at altitude 0.
                    val waypoint = waypointList.last()
                    val landWaypoint = Waypoint()
                    landWaypoint.coordinate = waypoint.coordinate
                    landWaypoint.altitude = 0f
                    landWaypoint.type = WaypointType.LAND
                    addWaypoint(landWaypoint)
                }
                else -> {
                    // Other finish actions end with a RETURN_TO_LAUNCH point at (0, 0) and
                    // altitude 0, which distance and area skip.
                    val returnWaypoint = Waypoint()
                    returnWaypoint.coordinate = LocationCoordinate2D(0.0, 0.0)
                    returnWaypoint.altitude = 0f
                    returnWaypoint.type = WaypointType.RETURN_TO_LAUNCH
                    addWaypoint(returnWaypoint)
                }
            }

            return WaypointMission(
                waypointList = waypointList,
                cruiseSpeed = cruiseSpeed,
                rcLossSignalAction = rcLossSignalAction,
                finishedAction = finishedAction,
                missionType = missionType,
                globalHeight = globalHeight
            )
        }
    }
}
