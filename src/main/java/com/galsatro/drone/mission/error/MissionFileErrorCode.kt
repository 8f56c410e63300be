package com.galsatro.drone.mission.error

/**
 * Class to describe waypoint mission file errors.
 */
object MissionFileErrorCode {

    /**
     * The selected file does not the match the aircraft.
     */
    const val FileNotMatch = 11001

    /**
     * The file is not found in the app directory.
     */
    const val FileNotFound = 11002

    /**
     * The selected file is a directory.
     */
    const val FileIsDir = 11003
    /**
     * File codes run from 11001 to 11008; ExceedGeofence and MissionIsRunning also exist in
     * MissionErrorCode with other numbers.
     */
    const val DistanceTooFar = 11004

    /**
     * The mission parsed is beyond the fly fence.
     */
    const val ExceedGeofence = 11005

    /**
     * A mission is running.
     */
    const val MissionIsRunning = 11006
    const val UnknownHomeALT = 11007
    const val KMLUnsupported = 11008

}
