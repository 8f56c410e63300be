/*
 * PCB over-temperature fault with code 4 by default; both fields are mutable.
 */
package com.galsatro.drone.payload.ch4

class CH4PCBTemperatureError(

    override var message: String = "PCB temperature exceeded",
    override var code: Int = 4
) : CH4Error()
