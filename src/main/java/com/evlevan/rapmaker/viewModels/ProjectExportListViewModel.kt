/*
 * Mirrors the repository's project exports into projectExports and passes deletions straight to
 * the repository. Any change in the list reaches observers only through the repository LiveData
 * that was added as a source in init.
 */
package com.evlevan.rapmaker.viewModels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.evlevan.rapmaker.app.RapMakerApp
import com.evlevan.rapmaker.controllers.DataRepository
import com.evlevan.rapmaker.database.entities.ProjectExportEntity

class ProjectExportListViewModel(application: Application) : AndroidViewModel(application) {

    val repository: DataRepository = (getApplication<Application>() as RapMakerApp).repository
    val projectExports: MediatorLiveData<List<ProjectExportEntity>> = MediatorLiveData()

    init {
        val projectExportsLiveData: LiveData<List<ProjectExportEntity>> = repository.getProjectExports()
        // Forwarded only while projectExports has active observers, and each emission replaces the
        // whole list.
        projectExports.addSource(projectExportsLiveData) { list ->
            projectExports.value = list
        }
    }

    fun deleteProjectExport(projectExportEntity: ProjectExportEntity) {
        // Runs on the caller's thread, because no coroutine or dispatcher is involved here.
        repository.deleteProjectExport(projectExportEntity)
    }
}
