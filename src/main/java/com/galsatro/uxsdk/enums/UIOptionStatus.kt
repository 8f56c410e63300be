/*
 * Four UI states: manual flight, mission flight, mission editing and mission ready.
 */
package com.galsatro.uxsdk.enums

enum class UIOptionStatus() {
    MANUAL_FLY,
    MISSION_FLY,
    MISSION_EDIT,
    MISSION_READY,
}
