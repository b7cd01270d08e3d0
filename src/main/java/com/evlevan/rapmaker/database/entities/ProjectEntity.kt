/*
 * The Room entity for the Projects table, where each row points at a type beat and, optionally, at
 * a loaded take record.
 */
package com.evlevan.rapmaker.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey
import java.util.Date

/**
 * Neither key sets onDelete, so a type beat or take record cannot be deleted while a project still
 * refers to it.
 */
@Entity(
    tableName = "Projects",
    foreignKeys = [ForeignKey(
        entity = TypeBeatEntity::class,
        parentColumns = ["id"],
        childColumns = ["typeBeatId"]
    ), ForeignKey(
        entity = TakeRecordEntity::class,
        parentColumns = ["id"],
        childColumns = ["loadedMicRecordId"]
    )]
)

/**
 * A null id lets Room generate one on insert, and lyrics is nullable to match the column that
 * MIGRATION_1_2 adds.
 */
data class ProjectEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo val id: Long?,
    @ColumnInfo var typeBeatId: Long,
    @ColumnInfo var loadedMicRecordId: Long?,
    @ColumnInfo var name: String,
    @ColumnInfo var originalArtworkFilename: String?,
    @ColumnInfo var bpm: Double,
    @ColumnInfo var rootNoteId: Int,
    @ColumnInfo var scaleNoteId: Int,
    @ColumnInfo val dateCreated: Date?,
    @ColumnInfo var lyrics: String?,
    @ColumnInfo var audioParameters: String
)
