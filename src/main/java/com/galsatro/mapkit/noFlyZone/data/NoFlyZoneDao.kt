/*
 * Room queries on the no_fly_zone table; the nearby query uses inclusive BETWEEN bounds, so start
 * values must not exceed end values, or no row matches.
 */
package com.galsatro.mapkit.noFlyZone.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * 禁飞区数据库查询
 */
@Dao
interface NoFlyZoneDao {

    /**
     * 根据当前区域查询禁飞区域
     */
    @Query("SELECT * FROM no_fly_zone WHERE centerLat BETWEEN :startLat AND :endLat AND centerLng BETWEEN :startLng AND :endLng")
    fun findFlyZoneNearBy(startLat: Double, startLng: Double, endLat: Double, endLng: Double): List<NoFlyZoneEntity>

    /**
     * Sorted by generated id, which is insertion order for new rows.
     */
    @Query("SELECT * FROM no_fly_zone ORDER BY id")
    fun findAllFlyZone(): List<NoFlyZoneEntity>

    /**
     * Exact name match; names aren't unique, hence a list.
     */
    @Query("SELECT * FROM no_fly_zone WHERE name = :name")
    fun testZone(name: String): List<NoFlyZoneEntity>

    /**
     * REPLACE only matters for an id already present; new rows get fresh ids.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertFlyZone(noFlyZoneEntity: NoFlyZoneEntity)
}
