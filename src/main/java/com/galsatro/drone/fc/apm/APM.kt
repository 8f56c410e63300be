/*
 * Holds a fixed table that pairs app-side setting ids with flight-controller parameter names,
 * built when the object is first used. The init block fills a private mutable list in declaration
 * order, and getParamList hands that same list out.
 */
package com.galsatro.drone.fc.apm

import com.galsatro.drone.fc.mavlink.param.MavlinkParam

object APM {
    /**
     * Only init adds to this list, and it holds no duplicate ids.
     */
    private val list = mutableListOf<MavlinkParam>()

    /**
     * Returns the backing list itself, typed as a read-only List, so entries come back in the
     * order init added them.
     */
    fun getParamList(): List<MavlinkParam> {
        return list
    }

    /**
     * Kotlin runs this once, on first access to the object, so the list is full before any
     * getParamList call returns.
     */
    init {
        list.add(
            MavlinkParam(
                id = "GoHomeHeight",
                paramId = "RTL_ALT",
            )
        )
        list.add(
            MavlinkParam(
                id = "FixedWindAirspeedCruise",
                paramId = "AIRSPEED_CRUISE",
            )
        )
        list.add(
            MavlinkParam(
                id = "HeightLimit",
                paramId = "FENCE_ALT_MAX",
            )
        )
        list.add(
            MavlinkParam(
                id = "DistanceLimit",
                paramId = "FENCE_RADIUS",
            )
        )
        list.add(
            MavlinkParam(
                id = "FailsafeAction",
                paramId = "NAV_DLL_ACT",
            )
        )
        list.add(
            MavlinkParam(
                id = "LowBatteryWarningVoltage",
                paramId = "BATT_LOW_VOLT",
            )
        )
        list.add(
            MavlinkParam(
                id = "SeriousLowBatteryWarningVoltage",
                paramId = "BATT_CRT_VOLT",
            )
        )
        list.add(
            MavlinkParam(
                id = "NoviceModeEnabled",
                paramId = "NOVICE_MODE",
            )
        )
        list.add(
            MavlinkParam(
                id = "FenceAction",
                paramId = "FENCE_ACTION",
            )
        )
    }
}
