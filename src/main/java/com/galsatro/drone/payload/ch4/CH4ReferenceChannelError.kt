/*
 * Reference channel fault with code 16 by default; both fields are mutable.
 */
package com.galsatro.drone.payload.ch4

class CH4ReferenceChannelError(

    override var message: String = "Reference channel error",
    override var code: Int = 16
) : CH4Error()
