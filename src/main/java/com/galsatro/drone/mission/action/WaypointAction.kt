package com.galsatro.drone.mission.action

class WaypointAction
/**
 * Private, so instances come only from Builder.
 */
private constructor(
    /**
     * The id of this action, -1 if not set
     */
    val actionId: Int,
    /**
     * The event that triggers the actuator to operate
     */
    val trigger: WaypointTrigger?,
    /**
     * What to do when the trigger is activated
     */
    val actuator: WaypointActuator?) {
    class Builder {
        private var actionId = -1

        private var trigger: WaypointTrigger? = null
        private var actuator: WaypointActuator? = null

        /**
         * @param actionId The id of this action
         */
        fun setActionId(actionId: Int): Builder {
            this.actionId = actionId
            return this
        }

        /**
         * @param trigger The event that triggers the actuator to operate
         */
        fun setTrigger(trigger: WaypointTrigger): Builder {
            this.trigger = trigger
            return this
        }

        /**
         * @param actuator What to do when the trigger is activated
         */
        fun setActuator(actuator: WaypointActuator): Builder {
            this.actuator = actuator
            return this
        }

        /**
         * No validation: trigger and actuator stay null, and actionId stays -1, when their setters
         * were never called.
         */
        fun build(): WaypointAction {
            return WaypointAction(actionId, trigger, actuator)
        }
    }
}
