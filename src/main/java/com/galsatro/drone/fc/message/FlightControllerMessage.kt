/*
 * Flight controller notice that carries its text, type and level, and is delivered as an
 * IHEQMessage.
 */
package com.galsatro.drone.fc.message

import com.galsatro.drone.commom.IHEQMessage
import com.galsatro.drone.fc.enums.FlightControllerMessageLevel
import com.galsatro.drone.fc.enums.FlightControllerMessageType

class FlightControllerMessage(
        val message: String,
        val type: FlightControllerMessageType,
        val level: FlightControllerMessageLevel
) : IHEQMessage
