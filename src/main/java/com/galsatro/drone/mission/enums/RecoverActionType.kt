package com.galsatro.drone.mission.enums

/**
 * This describes what the drone should do when it recovers.
 */
enum class RecoverActionType {

    /**
     * The drone will fly to the on recording location when lost heartbeat recorded,
     * then continue the mission.
     */
    GoBackToRecordPoint,

    /**
     * The drone will continue to fly to the next waypoint when lost link recorded
     * and continue the mission.
     */
    GoBackToNextPoint,

    /**
     * The drone will fly back to the last previous waypoint
     * then continue the mission.
     */
    GoBackToPreviousPoint
}
