/*
 * Room entity for the TakeRecord table, tying a file name and media type to a project id.
 */
package com.evlevan.rapmaker.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * Passing a null id on insert lets Room generate the key.
 */
@Entity(tableName = "TakeRecord")
data class TakeRecordEntity(
        @PrimaryKey(autoGenerate = true) val id: Long?,
        val projectId: Long?,
        val dateCreated: Date?,
        val fileName: String,
        val mediaType: Int
)
