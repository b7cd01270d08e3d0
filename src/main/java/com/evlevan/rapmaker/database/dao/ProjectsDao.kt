/*
 * Room data-access interface for projects. LiveData reads re-emit when the table changes, while
 * Sync variants return a snapshot straight to the calling thread. Insert, update and delete work
 * on entities matched by primary key.
 */
package com.evlevan.rapmaker.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.evlevan.rapmaker.database.entities.ProjectEntity

@Dao
interface ProjectsDao {
    @Query("SELECT * FROM projects")
    fun getAll() : LiveData<List<ProjectEntity>>

    /**
     * Gathers every project whose type_beat_id points at one type beat in a single blocking call.
     */
    @Query("SELECT * FROM projects WHERE type_beat_id = :typebeatId")
    fun findAllProjectsFromTypebeatSync(typebeatId: Long) : List<ProjectEntity>?

    @Query("SELECT * FROM projects WHERE id = :projectId")
    fun findByIdSync(projectId: Long) : ProjectEntity?

    @Query("SELECT * FROM projects WHERE id = :projectId")
    fun findById(projectId: Long) : LiveData<ProjectEntity>

    @Insert
    fun insert(projectEntity: ProjectEntity) : Long

    @Delete
    fun delete(projectEntity: ProjectEntity)

    @Update
    fun update(projectEntity: ProjectEntity)
}
