package com.galsatro.drone.settings

import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.enums.GeofenceLimitBehavior
import com.galsatro.drone.fc.enums.TrackType
import com.galsatro.drone.utils.GlobalUnit
import com.galsatro.drone.utils.UnitConversionUtil
import com.galsatro.mapkit.mapkit.core.utils.MapUtils
import com.ixbenex.common.msg_param_set
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Settings panel jobs on flight controller parameters: flight tab (J13), FPV track and battery calibration (J15), common tab (J16). */
class FlightControllerSettingsTest : StandInTest() {

    /**
     * param_id is a fixed-size char array padded with NUL, so trailing NULs are trimmed before the
     * name comparison.
     */
    private fun sets(id: String) = vehicle.log().filterIsInstance<msg_param_set>().filter { String(it.param_id).trimEnd('\u0000') == id }

    @Test
    fun flightSettingsAreWrittenToTheVehicleAndReadBack() {
        set { fc.setMaxFlightHeight(120f, it) }
        set { fc.setMaxFlightRadius(800f, it) }
        set { fc.setGeofenceLimitBehavior(GeofenceLimitBehavior.WARNING, it) }
        set { fc.setGoHomeHeightInMeters(60f, it) }
        set { fc.setFixedWingMinHeight(40f, it) }
        set { fc.setCruiseSpeed(12, it) }
        set { fc.setTrackSpeed(15f, it) }
        set { fc.setLowBatteryWarningThreshold(25, it) }
        set { fc.setSeriousLowBatteryWarningThreshold(10, it) }
        // The vehicle's parameter names differ from the setter names; this order matches the
        // expected list below.
        val held = listOf("GF_MAX_VER_DIST", "GF_MAX_HOR_DIST", "RTL_RETURN_ALT", "VT_SAFE_ALT", "MPC_XY_CRUISE",
            "BAT_CRIT_THR", "BAT_EMERGEN_THR").map { vehicle.getParam(it) }
        // Battery percentages are held as fractions: 25 becomes 0.25 and 10 becomes 0.1.
        assertEquals(listOf(120f, 800f, 60f, 40f, 12f, 0.25f, 0.1f), held)
        // The enum is held as an integer whose bits sit in the float, so the raw bits are
        // compared: WARNING is stored as 1.
        assertEquals(1, java.lang.Float.floatToRawIntBits(vehicle.getParam("GF_ACTION")!!))
        assertEquals(6, sets("GF_ACTION").last().param_type.toInt()) // an INT32 parameter, sent by its bits
        // Track speed is likewise held as the integer 15 in the float's bits, yet the getter below
        // returns 15f.
        assertEquals(15, java.lang.Float.floatToRawIntBits(vehicle.getParam("TRACK_SPEED")!!))

        // Changing the parameter on the vehicle shows that the getter reads the vehicle, not the
        // value written above; the last assertion shows the cached settingParam follows it too.
        vehicle.setParam("GF_MAX_VER_DIST", 150f, 9) // changed on the vehicle: the read shows it
        assertEquals(150f, get<Float> { fc.getMaxFlightHeight(it) })
        assertEquals(800f, get<Float> { fc.getMaxFlightRadius(it) })
        assertEquals(GeofenceLimitBehavior.WARNING, get<GeofenceLimitBehavior> { fc.getGeofenceLimitBehavior(it) })
        assertEquals(60f, get<Float> { fc.getGoHomeHeightInMeters(it) })
        assertEquals(40f, get<Float> { fc.getFixedWingMinHeight(it) })
        assertEquals(12, get<Int> { fc.getCruiseSpeed(it) })
        assertEquals(15f, get<Float> { fc.getTrackSpeed(it) })
        assertEquals(25, get<Int> { fc.getLowBatteryWarningThreshold(it) })
        assertEquals(10, get<Int> { fc.getSeriousLowBatteryWarningThreshold(it) })
        assertEquals(150f, fc.flightData.settingParam.maxFlightHeight)
    }

