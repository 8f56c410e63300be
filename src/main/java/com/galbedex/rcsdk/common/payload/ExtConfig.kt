package com.galbedex.rcsdk.common.payload

/**
 * Camera switches: LED, thermal calibration, OSD.
 */
data class ExtConfig(var led: Boolean, var calibrationThermal: Boolean, var osd: Boolean)
