/*
 * Temperature control fault with code 1 by default; message and code are mutable vars.
 */
package com.galsatro.drone.payload.ch4

class CH4TemperatureError(

    override var message: String = "Temperature control failure",
    override var code: Int = 1
) : CH4Error()
