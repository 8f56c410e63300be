package com.galsatro.drone

/**
 * Kinds of component reported through onComponentChange; setCamera sends CAMERA.
 */
enum class ComponentKey {
    //相机
    CAMERA,
    //云台
    GIMBAL,
    PAYLOAD,
    //遥控器
    REMOTE_CONTROLLER,
    //飞控
    FLIGHT_CONTROLLER

}
