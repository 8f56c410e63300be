/*
 * Maps thermal model codes 0 to 2 to constants.
 */
package com.galsatro.drone.camera.enums

enum class ThermalModelType (val value:Int){
    I_RAY(0) ,
    WIN2(1),
    HK(2);

    companion object {
        @JvmStatic val values = ThermalModelType.values()
        @JvmStatic fun find(value:Int): ThermalModelType {
            // Unlisted codes fall back to I_RAY, so find(7) and find(0) both give I_RAY.
            return values.firstOrNull { it.value == value} ?: I_RAY
        }
    }
}
