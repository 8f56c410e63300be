package com.galsatro.drone.mission.persistence.bean.kmz

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.mission.enums.MissionType
import com.galsatro.drone.mission.persistence.IMissionFileStrategy

class KMZStrategy : IMissionFileStrategy {
    /**
     * Leaves the shared model as reset, and result gets no call.
     */
    override fun parse(
        file: String,
        missionType: MissionType,
        result: CompletionResultCallback<Boolean, HEQError>
    ) {

    }
}
