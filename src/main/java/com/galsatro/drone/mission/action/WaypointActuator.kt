package com.galsatro.drone.mission.action

import com.galsatro.drone.mission.enums.ActuatorType

/**
 * Abstracted class used to execute actions in the air as directed by the mission
 */
abstract class WaypointActuator {
    /**
     * Subclasses return a constant here, one ActuatorType per subclass.
     */
    abstract val actuatorType: ActuatorType
}
