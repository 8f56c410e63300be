/*
 * Lists mission statuses, including failed verification, plus an UNKNOWN fallback.
 */
package com.galsatro.drone.mission.enums

enum class MissionStatus {
    RUNNING,
    STANDBY,
    INVALID,
    VERIFY_FAILED,
    UNKNOWN
}
