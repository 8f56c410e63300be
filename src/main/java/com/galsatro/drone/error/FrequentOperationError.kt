/*
 * Error for repeated operations; it shares code 999, so match it by type.
 */
package com.galsatro.drone.error

class FrequentOperationError(override var message: String = "Frequent Operation Error",
                             override var code: Int = 999) : HEQError
