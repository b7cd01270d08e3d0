package com.evlevan.rapmaker.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room table of effects; a null id on insert lets SQLite assign the key. No DAO reads or writes it.
 */
@Entity(tableName = "Effects")
data class EffectEntity(
        @PrimaryKey(autoGenerate = true) val id: Long?
)
