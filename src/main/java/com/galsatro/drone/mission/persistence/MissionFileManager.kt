/*
 * Picks a reader by the file's suffix and hands the parse to it, after clearing the shared mission
 * model so the reader fills a fresh one. One manager is created lazily on first access and shared
 * through the companion.
 */
package com.galsatro.drone.mission.persistence

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.mission.common.MissionModel
import com.galsatro.drone.mission.enums.MissionType
import com.galsatro.drone.mission.persistence.bean.kml.KMLStrategy
import com.galsatro.drone.mission.persistence.bean.kmz.KMZStrategy
import com.galsatro.drone.mission.persistence.bean.plan.PlanStrategy
import com.galsatro.drone.mission.persistence.bean.wpl.WPLStrategy

class MissionFileManager {
    companion object {
        private val manager: MissionFileManager by lazy {
            MissionFileManager()
        }

        val instance: MissionFileManager get() = manager
        /**
         * The property getter already compiles to getInstance() on the JVM, so this function needs
         * another JVM name to avoid a signature clash.
         */
        @JvmName("sharedInstance") fun getInstance() = instance
    }

    fun parse(file: String, missionType: MissionType, result: CompletionResultCallback<Boolean, HEQError>) {
        MissionModel.resetInstance()
        // Suffixes are matched case-insensitively, so "route.KMZ" goes to the KMZ reader, and a
        // .txt file is read as WPL.
        if (file.endsWith("kmz", true)) {
            KMZStrategy().parse(file, missionType, result)
        } else if (file.endsWith("kml", true)) {
            KMLStrategy().parse(file, missionType, result)
        } else if (file.endsWith("plan", true)) {
            PlanStrategy().parse(file, missionType, result)
        } else if (file.endsWith("txt", true)) {
            WPLStrategy().parse(file, missionType, result)
        }
    }
}
