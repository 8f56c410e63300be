/*
 * Provides one shared Room database holding the flight log, flight overview and flight message
 * tables, at schema version 1, built lazily from the SDK manager's application context. Callers
 * use getDatabase or the database property, which delegates to it, and then reach each table only
 * through its DAO.
 */
package com.galsatro.drone.log.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.galsatro.drone.HEQSDKManager

/**
 * 飞行数据库
 */
@Database(entities = [FlightDataLogEntity::class, FlightOverviewEntity::class, FlightMessageEntity::class], version = 1, exportSchema = false)
abstract class FlightDataBase : RoomDatabase() {

    abstract fun flightDataLogDao(): FlightDataLogDao

    abstract fun flightOverviewDao(): FlightOverviewDao

    abstract fun flightMessageDao(): FlightMessageDao

    companion object {

        @Volatile
        private var mInstance: FlightDataBase? = null

        @JvmStatic
        fun getDatabase(): FlightDataBase = mInstance ?: synchronized(this) {
            mInstance ?:
            Room.databaseBuilder(HEQSDKManager.getInstance().application, FlightDataBase::class.java, "heq_flight_data_database")
                    .build().also { mInstance = it }
        }

        /** The same database, for callers that read it as a property. */
        @get:JvmName("database")
        val database: FlightDataBase
            get() = getDatabase()
    }
}
