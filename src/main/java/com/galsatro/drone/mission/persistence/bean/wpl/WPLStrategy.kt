/*
 * Loads a WPL waypoint file into the shared mission model and reports the outcome through the
 * callback. The path must exist and be a regular file before GCSWPL parses the stream. The parsed
 * items then go to MissionModel.instance.fromMavlink, and the mission type is set after that.
 */
package com.galsatro.drone.mission.persistence.bean.wpl

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.mission.MissionError
import com.galsatro.drone.mission.common.MissionModel
import com.galsatro.drone.mission.enums.MissionType
import com.galsatro.drone.mission.error.MissionFileErrorCode
import com.galsatro.drone.mission.persistence.IMissionFileStrategy
import java.io.File
import java.io.FileInputStream

class WPLStrategy : IMissionFileStrategy {
    override fun parse(file: String, missionType: MissionType, result: CompletionResultCallback<Boolean, HEQError>) {
        val wplFile = File(file)
        // Each failed check reports its own error code and returns, so the callback fires once and
        // no reading is attempted.
        if (!wplFile.exists()) {
            result.onError(MissionError("file not exist", MissionFileErrorCode.FileNotFound))
            return
        }
        if (!wplFile.isFile) {
            result.onError(MissionError("file not exist", MissionFileErrorCode.FileIsDir))
            return
        }

        try {
            val inputStream = FileInputStream(wplFile)
            val gcswpl = GCSWPL()
            gcswpl.parse(inputStream)
            MissionModel.instance.fromMavlink(gcswpl.mavlinkItems)
            MissionModel.instance.missionType = missionType // a WPL list is flown as the type it is opened as
            result.onData(true, null)
        } catch (e: Exception) {
            result.onError(MissionError("file parse error", MissionFileErrorCode.FileNotMatch))
        }
    }
}
