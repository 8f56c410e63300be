/*
 * Holds the waypoint-mission settings shared by mission view models, with their defaults. The
 * finish and signal-loss actions are GO_HOME, the maximum distance is 900, the speed is 10, and
 * the altitude is read from MMKV with a default of 50. LiveData fields expose mission state,
 * editability and a change flag to observers.
 */
package com.galsatro.mission.viewmodel

import androidx.lifecycle.MutableLiveData
import com.galsatro.drone.mission.enums.MissionLossSignalAction
import com.galsatro.drone.mission.enums.WaypointMissionFinishedAction
import com.galsatro.drone.mission.enums.WaypointMissionState
import com.calvafen.base.mmkv.MMKVClient
import com.calvafen.mvvmlazy.base.BaseViewModel

/**
 * <pre>
 * desc   : 基础任务view model
 * </pre>
 */
abstract class BaseMissionViewModel : BaseViewModel() {

    //航线飞行模式
    var mode = 0

    //所有航点的高度
    private var allAltitude: Double = MMKVClient.decodeDouble("MissionAllAltitude", 50.0)

    //结束事件
    var finishedAction = WaypointMissionFinishedAction.GO_HOME

    //失联行为
    var lossSignalAction = MissionLossSignalAction.GO_HOME

    //任务的最大飞行距离范围
    var maxWaypointDistance = 900f

    //航线速度
    var flightSpeed = 10f

    //任务状态
    var missionStatus = MutableLiveData(WaypointMissionState.UNKNOWN)

    //任务是否可编辑
    var missionEditable = MutableLiveData(true)

    /**
     * Created without a value, so observers receive nothing until it is first set.
     */
    var missionChange = MutableLiveData<Boolean>()

}
