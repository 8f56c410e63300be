/*
 * Sets up the Room database holding no-fly zone rows, with converters for coordinate fields, and
 * hands out one shared instance built on the library's application context. getDatabase creates it
 * lazily under a lock. Version 2 is reached from version 1 through the registered migration.
 * Without that migration, Room would refuse to open an older file.
 */
package com.galsatro.mapkit.noFlyZone.data


import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.galsatro.mapkit.MapKitInit

@Database(entities = [NoFlyZoneEntity::class], version = 2, exportSchema = false)
@TypeConverters(value = [CoordinateConverters::class, HEQLatLngConverters::class])
abstract class NoFlyZoneDataBase : RoomDatabase() {

    abstract fun noFlyZoneDao(): NoFlyZoneDao

    companion object {
        /**
         * Volatile makes a finished instance visible to other threads before they enter the lock.
         */
        @Volatile
        private var INSTANCE: NoFlyZoneDataBase? = null

        /**
         * Runs once when a version-1 file is opened and adds the PlotEntity table.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE " +
                            "PlotEntity (" +
                            "plotId INTEGER NOT NULL DEFAULT 0," +
                            "name TEXT NOT NULL DEFAULT \"\"," +
                            "createTime INTEGER NOT NULL DEFAULT 0," +
                            "updateTime INTEGER NOT NULL DEFAULT 0," +
                            "color INTEGER NOT NULL DEFAULT 0," +
                            "plotType TEXT NOT NULL DEFAULT \"\"," +
                            "geometryJson TEXT NOT NULL DEFAULT NULL)"
                )
            }
        }

        @JvmStatic
        fun getDatabase(): NoFlyZoneDataBase {
            return INSTANCE ?: synchronized(this) {
                // A second check inside the lock returns an instance built by a thread that got
                // the lock first, so only one database object is ever built.
                INSTANCE?.let { return it }
                val instance = Room.databaseBuilder(
                    MapKitInit.application, NoFlyZoneDataBase::class.java,
                    "heq_no_fly_zone_database"
                ).addMigrations(MIGRATION_1_2)
                    .build()
                // Stored before returning, so later calls take the fast path outside the lock.
                INSTANCE = instance
                instance
            }
        }
    }

}
