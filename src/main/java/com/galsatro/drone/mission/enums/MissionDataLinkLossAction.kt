/*
 * Lists actions for a lost data link, plus an UNKNOWN fallback.
 */
package com.galsatro.drone.mission.enums

enum class MissionDataLinkLossAction {
    DISABLE,
    HOLD,
    RETURN,
    Landing,
    TERMINATE,
    UNKNOWN
}
