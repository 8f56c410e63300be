/*
 * Three mapping styles with codes 0 to 2, plus UNKNOWN with code -1.
 */
package com.galsatro.drone.rc

enum class AircraftMappingStyle(val value: Int) {
    STYLE_1(0), STYLE_2(1), STYLE_3(2), UNKNOWN(-1)
}
