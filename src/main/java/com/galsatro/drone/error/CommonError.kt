/*
 * Catch-all error with default message "UNKNOWN ERROR" and code 999.
 */
package com.galsatro.drone.error

class CommonError(override var message: String = "UNKNOWN ERROR", override var code: Int = 999) : HEQError
