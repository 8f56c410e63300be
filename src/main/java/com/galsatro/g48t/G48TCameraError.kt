package com.galsatro.g48t

import com.galsatro.drone.error.HEQError

/**
 * A G48T camera answered with a non-zero code, or a request failed with that code.
 */
class G48TCameraError(override var code: Int, override var message: String = "") : HEQError
