package com.galsatro.drone.log.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

/**
 * 飞行总表操作类
 */
@Dao
interface FlightOverviewDao {
    /**
     * 插入对象
     *
     * @param flightOverviewEntity
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertOverview(flightOverviewEntity: FlightOverviewEntity?)

    /**
     * 更新对象
     *
     * @param flightOverviewEntity
     */
    @Update(onConflict = OnConflictStrategy.IGNORE)
    fun updateLog(flightOverviewEntity: FlightOverviewEntity?)

    /**
     * 更新对象
     * @param id
     * @param lastUpdateTime
     * @param maxAltitude
     * @param distance
     */
    @Query("update FlightOverview set maxAltitude = :maxAltitude, lastUpdateTime = :lastUpdateTime, distance = :distance where id = :id")
    fun updateLog(id: Int, lastUpdateTime: Long, maxAltitude: Int, distance: Int)

    /**
     * 查询对象
     *
     * @param id 飞行表ID
     * @return 表数据
     */
    @Query("select * from FlightOverview where id = :id")
    fun queryOverview(id: Int): FlightOverviewEntity?

    /**
     * 查询对象列表
     *
     * @return 表数据
     */
    @Query("select * from FlightOverview order by id desc")
    fun queryOverviewList(): MutableList<FlightOverviewEntity>?

    /**
     * 查询上一次对象
     *
     * @return 表数据
     */
    @Query("select * from FlightOverview order by id desc limit 1")
    fun queryOverviewLast(): FlightOverviewEntity?
}
