/*
 * Declares the aircraft's mission operations. These cover a pre-upload check, uploading,
 * downloading and clearing the route, loading and validating a WaypointMission, and executing,
 * pausing, resuming and stopping it. Progress and events go to registered listeners. Upload,
 * download, clear and load report back through completion callbacks typed with an error, while
 * checkParameters returns its errors as a list.
 */
package com.galsatro.drone.mission

import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.error.TimeOutError
import com.galsatro.drone.mission.action.WaypointAction
import com.galsatro.drone.mission.enums.MissionStatus
import com.galsatro.drone.mission.enums.WaypointMissionState
import com.galsatro.drone.mission.listener.WaypointMissionOperatorListener

/**
 * Main: 飞行任务操作接口
 */
interface IMissionControl {

    /**
     * 上传飞行任务前置检查
     * */
    fun uploadChecker(result: CompletionCallback<HEQError>)

    /**
     * 上传航线点至飞行器
     * */
    fun uploadMission(result: CompletionResultCallback<Int, HEQError>)

    /**
     * 下载飞行器任务
     * */
    fun downloadMission(result: CompletionResultCallback<Int, TimeOutError>)

    /**
     * 清除飞行器任务
     * */
    fun clearMission(result: CompletionCallback<HEQError>)

    /**
     * 解析任务消息
     */
    fun parseMessage(text: String)

    /**
     * 加载任务信息
     * */
    fun loadMission(mission: WaypointMission, result: CompletionCallback<HEQError>)

    /**
     * Nullable, so callers must handle the case where no mission is held.
     */
    val loadedMission: WaypointMission?

    /**
     * 检查航线数据的有效性
     */
    fun checkParameters(): List<HEQError>

    /**
     * 修改飞行速度
     */
    fun doChangeSpeed(speed: Int)

    /**
     * 开始执行任务
     */
    fun executeMission(startIndex: Int = -1)

    /**
     * 上传航线动作指令
     */
    fun uploadWaypointActions(actions: List<WaypointAction>)

    /**
     * 执行任务状态
     */
    fun executeStatus(): MissionStatus

    /**
     * 停止任务
     */
    fun stopMission()

    /**
     * 暂停执行
     */
    fun pauseMission()

    /**
     * 恢复执行
     */
    fun resumeMission()

    /**
     * 当前执行任务状态
     */
    fun getCurrentState(): WaypointMissionState

    /**
     * 获取动作列表
     */
    val loadedWaypointActions: List<WaypointAction>

    /**
     * Adding accepts a nullable listener, while removing requires a non-null one.
     */
    fun addExecuteListener(executeListener: ExecuteListener?)
    fun removeExecuteListener(executeListener: ExecuteListener)

    fun addWaypointEventListener(listener: WaypointMissionOperatorListener)
    fun removeWaypointEventListener(listener: WaypointMissionOperatorListener)

    /**
     * Receives execution progress as a current and total pair, and status changes as MissionStatus
     * values.
     */
    interface ExecuteListener {

        fun onProgress(current: Int, total: Int)

        fun onStatus(status: MissionStatus)
    }
}
