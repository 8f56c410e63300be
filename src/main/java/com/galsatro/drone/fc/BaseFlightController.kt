/*
 * Base for concrete controllers: gives each one a main-thread Handler and HEQ as the default
 * manufacturer.
 */
package com.galsatro.drone.fc

import android.os.Handler
import android.os.Looper

import com.galsatro.drone.fc.enums.FlightControllerManufacturer

abstract class BaseFlightController : IFlightController {
    protected val handler = Handler(Looper.getMainLooper())
    override var manufacturer: FlightControllerManufacturer = FlightControllerManufacturer.HEQ
}
