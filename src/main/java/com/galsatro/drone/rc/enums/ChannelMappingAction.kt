/*
 * Enumerates actions that can be bound to a remote-controller channel, each starting with a value
 * of -1.
 */
package com.galsatro.drone.rc.enums

/**
 * value is a var on a single shared enum instance, so any write is visible to every reader.
 */
enum class ChannelMappingAction(var value: Int) {
    SHOOT_PHOTO(-1),
    TAKE_VIDEO(-1),
    PITCH_CONTROL(-1),
    PITCH_UP_CONTROL(-1),
    PITCH_DOWN_CONTROL(-1),
    YAW_CONTROL(-1),
    YAW_LEFT_CONTROL(-1),
    YAW_RIGHT_CONTROL(-1),
    RETURN_TO_LAUNCH(-1),
    //zoom
    ZOOM_IN_CONTINUE(-1),
    ZOOM_OUT_CONTINUE(-1),
    ZOOM_CONTINUE(-1),
    CHANGE_VIDEO_MODE(-1),
    //gimbal
    GIMBAL_PITCH_RESET(-1),
    GIMBAL_PITCH_DOWN(-1),
    GIMBAL_PITCH_YAW_RESET(-1),
    CANCEL_VISUAL_LANDING(-1),
    THERMAL_PALETTE(-1),

    CUSTOM_ACTION(-1);
}
