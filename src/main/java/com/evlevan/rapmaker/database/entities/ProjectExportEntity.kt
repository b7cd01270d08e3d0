/*
 * The Room entity for the ProjectExports table, which describes an exported media file and the
 * project it came from.
 */
package com.evlevan.rapmaker.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey
import java.util.Date

/**
 * With SET_NULL, deleting a project keeps its exports and clears their projectId. MIGRATION_2_3
 * creates the same key.
 */
@Entity(
    tableName = "ProjectExports", foreignKeys = [ForeignKey(
        entity = ProjectEntity::class,
        parentColumns = ["id"],
        childColumns = ["projectId"],
        onDelete = ForeignKey.SET_NULL,
    )],
)
data class ProjectExportEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo var id: Long?,
    @ColumnInfo val projectId: Long?,
    @ColumnInfo var name: String,
    @ColumnInfo val filePath: String,
    @ColumnInfo var artworkFilePath: String?,
    @ColumnInfo var artist: String?,
    @ColumnInfo val duration: Long,
    @ColumnInfo val fileSize: Long,
    @ColumnInfo val dateCreated: Date?,
    @ColumnInfo val mediaType: Int,
)
