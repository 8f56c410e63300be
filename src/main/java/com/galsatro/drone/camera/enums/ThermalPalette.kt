package com.galsatro.drone.camera.enums

/**
 * 热成像调色板
 */
enum class ThermalPalette {
    /**
     * Several entries are rainbow-style palettes, so tell COLOR1, COLOR2 and RAINBOW apart by
     * name.
     */
    WHITE_HOT,                  //白热
    BLACK_HOT,                  //黑热
    RED_HOT,                    //红热
    IRONBOW1,                   //铁虹1
    COLOR2,                     //彩虹
    ICE_FIRE,                   //冰火
    GREEN_HOT,                  //绿热
    COLOR1,                     //彩虹1
    RAINBOW,                    //彩虹2
    RAIN,                       //雨
    UNKNOWN
}
