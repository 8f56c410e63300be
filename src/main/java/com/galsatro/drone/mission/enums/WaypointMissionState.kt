package com.galsatro.drone.mission.enums

/**
 * Class to describe the waypoint mission status.
 * This class describes the set of current status of the waypoint v2 mission.
 * This class can be used to get the current status of the current waypoint v2 mission.
 * When the status is [EXECUTING], you can monitor the execution progress by listening the [WaypointMissionExecuteEvent] state and progress.
 * When an error happens, you will get an [HEQWaypointError] from [WaypointMissionExecuteEvent].
 */
enum class WaypointMissionState {

    /**
     * Status is unknown.
     */
    UNKNOWN,

    /**
     * The mission is disconnected. Checking the connection is necessary.
     */
    DISCONNECTED,

    /**
     * The mission has been interrupted. Try to recover the execution.
     */
    RECOVERING,

    /**
     * The firmware version does not support waypoint v2.0.
     */
    NOT_SUPPORTED,

    /**
     * The mission is ready to be uploaded.
     */
    READY_TO_UPLOAD,

    /**
     * The mission is uploading. Monitor the upload progress through the [WaypointMissionUploadEvent] state and progress.
     */
    UPLOADING,

    /**
     * The beginning status of a mission. If a mission has been uploaded successfully or there are no errors when a mission is being executed, this status will be sent.
     */
    READY_TO_EXECUTE,

    /**
     * The mission is executing.
     */
    EXECUTING,

    /**
     * The mission has been paused.
     */
    EXECUTE_PAUSE,

    /**
     * The mission has been interrupted if any of the following are met:
     * 1. The mission has been stopped by the [HEQWaypointMissionOperator.stopMission] method.
     * 2. RC mode switched from N to P/S/F In the N-mode.
     * 3. The drone has arrived at the geofence when the geofence function is enabled.
     * 4. The drone has arrived at the max flight height when the limit height function is enabled.
     * [READY_TO_UPLOAD] can be achieved when the current mission has been stopped.
     */
    INTERRUPTED
}
