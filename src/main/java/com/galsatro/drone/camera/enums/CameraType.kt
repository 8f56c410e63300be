/*
 * Maps numeric camera model codes to constants; find falls back to UNKNOWN (code 0).
 */
package com.galsatro.drone.camera.enums

enum class CameraType(val value: Int) {
    K1FPV(1),
    G1(2),
    Mapping(3),
    G640(4),
    ZOOM10(5),
    G640_T(6),
    G8_T(7),
    G48_T(8),
    G8_T_B(9),
    G8T_T(10),
    CH4(11),
    K40_T(12),
    K40_T_MINI(13),
    K8_T_V2(14),
    K8_V2(15),
    K40_T_MINI_B(16),
    K8_T_V3(17),
    K11(18),
    CUSTOM(255),
    UNKNOWN(0);

    companion object {
        @JvmStatic
        val values = CameraType.values()

        @JvmStatic
        fun find(value: Int): CameraType {
            // Linear scan: find(18) gives K11, find(255) gives CUSTOM, find(19) gives UNKNOWN.
            return values.firstOrNull { it.value == value } ?: UNKNOWN
        }
    }
}
