/*
 * Holds integer codes for mission failures in the 10001 to 10016 range. This keeps them apart from
 * MissionFileErrorCode, which starts at 11001.
 */
package com.galsatro.drone.mission.error

object MissionErrorCode {
    /**
     * Declared out of numeric order, so 10003 comes before 10001.
     */
    const val MissionFailCheck = 10003

    const val MissionUnavailable = 10001

    const val MissionStartDenied = 10002

    const val WaypointDistanceTooFar = 10004

    const val MissionIsRunning = 10005

    /**
     * The codes jump from 10005 to 10010, so 10006 to 10009 go unused.
     */
    const val UnableWriteToMicroSD = 10010

    const val ExceedGeofence = 10011

    const val ExceedMaxHeight = 10012

    const val MissionDownloadFailed = 10013

    const val MissionUploadFailed = 10014

    const val ExceedMinFWHeight = 10015

    const val MissionCMDExecuteFailed = 10016

}
