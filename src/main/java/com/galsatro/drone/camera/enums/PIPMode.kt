package com.galsatro.drone.camera.enums

/**
 * Picture-in-picture layouts; NO_PIP turns picture-in-picture off.
 */
enum class PIPMode {
    SIDE_BY_SIDE, //并排
    MAJOR_AND_SUB, //大小窗口
    NO_PIP //无画中画
}
