/*
 * Room queries on the methane table, almost all scoped to one groupId.
 */
package com.galsatro.ch4ux.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface MethaneDao {
    /**
     * A record whose methaneId already exists overwrites that row. A methaneId of 0 gets a new
     * generated id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMethane(methaneEntity: MethaneEntity)
    @Query("SELECT * FROM MethaneEntity WHERE groupId = :groupId")
    fun getAll(groupId: Int): List<MethaneEntity?>?
    @Query("SELECT * FROM MethaneEntity WHERE groupId = :groupId LIMIT :startIndex,:count")
    fun getRange(startIndex: Int,count: Int,  groupId: Int): List<MethaneEntity?>?
    @Query("DELETE FROM MethaneEntity WHERE groupId = :groupId")
    fun deleteGroup(groupId: Int)
    /**
     * Returns each distinct group id once, so the list size is the number of groups.
     */
    @Query("SELECT distinct groupId from MethaneEntity")
    fun getGroupCount(): List<Int>
}
