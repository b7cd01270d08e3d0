/*
 * Room data-access interface for stems, which are identified by a type beat id together with a
 * channel number. Reads come either as LiveData for observers or as Sync calls that return at
 * once. A stem can be removed from a loaded entity or directly by its type beat and channel pair.
 */
package com.evlevan.rapmaker.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.evlevan.rapmaker.database.entities.StemEntity

@Dao
interface StemsDao {
    @Insert
    fun insert(stemEntity: StemEntity) : Long

    @Query("SELECT * FROM stems")
    fun getAll() : LiveData<List<StemEntity>>

    /**
     * When channel is omitted it defaults to 0, so findStemByTypebeatId(7) observes the channel-0
     * stem of type beat 7; the same default applies to the Sync variant below.
     */
    @Query("SELECT * FROM stems WHERE typebeat_id = :typeBeatId AND channel_number = :channel")
    fun findStemByTypebeatId(typeBeatId: Long, channel: Int = 0) : LiveData<StemEntity?>

    @Query("SELECT * FROM stems WHERE typebeat_id = :typeBeatId AND channel_number = :channel")
    fun findStemByTypebeatIdSync(typeBeatId: Long, channel: Int = 0) : StemEntity?

    // Stems belong to a type beat, so the project is resolved through its type beat
    @Query("SELECT s.* FROM stems s, projects p WHERE s.typebeat_id = p.type_beat_id AND p.id = :projectId AND s.channel_number = :channel")
    fun findStemByProjectAndChannel(channel: Int, projectId: Long) : LiveData<StemEntity?>?

    @Query("SELECT * FROM stems WHERE id = :stemId")
    fun findById(stemId: Long) : LiveData<StemEntity?>

    @Delete
    fun delete(stemEntity: StemEntity)

    @Query("SELECT * FROM stems WHERE typebeat_id = :typeBeatId")
    fun getAllFromTypeBeatSync(typeBeatId: Long) : List<StemEntity>?

    @Update
    fun update(stemEntity: StemEntity)
    
    /**
     * Unlike delete, this needs no loaded entity and removes every row matching both the type beat
     * and the channel.
     */
    @Query("DELETE FROM stems WHERE typebeat_id = :typeBeatId AND channel_number = :channel")
    fun deleteStemByChannelSync(typeBeatId: Long, channel: Int)

}
