/*
 * Room database with one methane table. getDatabase builds it lazily from MapKitInit's application
 * and returns that single instance afterwards.
 */
package com.galsatro.ch4ux.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.galsatro.mapkit.MapKitInit

/**
 * Version 1 with no migrations, so changing MethaneEntity's columns needs a version change.
 */
@Database(entities = [MethaneEntity::class], version = 1)
abstract class CH4Database : RoomDatabase() {
    abstract fun methaneDao(): MethaneDao

    companion object {
        @Volatile
        private var INSTANCE: CH4Database? = null

        @JvmStatic
        fun getDatabase(): CH4Database {
            // The first check skips the lock once the instance exists. Volatile makes the finished
            // instance visible to other threads.
            val database = INSTANCE
            if (database != null) {
                return database
            }
            synchronized(this) {
                // This second check inside the lock stops two threads that both passed the first
                // check from building two databases.
                val existing = INSTANCE
                if (existing != null) {
                    return existing
                }
                val newDatabase = Room.databaseBuilder(
                    MapKitInit.application,
                    CH4Database::class.java,
                    "ch4ux_database"
                )
                    .build()
                INSTANCE = newDatabase
                return newDatabase
            }
        }
    }
}
