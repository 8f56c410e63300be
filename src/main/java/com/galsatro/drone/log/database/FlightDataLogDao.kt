package com.galsatro.drone.log.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

/**
 * 飞行数据操作类
 */
@Dao
interface FlightDataLogDao {
    /**
     * 插入对象
     *
     * @param flightDataLogEntity
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insertLog(flightDataLogEntity: FlightDataLogEntity?)

    /**
     * 更新对象
     *
     * @param flightDataLogEntity
     */
    @Update(onConflict = OnConflictStrategy.IGNORE)
    fun updateLog(flightDataLogEntity: FlightDataLogEntity?)

    /**
     * 查询最后一条数据
     *
     * @param flightNumber
     */
    @Query("select * from FlightDataLog where flightNumber = :flightNumber order by id desc limit 1")
    fun queryLastLog(flightNumber: Int): FlightDataLogEntity?

    /**
     * 查询第一条未上报的数据
     */
    @Query("select * from FlightDataLog where uomReported = 0 order by id asc limit 1")
    fun queryFirstUnreportedLog(): FlightDataLogEntity?

    /**
     * 查询当前飞行次数指定偏移位置的数据
     *
     * @param flightNumber 飞行索引
     * @param offset 偏移量
     * @return FlightDataLogEntity
     */
    @Query("select * from FlightDataLog where flightNumber = :flightNumber order by id asc limit 1 offset :offset")
    fun queryLogOffSet(flightNumber: Int, offset: Int): FlightDataLogEntity?

    /**
     * 查询当前飞行次数的数据量
     *
     * @param flightNumber 飞行索引
     * @return 数据量
     */
    @Query("select count(*) from FlightDataLog where flightNumber = :flightNumber")
    fun queryFlightLogSize(flightNumber: Int): Int
}
