/*
 * Room data-access interface for take records, each tied to a project through project_id. It
 * offers observable and blocking reads, insertion that returns the new row id, and deletion by
 * entity.
 */
package com.evlevan.rapmaker.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.evlevan.rapmaker.database.entities.TakeRecordEntity

@Dao
interface TakeRecordsDao {
    @Query("SELECT * FROM take_records")
    fun getAll() : LiveData<List<TakeRecordEntity>?>

    /**
     * Returns a single record, so if a project has several takes only the first row the query
     * yields is delivered.
     */
    @Query("SELECT * FROM take_records WHERE project_id = :projectId")
    fun findByProjectId(projectId: Long) : LiveData<TakeRecordEntity?>

    @Query("SELECT * FROM take_records WHERE project_id = :projectId")
    fun findByProjectIdSync(projectId: Long) : TakeRecordEntity?

    @Query("SELECT * FROM take_records WHERE id = :takeId")
    fun findById(takeId: Long) : LiveData<TakeRecordEntity?>

    @Insert
    fun insert(takeRecordEntity: TakeRecordEntity) : Long

    @Delete
    fun delete(takeRecordEntity: TakeRecordEntity)
}
