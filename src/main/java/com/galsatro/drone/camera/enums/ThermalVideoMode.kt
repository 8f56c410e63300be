/*
 * Codes thermal and visible view layouts 0 to 4, with UNKNOWN at 99.
 */
package com.galsatro.drone.camera.enums

/**
 * 视频模式
 */
enum class ThermalVideoMode (val value: Int){
    Visible(0),
    MajorVisibleSubThermal(1),    //主可见光，副热成像
    Thermal(2),
    MajorThermalSubVisible(3),
    SideBySide(4),
    UNKNOWN(99)
}
