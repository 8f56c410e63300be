/*
 * Keeps the current and previous waypoint mission states and moves between them through setter
 * methods. Each setter checks for an allowed source state, then notifies the listener
 * synchronously with the new and replaced states. Only setReadyToUpload and rollBackState change
 * state without a guard.
 */
package com.galsatro.drone.missionv2

import com.galsatro.drone.mission.enums.WaypointMissionState

class MissionStatusManager {

    private  var currentMissionState: WaypointMissionState = WaypointMissionState.UNKNOWN
       get() {
           return  field
       }
      private set
    val currentState: WaypointMissionState
       get() = currentMissionState
     /**
      * Initialised from currentMissionState, so it starts as UNKNOWN.
      */
     var previousState:WaypointMissionState = currentMissionState
       get() {
           return  field
       }
    private set
     var listener:StateChangeListener? = null

    /**
     * Every setter records the replaced state in previousState before assigning
     * currentMissionState.
     */
    fun rollBackState()
    {
        // Because the states are swapped rather than copied, a second rollback restores the first;
        // for example, after UPLOADING replaced READY_TO_UPLOAD, a rollback gives current
        // READY_TO_UPLOAD and previous UPLOADING.
        val rolledBackState = currentMissionState
        currentMissionState = previousState
        previousState = rolledBackState
        listener?.onStateChange(currentMissionState,previousState)
    }
    fun setUnknown()
    {

        //do nothing
    }
    /**
     * There is no guard, so calling this while already READY_TO_UPLOAD still fires a callback and
     * sets previousState to READY_TO_UPLOAD.
     */
    fun setReadyToUpload()
    {
        var targetState = WaypointMissionState.READY_TO_UPLOAD
        previousState = currentMissionState
        currentMissionState = targetState
        listener?.onStateChange(currentMissionState,previousState)
    }
    fun setUploading()
    {
        // Uploading starts only from READY_TO_UPLOAD or READY_TO_EXECUTE; in any other state the
        // call is ignored and no callback fires.
        if((currentState != WaypointMissionState.READY_TO_UPLOAD) && currentState !=WaypointMissionState.READY_TO_EXECUTE )
        {
            return
        }
        var targetState = WaypointMissionState.UPLOADING
        previousState = currentMissionState
        currentMissionState = targetState
        listener?.onStateChange(currentMissionState,previousState)
    }
    fun setReadyToExecute()
    {
        // Returning early avoids a repeated callback and leaves previousState unchanged.
        if(currentState == WaypointMissionState.READY_TO_EXECUTE)
        {
            return
        }
        var targetState = WaypointMissionState.READY_TO_EXECUTE
        previousState = currentMissionState
        currentMissionState = targetState
        listener?.onStateChange(currentMissionState,previousState)
    }
    fun setExecuting()
    {
        // Only EXECUTING is skipped, so EXECUTE_PAUSE and any other state can move to EXECUTING.
        if(currentState == WaypointMissionState.EXECUTING)
        {
            return
        }
        var targetState = WaypointMissionState.EXECUTING
        previousState = currentMissionState
        currentMissionState = targetState
        listener?.onStateChange(currentMissionState,previousState)
    }
     /**
      * This call applies only while EXECUTING or EXECUTE_PAUSE. Listeners then get two callbacks,
      * INTERRUPTED then READY_TO_EXECUTE, which is the final state.
      */
     fun setInterrupted()
    {
        // After both steps previousState is INTERRUPTED, so a following rollBackState returns to
        // INTERRUPTED rather than EXECUTING.
        if(currentState != WaypointMissionState.EXECUTING && currentState != WaypointMissionState.EXECUTE_PAUSE)
        {
            return
        }
        var targetState = WaypointMissionState.INTERRUPTED
        previousState = currentMissionState
        currentMissionState = targetState
        listener?.onStateChange(currentMissionState,previousState)

        var readyState = WaypointMissionState.READY_TO_EXECUTE
        previousState = currentMissionState
        currentMissionState = readyState
        listener?.onStateChange(currentMissionState,previousState)
    }
    fun setExecutePause()
    {
        // Pausing is allowed only from EXECUTING; any other state leaves everything unchanged with
        // no callback.
        if(currentState != WaypointMissionState.EXECUTING)
        {
            return
        }
        var targetState = WaypointMissionState.EXECUTE_PAUSE
        previousState = currentMissionState
        currentMissionState = targetState
        listener?.onStateChange(currentMissionState,previousState)

    }

    interface StateChangeListener{
        fun onStateChange(currentState : WaypointMissionState, previousState : WaypointMissionState)
    }
}
