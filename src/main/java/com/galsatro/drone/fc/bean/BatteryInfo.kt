/*
 * Mutable battery record whose index defaults to zero.
 */
package com.galsatro.drone.fc.bean

class BatteryInfo(val index: Int = 0) {
    var voltage = 0
    var current = 0
    var remaining = 0 //剩余电量百分比
    var remainingMAH = 0 //剩余电量MAH
    var timeRemaining = 0 //剩余时间
    /**
     * Starts at Int.MIN_VALUE, not zero, so an unassigned temperature differs from a zero reading.
     */
    var temperature = Int.MIN_VALUE
    var voltages: MutableList<Int> = ArrayList()
    var isSmartBattery = false
}
