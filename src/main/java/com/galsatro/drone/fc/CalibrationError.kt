package com.galsatro.drone.fc

import com.galsatro.drone.error.HEQError

/**
 * Failure of a calibration run (timeout, vehicle-reported failure).
 */
class CalibrationError(override var message: String, override var code: Int) : HEQError
