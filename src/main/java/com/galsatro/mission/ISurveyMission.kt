/*
 * Defines the contract for drawing and editing a survey-area mission. It covers a basic setup
 * around a centre or a circular setup, vertex dragging, removal and import, spacing, heading angle
 * and turnaround distance. It also gives read access to vertices, survey points and the generated
 * waypoints.
 */
package com.galsatro.mission

import com.galsatro.drone.commom.LocationCoordinate2D
import com.galsatro.mapkit.mapkit.core.models.HEQLatLng
import com.galsatro.mission.listener.SurveyChangeListener

/**
 * vertex and waypoints are nullable while survey is not. setSurveyAngle takes a whole number, and
 * the centre passed to enableSurvey defaults to null.
 */
interface ISurveyMission {

    /**
     * 初始化面任务绘制
     */
    fun basicSurveyInit(centerLatLng: LocationCoordinate2D)


    /**
     * 圆形面任务绘制初始化
     */
    fun circleSurveyInit()

    /**
     * 拖动改变点位
     */
    fun setPointLocation(type: Int, location: LocationCoordinate2D)

    /**
     * 开关面任务绘制
     */
    fun enableSurvey(enable: Boolean, centerLatLng: LocationCoordinate2D? = null)


    /**
     * 设置面间距
     */
    fun setSurveySpace(space: Double)


    /**
     * 设置面顶点监听器
     */
    fun setSurveyChangeListener(listener: SurveyChangeListener)


    /**
     * 重置面
     */
    fun resetSurvey()


    /**
     * 获取面顶点
     */
    val vertex: List<LocationCoordinate2D>?


    /**
     * 设置面任务偏航参数
     */
    fun setSurveyAngle(angle: Int)


    /**
     * 导入面顶点
     */
    fun loadVertex(vertex: List<LocationCoordinate2D>)


    /**
     * 获取航点列表
     */
    val waypoints: List<HEQLatLng>?


    /**
     * 开关顶点拖动
     */
    fun enableEdit(edit: Boolean)


    /**
     * 开关相交剪裁
     */
    fun enableIntercrop(enable: Boolean)


    /**
     * 获取面点
     */
    val survey: List<LocationCoordinate2D>


    /**
     * 移除当前点
     */
    fun removeCurrentVertex()


    /**
     * 设置折返距离
     */
    fun setTurnaroundDistance(distance: Double)


}
