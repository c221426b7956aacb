/*
 * Keeps one Room database per process for the EvtevexDataEntity table, built on the first request
 * from the application context and reused after that; its queries are reached through dataDao.
 */
package com.evtevex.mymedela.live.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = arrayOf(EvtevexDataEntity::class), version = 5)
public abstract class AppDatabase : RoomDatabase() {

    abstract val dataDao: EvtevexDataDao

    companion object {
        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getInstance(context: Context): AppDatabase {
            // Holding the lock stops two threads that call at the same time from each building a
            // database.
            synchronized(this) {
                var instance = INSTANCE
                if (instance == null) {
                    // A change of schema version drops the tables and recreates them empty instead
                    // of migrating them.
                    instance = Room.databaseBuilder(
                            context.applicationContext,
                            AppDatabase::class.java,
                            "evtevex_family"
                    )
                            .fallbackToDestructiveMigration()
            .build()
                    INSTANCE = instance
                }
                return instance
            }
        }
    }
}
