/*
 * Fault for an exceeded case temperature, with code 8 by default; both message and code are
 * mutable vars.
 */
package com.galsatro.drone.payload.ch4

class CH4CaseTemperatureError(

    override var message: String = "Case temperature exceeded",
    override var code: Int = 8
) : CH4Error()
