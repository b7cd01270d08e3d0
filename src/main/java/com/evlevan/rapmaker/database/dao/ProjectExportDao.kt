/*
 * Room data-access interface for the projects_exports table. Reads come back as LiveData that
 * re-emits when the table changes. Insert returns the new row id, and update and delete match rows
 * by the entity's primary key.
 */
package com.evlevan.rapmaker.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.evlevan.rapmaker.database.entities.ProjectExportEntity

@Dao
interface ProjectExportDao {
    @Query("SELECT * FROM projects_exports")
    fun getAll() : LiveData<List<ProjectExportEntity>>

    @Insert
    fun insert(projectExportEntity: ProjectExportEntity) : Long

    @Delete
    fun delete(projectExportEntity: ProjectExportEntity)

    @Update
    fun update(projectExportEntity: ProjectExportEntity)

    @Query("SELECT * FROM projects_exports WHERE id = :projectExportId")
    fun findById(projectExportId: Long) : LiveData<ProjectExportEntity>

    /**
     * Reads only the artwork_file_path column, so observers get the path string for one export
     * instead of the whole row.
     */
    @Query("SELECT artwork_file_path FROM projects_exports WHERE id = :projectExportId")
    fun findArtById(projectExportId: Long) : LiveData<String>
}
