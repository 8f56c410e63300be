/*
 * Room database holding the airline table, built lazily as one process-wide instance on the
 * application from HEQSDKManager.
 */
package com.galsatro.mission.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.galsatro.drone.HEQSDKManager
import kotlin.jvm.JvmStatic

/**
 * Any change to AirlineEntity's columns needs this version raised, as Room checks the stored
 * schema.
 */
@Database(entities = [AirlineEntity::class], version = 1, exportSchema = false)
abstract class MissionDatabase : RoomDatabase() {

    abstract fun airlineDao(): AirlineDao


    companion object {
        /**
         * Volatile so a thread sees an instance another thread published.
         */
        @Volatile
        private var INSTANCE: MissionDatabase? = null

        /** The same instance as [getDatabase], for callers that read it as a property. */
        @get:JvmName("database")
        val database: MissionDatabase get() = getDatabase()

        @JvmStatic
        fun getDatabase(): MissionDatabase {
            // The unlocked read skips locking once built; the second read inside the lock stops
            // two threads building separate databases.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: Room.databaseBuilder(
                    HEQSDKManager.getInstance().application,
                    MissionDatabase::class.java,
                    "heq_mission_database"
                ).build().also { INSTANCE = it }
            }
        }
    }
}
