/*
 * Room entity for the TypeBeats table, storing a beat's tempo, key ids, duration, file names and
 * store listing fields in one row.
 */
package com.evlevan.rapmaker.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.Date

/**
 * locationPath is unique, so one stored path maps to at most one row, while productId is indexed
 * for lookups but may repeat.
 */
@Entity(
    tableName = "TypeBeats",
    indices = [
        Index(value = ["productId"], unique = false),
        Index(value = ["locationPath"], unique = true)
    ]
)
/**
 * A null id lets Room generate the key, and dateImported is kept in an INTEGER column.
 */
data class TypeBeatEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Long?,
    var name: String,
    val productId: String,
    var bpm: Double,
    var rootNoteId: Int,
    var scaleNoteId: Int,
    var duration: Long,
    var version: Int,
    @ColumnInfo(typeAffinity = ColumnInfo.TEXT)
    var locationPath: String,
    @ColumnInfo(typeAffinity = ColumnInfo.INTEGER)
    val dateImported: Date?,
    var artworkFileName: String,
    var cellArtworkFileName: String,
    var defaultProjectId: Long?,
    var previewFileName: String?,
    val audioParameters: String?,

    // store specific
    var store_genreName: String?,
    var store_priceModel: Int,
    var store_subtitle: String?,
    var store_tags: String?
)
