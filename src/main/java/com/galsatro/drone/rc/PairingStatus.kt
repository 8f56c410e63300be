/*
 * HEQError carrying a message, a code and an optional PairState; the two-argument constructor
 * leaves the state null.
 */
package com.galsatro.drone.rc

import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.enums.PairState

class PairingStatus(
    override var message: String,
    override var code: Int,
    var state: PairState? = null
) : HEQError {
    constructor(error: String, statusCode: Int) : this(error, statusCode, null)
}
