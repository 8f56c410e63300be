/*
 * Contract for mission-file readers: each parses a file path for a mission type and reports
 * through the callback.
 */
package com.galsatro.drone.mission.persistence

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.mission.enums.MissionType

interface IMissionFileStrategy {
    fun parse(file: String, missionType: MissionType, result: CompletionResultCallback<Boolean, HEQError>)
}
