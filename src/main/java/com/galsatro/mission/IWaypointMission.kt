/*
 * Defines the contract for a waypoint mission on the map, extending IMapComponent. It has switches
 * for drawing, marker clicks and adding points. It supports adding, inserting, removing, changing,
 * dragging and selecting WayPointBean entries, as well as bulk load and read, polygon drawing and
 * sending. Changes are reported through the WayPointEvent given to setWayPointEvent, which also
 * accepts null.
 */
package com.galsatro.mission

import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.LocationCoordinate2D
import com.galsatro.drone.error.HEQError
import com.galsatro.mapkit.IMapComponent
import com.galsatro.mission.bean.WayPointBean

/**
 * renderWaypointMission returns nothing and reports its outcome through a CompletionCallback typed
 * with HEQError.
 */
interface IWaypointMission : IMapComponent {

    /**
     * 开关航点任务绘制
     */
    fun enableWaypoint(enable: Boolean)


    /**
     * 开关航点拖动
     */
    fun enableClickMarker(enable: Boolean)


    /**
     * 开关航点新增
     */
    fun enableAddWayPoint(enable: Boolean)


    /**
     * 添加航点
     */
    fun addWaypoint(location: LocationCoordinate2D)


    /**
     * 插入航点
     */
    fun insertWaypoint(index: Int, location: LocationCoordinate2D)


    /**
     * 删除航点bean, 事件执行
     */
    fun removeWayPoint(wayPointBean: WayPointBean)


    /**
     * 获取航点bean array
     */
    fun getWayPoints(): List<WayPointBean>


    /**
     * 根据航点bean array, 画航线
     */
    fun loadWayPoints(wayPointBeans: List<WayPointBean>)


    /**
     * 选择航点
     */
    fun selectWaypoint(wayPointBean: WayPointBean)


    /**
     * 发送航点信息，航点航向角，航点到达速度，航点速度，航点经度，航点纬度，航点高度
     */
    fun renderWaypointMission(wayPointBeans: List<WayPointBean>, result: CompletionCallback<HEQError>)


    /**
     * 修改航点bean, 事件执行
     */
    fun changeWaypoint(wayPointBean: WayPointBean)


    /**
     * 拖动航点bean, 事件执行
     */
    fun dragWaypoint(wayPointBean: WayPointBean)


    /**
     * 圈选多边形
     */
    fun drawPolygon(points: List<LocationCoordinate2D>)


    /**
     * 航点回调监听向mission
     */
    fun setWayPointEvent(event: WayPointEvent?)

    /**
     * 航点事件
     */
    interface WayPointEvent {
        // onAdd and onRemove receive the affected WayPointBean itself.
        fun onAdd(index: WayPointBean)
        fun onRemove(index: WayPointBean)
        // oldIndex may be null, while index never is.
        fun onSelectedChange(oldIndex: WayPointBean?, index: WayPointBean)
        fun onChange(wayPointBean: WayPointBean)
        fun onLoadedAll(wayPointBeans: List<WayPointBean>)
    }

}
