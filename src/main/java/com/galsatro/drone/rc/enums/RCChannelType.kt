/*
 * Control kinds a channel can have: two button types, a joystick, or unknown.
 */
package com.galsatro.drone.rc.enums

enum class RCChannelType {
    LOCKED_BUTTON,
    UNLOCK_BUTTON,
    MEDIAN_JOYSTICK,
    UNKNOWN,
}
