/*
 * Room data-access interface for type beats. They can be looked up by local id, by hivelate_id
 * product id with or without hivelate_version, or through a project that references them. Most
 * lookups come in both a LiveData form and a blocking Sync form, and writes match entities by
 * primary key.
 */
package com.evlevan.rapmaker.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.evlevan.rapmaker.database.entities.TypeBeatEntity

@Dao
interface TypeBeatsDao {
    @Query("SELECT * FROM type_beats")
    fun getAll(): LiveData<List<TypeBeatEntity>?>

    @Query("SELECT * FROM type_beats WHERE is_custom = 1")
    fun getAllCustoms(): LiveData<List<TypeBeatEntity>?>

    @Query("SELECT * FROM type_beats WHERE id = :typeBeatId")
    fun findByIdSync(typeBeatId: Long): TypeBeatEntity?

    @Query("SELECT * FROM type_beats WHERE id = :typeBeatId")
    fun findById(typeBeatId: Long): LiveData<TypeBeatEntity?>

    @Query("SELECT * FROM type_beats WHERE hivelate_id = :productId")
    fun findByProductIdSync(productId: String): TypeBeatEntity?

    @Query("SELECT * FROM type_beats WHERE hivelate_id = :productId")
    fun findByProductId(productId: String): LiveData<TypeBeatEntity?>

    /**
     * Narrows findByProductIdSync to one hivelate_version and returns null when that product is
     * stored only under other versions.
     */
    @Query("SELECT * FROM type_beats WHERE hivelate_id = :productId AND hivelate_version = :version")
    fun findByProductIdAndVersionSync(productId: String, version: Int): TypeBeatEntity?

    @Query("SELECT t.* FROM type_beats t, projects p WHERE t.id = p.type_beat_id AND p.id = :projectId")
    fun findByProjectId(projectId: Long): LiveData<TypeBeatEntity?>

    @Insert
    fun insert(typeBeatEntity: TypeBeatEntity): Long

    /**
     * Inserts every given entity in one call. Room's default ABORT conflict strategy makes a
     * duplicate primary key throw rather than be skipped.
     */
    @Insert
    fun insertAll(vararg typeBeatEntities: TypeBeatEntity)

    @Update
    fun update(typeBeatEntity: TypeBeatEntity)

    @Delete
    fun delete(typeBeatEntity: TypeBeatEntity)
}
