package com.galsatro.drone.fc.enums

/**
 * Per the entry comments, STATE_STANDBY accepts a lock command, while the motor-locked,
 * motor-unlock, takeoff and land states refuse commands.
 */
enum class FlightStatus {
    /**
     * drone has not takeoff, can receive lock command
     */
    STATE_STANDBY,

    /**
     * drone takeoff is finished
     */
    STATE_ACTIVE,

    /**
     * motor locked status, cannot receive command
     */
    STATE_MOTOR_LOCKED,

    /**
     * motor unlock status, during takeoff process, cannot receive command
     */
    STATE_MOTOR_UNLOCK,

    /**
     * drone is in the takeoff sequence, cannot receive command
     */
    STATE_TAKE_OFF,

    /**
     * drone is in the land sequence, cannot receive command
     */
    STATE_LAND,

    UNKNOWN
}
