package com.galsatro.drone.log.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * 飞行消息操作类
 */
@Dao
interface FlightMessageDao {
    /**
     * 插入对象
     *
     * @param flightDataLogEntity
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertMessage(flightDataLogEntity: FlightMessageEntity?)

    /**
     * 查询标记对象
     */
    @Query("select * from FlightMessage where flightNumber = :flightNumber order by id asc limit 200 offset :timestamp")
    fun queryMessageByTimestamp(flightNumber: Int, timestamp: Int): MutableList<FlightMessageEntity>?

    /**
     * 更新上报标记
     */
    @Query("update FlightMessage set isReported = 1 where flightNumber = :flightNumber")
    fun updateMessageByFlightNumber(flightNumber: Int): MutableList<FlightMessageEntity>?
}
