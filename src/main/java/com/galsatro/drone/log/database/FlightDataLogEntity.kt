package com.galsatro.drone.log.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.galsatro.drone.commom.Model
import com.galsatro.drone.fc.enums.FlightMode
import com.galsatro.drone.fc.enums.FlightStatus
import com.galsatro.drone.fc.enums.GPSFixType

/**
 * 飞行数据日志表
 */
@Entity(tableName = "FlightDataLog")
class FlightDataLogEntity {
    /**
     * 自增ID
     */
    @PrimaryKey(autoGenerate = true)
    var id = 0

    /**
     * 是否连接
     */
    @ColumnInfo(name = "isConnect")
    var isConnect: Boolean = false

    /**
     * 飞行索引
     */
    @ColumnInfo(name = "flightNumber")
    var flightNumber = 0

    /**
     * 是否已上报
     */
    @ColumnInfo(name = "uomReported")
    var uomReported = false

    /**
     * 无人机型号
     */
    @ColumnInfo(name = "model")
    var model = Model.UNKNOWN

    /**
     * 产生时间戳
     */
    @ColumnInfo(name = "timestamp")
    var timestamp: Long = 0

    /**
     * 遥控器纬度
     */
    @ColumnInfo(name = "rcLatitude")
    var rcLatitude = 0

    /**
     * 遥控器经度
     */
    @ColumnInfo(name = "rcLongitude")
    var rcLongitude = 0

    /**
     * 无人机纬度
     */
    @ColumnInfo(name = "droneLatitude")
    var droneLatitude = 0

    /**
     * 无人机经度
     */
    @ColumnInfo(name = "droneLongitude")
    var droneLongitude = 0

    /**
     * 遥控器高度(当前高度)
     */
    @ColumnInfo(name = "rcAltitude")
    var rcAltitude = 0f

    /**
     * 无人机高度(当前高度)
     */
    @ColumnInfo(name = "droneAltitude")
    var droneAltitude = 0f

    /**
     * 水平方向速度
     */
    @ColumnInfo(name = "droneGroundSpeed")
    var droneGroundSpeed = 0f

    /**
     * 竖直速度
     */
    @ColumnInfo(name = "vSpeed")
    var vSpeed = 0f

    /**
     * 飞机横滚角
     */
    @ColumnInfo(name = "droneRoll")
    var droneRoll = 0f

    /**
     * 飞机俯仰角
     */
    @ColumnInfo(name = "dronePitch")
    var dronePitch = 0f

    /**
     * 飞机机头方向
     */
    @ColumnInfo(name = "droneYaw")
    var droneYaw = 0f

    /**
     * 飞行状态
     */
    @ColumnInfo(name = "flightStatus")
    var flightStatus = FlightStatus.UNKNOWN
    /**
     * 飞行模式
     */
    @ColumnInfo(name = "flightMode")
    var flightMode = FlightMode.UNKNOWN

    /**
     * 剩余电量
     */
    @ColumnInfo(name = "batteryRemaining")
    var batteryRemaining = 0

    /**
     * 电压
     */
    @ColumnInfo(name = "batteryVoltage")
    var batteryVoltage = 0

    /**
     * 空速
     */
    @ColumnInfo(name = "airSpeed")
    var airSpeed = 0f

    /**
     * GPS定位状态
     */
    @ColumnInfo(name = "gpsFixType")
    var gpsFixType = GPSFixType.NO_GPS

    /**
     * 水平方向精度 EPH : GPS hdop horizontal dilution of position
     */
    @ColumnInfo(name = "eph")
    var eph = 0

    /**
     * 竖直方向精度 EPV : GPS vdop vertical dilution of position
     */
    @ColumnInfo(name = "epv")
    var epv = 0

    /**
     * 搜星
     */
    @ColumnInfo(name = "satelliteCount")
    var satelliteCount = 0
}