    @Test
    fun fpvTrackSettingsAndBatteryCalibrationReachTheVehicle() {
        set { fc.setFpvTrackType(TrackType.NO_GPS, it) }
        set { fc.setFpvTrackPitchMax(25f, it) }
        set { fc.setFpvTrackRollP(0.5f, it) }
        set { fc.setFpvTrackYawP(0.8f, it) }
        assertEquals(listOf(25f, 0.5f, 0.8f), listOf("TRACK_PITCH_MAX", "TRACK_ROLL_P", "TRACK_YAW_P").map { vehicle.getParam(it) })
        assertEquals(TrackType.NO_GPS, get<TrackType> { fc.getFpvTrackType(it) })
        assertEquals(0.8f, get<Float> { fc.getFpvTrackYawP(it) })

        // This voltage is what the calibration below divides by.
        vehicle.setBattery(16.2f, 8f, 80)
        vehicle.setParam("BAT1_V_DIV", 10.1f, 9)
        vehicle.setParam("BAT1_A_PER_V", 36f, 9)
        val battery = fc.batteryManager
        assertEquals(10.1f, get<Float> { battery.getBatteryVoltageDivider(it) })
        assertEquals(36f, get<Float> { battery.getBatteryAmpsVoltage(it) })
        // Telemetry voltage is in millivolts: 16.2 V arrives as 16200.
        await("battery telemetry") { fc.flightData.flightParam.voltageBattery == 16200 }
        // divider = measured volts × divider / volts the vehicle reports (in mV), as the calibration dialog computes it
        val data = fc.flightData
        // 16.5 × 10.1 / (16200 / 1000) = 166.65 / 16.2 ≈ 10.287, the value asserted for
        // BAT1_V_DIV.
        val divider = 16.5f * data.settingParam.batteryVoltageDivider / (data.flightParam.voltageBattery / 1000f)
        set { battery.setBatteryVoltageDivider(divider, it) }
        // 9 × 36 / 8 = 40.5; the 8 is the same figure passed to setBattery above.
        val ampsPerVolt = 9f * data.settingParam.batteryAmpsVoltage / 8f
        set { battery.setBatteryAmpsVoltage(ampsPerVolt, it) }
        assertEquals(10.287f, vehicle.getParam("BAT1_V_DIV")!!, 0.001f)
        assertEquals(40.5f, vehicle.getParam("BAT1_A_PER_V")!!, 0.001f)
        // After the set completes, the cached setting shows the new value as well as the vehicle.
        assertEquals(40.5f, fc.flightData.settingParam.batteryAmpsVoltage, 0.001f)
    }

    @Test
    fun unitsSerialNumberAndFindMyDronePosition() {
        // Calling initData after changeUnit checks that the choice survives a reload.
        GlobalUnit.changeUnit(UnitConversionUtil.UnitType.IMPERIAL)
        GlobalUnit.initData() // as at the next start
        assertEquals(UnitConversionUtil.UnitType.IMPERIAL, GlobalUnit.unitType)
        // 120 m × 3.28084 ≈ 393.7 ft, truncated to 393.
        assertEquals(393, UnitConversionUtil.convertMetersToFeet(120f).toInt())
        // Restores metric, so the imperial choice does not carry into other tests.
        GlobalUnit.changeUnit(UnitConversionUtil.UnitType.METRIC)

        // Any call to onError fails the test, so the test passes only if the refused number never
        // completes; the single FC_SN set counted below comes from the numeric call.
        fc.setFlightControllerSN("12A", object : CompletionCallback<HEQError> { // not a number: refused, nothing sent
            override fun onError(error: HEQError?) = throw AssertionError("refused serial number completed")
        })
        set { fc.setFlightControllerSN("20250001", it) }
        assertEquals(1, sets("FC_SN").size)
        assertEquals(20250001, get<Int> { fc.getFlightControllerSN(it) })

        // find my drone encodes the aircraft position the flight controller reports
        val position = fc.flightData.flightParam
        assertEquals(47.3977418, position.lat / 1e7, 1e-7)
        assertEquals(8.5455938, position.lng / 1e7, 1e-7)
        assertTrue(MapUtils.outOfChina(position.lat / 1e7, position.lng / 1e7))
    }
}
