/*
 * Room queries for the airline table: lookup by id or name, listing every row, and insert, update
 * or delete of whole entities.
 */
package com.galsatro.mission.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface AirlineDao {


    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM airline WHERE airlineId = :id")
    fun getById(id: Int): AirlineEntity?

    @Query("SELECT * FROM airline WHERE name = :name")
    fun getByName(name: String): AirlineEntity?

    @Query("SELECT * FROM airline ")
    fun getAll(): List<AirlineEntity>

    @Insert
    fun insert(airlineEntity: AirlineEntity)

    /**
     * Update and delete find the row by its airlineId primary key.
     */
    @Update
    fun update(airlineEntity: AirlineEntity)

    @Delete
    fun delete(airlineEntity: AirlineEntity)

}
