/*
 * Fault with code 2 by default; message and code can be overridden at construction.
 */
package com.galsatro.drone.payload.ch4

class CH4LaserError(
    override var message: String = "Temperature control failure",
    override var code: Int = 2
) : CH4Error()
