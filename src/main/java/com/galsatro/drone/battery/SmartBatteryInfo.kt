/*
 * Mutable holder for one battery's static data, identified by index. Each numeric field starts at
 * a fixed default until it is assigned.
 */
package com.galsatro.drone.battery

class SmartBatteryInfo(val index: Int= 0 ) {

    /////////////////////////////////Static Info///////////////////////////
    var sn: String = "";

    var numberOfDischarges: Int = 0x7FFF

    var isSmartBattery: Boolean = false;


    var fullChargeCapacity: Int = -1

    var fullChargeVoltage: Int = -1

    var emptyChargeVoltage: Int = -1
}
