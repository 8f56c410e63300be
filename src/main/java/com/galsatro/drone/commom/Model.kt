/*
 * Maps each aircraft model to a numeric code and a DroneType, and resolves a model from its enum
 * name, falling back to UNKNOWN.
 */
package com.galsatro.drone.commom

/**
 * Aircraft model.
 */
enum class Model(val value: Int, val type: DroneType) {
    K1PRO_SERIES(0x01, DroneType.VTOL),
    EN_SERIES(0x02, DroneType.VTOL),
    E1(0x03, DroneType.MULTI_ROTOR),
    E2(0x04, DroneType.MULTI_ROTOR),
    TRIO_640(0x05, DroneType.VTOL),
    SCOUT90(0x06, DroneType.VTOL),
    ROTOR_SERIES(0x07, DroneType.MULTI_ROTOR),
    TRIO_640_T(0x08, DroneType.VTOL),
    FPV(0x09, DroneType.MULTI_ROTOR),
    PNP(0x0a, DroneType.VTOL),
    NOVA_3T(0x0B, DroneType.MULTI_ROTOR),
    NOVA_4T(0x0C, DroneType.MULTI_ROTOR),
    NOVA(0x0D, DroneType.MULTI_ROTOR),
    MULTI_ROTOR(0xFC, DroneType.MULTI_ROTOR),
    VTOL_SERIES(0xFD, DroneType.VTOL),
    NO_FC(0xFE, DroneType.UNKNOWN),
    CUSTOM(0xFF, DroneType.UNKNOWN),
    UNKNOWN(0x00, DroneType.UNKNOWN);
    companion object {
        @JvmStatic
        val values = Model.values()

        /**
         * Matches the enum name, not the numeric value: find("E1") gives E1, while find("3") or
         * any unmatched string gives UNKNOWN.
         */
        @JvmStatic
        fun find(value: String): Model =
            values.firstOrNull { it.toString() == value } ?: UNKNOWN
    }
}
