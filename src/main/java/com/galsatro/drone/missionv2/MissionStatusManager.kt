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
     var previousState:WaypointMissionState = currentMissionState
       get() {
           return  field
       }
    private set
     var listener:StateChangeListener? = null

    /**
     * Every setter assigns the same value to currentMissionState and previousState, so listeners
     * receive identical pairs.
     */
    fun rollBackState()
    {
        currentMissionState = previousState
        listener?.onStateChange(currentMissionState,previousState)
    }
    /**
     * The state is left unchanged.
     */
    fun setUnknown()
    {

        //do nothing
    }
    /**
     * This setter is unconditional, unlike the others.
     */
    fun setReadyToUpload()
    {
        var targetState = WaypointMissionState.READY_TO_UPLOAD
        currentMissionState = targetState
        previousState = targetState
        listener?.onStateChange(currentMissionState,previousState)
    }
    fun setUploading()
    {
        // Uploading may start only from READY_TO_UPLOAD or READY_TO_EXECUTE. Other states are
        // ignored without notice.
        if((currentState != WaypointMissionState.READY_TO_UPLOAD) && currentState !=WaypointMissionState.READY_TO_EXECUTE )
        {
            return
        }
        var targetState = WaypointMissionState.UPLOADING
        currentMissionState = targetState
        previousState = targetState
        listener?.onStateChange(currentMissionState,previousState)
    }
    fun setReadyToExecute()
    {
        // A repeated state is ignored so listeners are not notified twice.
        if(currentState == WaypointMissionState.READY_TO_EXECUTE)
        {
            return
        }
        var targetState = WaypointMissionState.READY_TO_EXECUTE
        currentMissionState = targetState
        previousState = targetState
        listener?.onStateChange(currentMissionState,previousState)
    }
    fun setExecuting()
    {
        if(currentState == WaypointMissionState.EXECUTING)
        {
            return
        }
        var targetState = WaypointMissionState.EXECUTING
        currentMissionState = targetState
        previousState = targetState
        listener?.onStateChange(currentMissionState,previousState)
    }
     /**
      * This call is ignored while EXECUTING. Otherwise listeners get two callbacks, INTERRUPTED
      * then READY_TO_EXECUTE, which is the final state.
      */
     fun setInterrupted()
    {
        if(currentState == WaypointMissionState.EXECUTING)
        {
            return
        }
        var targetState = WaypointMissionState.INTERRUPTED
        currentMissionState = targetState
        previousState = targetState
        listener?.onStateChange(currentMissionState,previousState)

        var targetState1 = WaypointMissionState.READY_TO_EXECUTE
        currentMissionState = targetState1
        previousState = targetState1
        listener?.onStateChange(currentMissionState,previousState)
    }
    fun setExecutePause()
    {
        // A pause applies only while EXECUTING.
        if(currentState != WaypointMissionState.EXECUTING)
        {
            return
        }
        var targetState = WaypointMissionState.EXECUTE_PAUSE
        currentMissionState = targetState
        previousState = targetState
        listener?.onStateChange(currentMissionState,previousState)

    }

    interface StateChangeListener{
        fun onStateChange(currentState : WaypointMissionState, previousState : WaypointMissionState)
    }
}
