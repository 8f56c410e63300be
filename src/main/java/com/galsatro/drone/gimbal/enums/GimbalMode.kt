/*
 * Names three gimbal modes: follow, yaw lock and joint lock.
 */
package com.galsatro.drone.gimbal.enums

enum class GimbalMode {
    FOLLOW, YAW_LOCK, JOINT_LOCK
}
