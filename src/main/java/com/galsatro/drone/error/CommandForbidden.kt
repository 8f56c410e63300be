/*
 * Error for a refused command; its default code is 20001, unlike the others' 999.
 */
package com.galsatro.drone.error

class CommandForbidden(override var message: String = "drone is active",
                       override var code: Int = 20001) : HEQError {


}
