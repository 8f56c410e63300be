/*
 * Lists actions for a lost signal, plus an UNKNOWN fallback.
 */
package com.galsatro.drone.mission.enums

enum class MissionLossSignalAction {
    NONE,
    GO_HOME,
    CONTINUE,
    Landing,
    POSITION,
    UNKNOWN
}
