/*
 * A Room database that ties the six entity tables to their DAOs and hands out one shared instance.
 * getInstance builds it lazily from the application context and registers both migrations, so a
 * version 1 or 2 file is upgraded to version 3 when it is opened.
 */
package com.evlevan.rapmaker.database

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.evlevan.rapmaker.database.dao.ProjectExportDao
import com.evlevan.rapmaker.database.dao.ProjectsDao
import com.evlevan.rapmaker.database.dao.StemsDao
import com.evlevan.rapmaker.database.dao.TakeRecordsDao
import com.evlevan.rapmaker.database.dao.TypeBeatsDao
import com.evlevan.rapmaker.database.entities.EffectEntity
import com.evlevan.rapmaker.database.entities.ProjectEntity
import com.evlevan.rapmaker.database.entities.ProjectExportEntity
import com.evlevan.rapmaker.database.entities.StemEntity
import com.evlevan.rapmaker.database.entities.TakeRecordEntity
import com.evlevan.rapmaker.database.entities.TypeBeatEntity

/**
 * Each older version must reach version 3 through the registered migrations, or Room fails to open
 * that older file.
 */
@Database(
    entities = [TypeBeatEntity::class, ProjectEntity::class, TakeRecordEntity::class, EffectEntity::class, StemEntity::class, ProjectExportEntity::class],
    version = 3, exportSchema = true
)
abstract class RapMakerDatabase : RoomDatabase() {
    abstract fun typeBeatDao(): TypeBeatsDao
    abstract fun projectsDao(): ProjectsDao
    abstract fun takeRecordsDao(): TakeRecordsDao
    abstract fun stemsDao(): StemsDao
    abstract fun projectExportDao(): ProjectExportDao

    private val isDatabaseCreated = MutableLiveData<Boolean>()

    companion object {
        // Volatile makes a write by one thread visible to the unlocked read in getInstance.
        @Volatile
        private var instance: RapMakerDatabase? = null

        fun getInstance(context: Context): RapMakerDatabase =
            instance ?: synchronized(this) {
                // The check is repeated under the lock so that two threads that both pass the
                // first null check build only one database.
                instance ?: buildDatabase(context).also { instance = it }
            }

        private fun buildDatabase(context: Context): RapMakerDatabase {

            return Room.databaseBuilder(
                context.applicationContext, RapMakerDatabase::class.java, "typebeats_database"
            ).addMigrations(MIGRATION_1_2)
                .addMigrations(MIGRATION_2_3)
                .build()
        }

    }
}
