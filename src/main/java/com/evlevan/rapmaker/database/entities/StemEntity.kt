/*
 * The Room entity for the Stems table, where each row is a file tied to a type beat and a channel.
 */
package com.evlevan.rapmaker.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

@Entity(
    tableName = "Stems", foreignKeys = [ForeignKey(
        entity = TypeBeatEntity::class,
        parentColumns = ["id"],
        childColumns = ["typeBeatId"]
    )]
)
data class StemEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo var id: Long = 0,
    @ColumnInfo val typeBeatId: Long,
    @ColumnInfo var fileName: String,
    @ColumnInfo val channel: Int,
    @ColumnInfo var descriptionFileName: String
)
