/*
 * Defines the contract for drawing and editing a corridor mission on the map. It covers setup,
 * on/off switches, width, spacing and turnaround distance, vertex dragging, vertex removal and
 * import. It also gives read access to nodes, corridor points, area and the generated waypoints.
 */
package com.galsatro.mission

import com.galsatro.drone.commom.LocationCoordinate2D
import com.galsatro.mapkit.mapkit.core.models.HEQLatLng
import com.galsatro.mission.listener.CorridorChangeListener

/**
 * waypoints is nullable while nodes and corridor are not, so callers must handle a missing
 * waypoint list. The centre passed to enableCorridor defaults to null.
 */
interface ICorridorMission {

    /**
     * 初始化走廊任务绘制
     */
    fun basicCorridorInit(centerLatLng: LocationCoordinate2D)


    /**
     * 开关走廊任务绘制
     */
    fun enableCorridor(enable: Boolean, centerLatLng: LocationCoordinate2D? = null)


    /**
     * 设置走廊间距
     */
    fun setCorridorSpace(space: Double)


    /**
     * 设置折返距离
     */
    fun setTurnaroundDistance(distance: Double)


    /**
     * 设置走廊宽度
     */
    fun setWidth(width: Double)


    /**
     * 设置走廊顶点监听器
     */
    fun setCorridorChangeListener(listener: CorridorChangeListener)


    /**
     * 拖动改变点位
     */
    fun setPointLocation(type: Int, location: LocationCoordinate2D)

    /**
     * 移除当前点
     */
    fun removeCurrentNode()


    /**
     * 重置走廊
     */
    fun resetCorridor()


    /**
     * 获取走廊顶点
     */
    val nodes: List<LocationCoordinate2D>


    /**
     * 导入走廊顶点
     */
    fun loadNodes(nodes: List<LocationCoordinate2D>)


    /**
     * 获取走廊面积
     */
    fun getArea(): Double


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
     * 获取走廊点
     */
    val corridor: MutableList<LocationCoordinate2D>

}
