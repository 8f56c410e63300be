/*
 * Defines the FlightOverview table, one row per flight summary: the aircraft model, serial and
 * registration identifiers, order number, take-off time and position, last update time, peak
 * altitude and distance. FlightOverviewDao fills it by insert, rewrites maxAltitude,
 * lastUpdateTime and distance by id, and treats the row with the highest id as the most recent
 * flight.
 */
package com.galsatro.drone.log.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.galsatro.drone.commom.Model

/**
 * An id of 0 lets Room assign the next autoincrement value on insert, so later rows get larger
 * ids; droneSN and registerId default to the literal text "NULL", not an SQL null.
 */
@Entity(tableName = "FlightOverview")
class FlightOverviewEntity {

    /**
     * 自增ID
     */
    @PrimaryKey(autoGenerate = true)
    var id = 0

    /**
     * 无人机型号
     */
    @ColumnInfo(name = "model")
    var model = Model.NOVA

    /**
     * 无人机SN
     */
    @ColumnInfo(name = "droneSN")
    var droneSN: String = "NULL"

    /**
     * 注册ID
     */
    @ColumnInfo(name = "registerId")
    var registerId: String = "NULL"

    /**
     * 订单号
     */
    @ColumnInfo(name = "orderId")
    var orderId: String = ""

    /**
     * 起飞时间
     */
    @ColumnInfo(name = "takeOffTime")
    var takeOffTime: Long = 0

    /**
     * 更新时间
     */
    @ColumnInfo(name = "lastUpdateTime")
    var lastUpdateTime: Long = 0

    /**
     * 起飞高度
     */
    @ColumnInfo(name = "takeOffAltitude")
    var takeOffAltitude = 0f

    /**
     * 起飞纬度
     */
    @ColumnInfo(name = "takeOffLatitude")
    var takeOffLatitude = 0

    /**
     * 起飞经度
     */
    @ColumnInfo(name = "takeOffLongitude")
    var takeOffLongitude = 0

    /**
     * 最高高度
     */
    @ColumnInfo(name = "maxAltitude")
    var maxAltitude = 0

    /**
     * 飞行距离
     */
    @ColumnInfo(name = "distance")
    var distance = 0
}
