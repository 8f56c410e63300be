/*
 * Holds the string keys under which CH4 settings are stored, such as the alarm flag that
 * AlarmPlayer reads through MMKVClient.
 */
package com.galsatro.ch4ux

object CH4KeyMap {
    val sampleCount = "SampleCount"
    val showChart = "ShowChart"
    val alarmEnable = "AlarmEnable"
    val filterMin = "FilterMin"
    val filterMax = "FilterMax"
    val radius = "Radius"
}
