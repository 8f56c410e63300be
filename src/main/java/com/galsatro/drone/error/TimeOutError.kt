/*
 * Error for a parameter read timeout; its default code is 999, like CommonError.
 */
package com.galsatro.drone.error

class TimeOutError(override var message: String = "Read Param Timeout",
                   override var code: Int = 999) : HEQError
