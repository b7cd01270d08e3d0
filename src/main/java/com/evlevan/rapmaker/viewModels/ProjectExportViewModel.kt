/*
 * Backs a screen that edits one project export, either loading an existing export by id or
 * creating a new one from an export path and a reference project. The id constructor wires the
 * stored export into projectExport at once. The path constructor stores the path and project id,
 * and projectExport stays empty until createProjectExport runs. The update methods change the
 * current export in place and hand it to the repository. The nested Factory picks the constructor
 * by whether an export id was supplied.
 */
package com.evlevan.rapmaker.viewModels

import android.app.Application

import androidx.databinding.ObservableField
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.evlevan.rapmaker.app.RapMakerApp
import com.evlevan.rapmaker.controllers.DataRepository
import com.evlevan.rapmaker.database.entities.ProjectExportEntity

class ProjectExportViewModel: AndroidViewModel {

    /**
     * Property initializers run after super(application), so getApplication is usable here and the
     * repository is ready in both constructor bodies.
     */
    val repository: DataRepository = (getApplication<Application>() as RapMakerApp).repository

    /**
     * Private mutable mediator exposed read-only as projectExport, so only this class decides
     * which repository source feeds it.
     */
    private val projectExportEntityData = MediatorLiveData<ProjectExportEntity>()
    val projectExport: LiveData<ProjectExportEntity>
        get() = projectExportEntityData
    val exportProgress = ObservableField<Int>()
    /**
     * Set by whichever constructor runs: the stored export's art for an id, or temporary art keyed
     * by the project id otherwise.
     */
    var artworkPath: LiveData<String>? = null

    private var projectExportPath: String? = null
    private var referenceProjectId: Long? = null

    constructor(application: Application, exportId: Long) : super(application) {
        exportProgress.set(0)
        projectExportEntityData.addSource(
            repository.findProjectExportFor(exportId),
            projectExportEntityData::setValue
        )
        artworkPath = repository.findProjectExportArt(exportId)
    }

    /**
     * Creation mode: nothing is written to the repository yet, so projectExport has no value until
     * createProjectExport is called.
     */
    constructor(application: Application, _exportProjectPath: String, projectId: Long) : super(application) {
        exportProgress.set(0)
        referenceProjectId = projectId
        projectExportPath = _exportProjectPath
        artworkPath = repository.findTempProjectExportArt(projectId)
    }

    /**
     * Only valid on an instance built with the path constructor; in id mode both fields are null
     * and the non-null assertions throw.
     */
    fun createProjectExport() {
        projectExportEntityData.addSource(
            repository.createProjectExport(projectExportPath!!, referenceProjectId!!),
            projectExportEntityData::setValue
        )
    }

    /**
     * Silently does nothing until the export has loaded; the loaded entity itself is changed
     * before being saved.
     */
    fun updateArtist(artist: String?) {
        val export = projectExport.value ?: return
        export.artist = artist
        repository.updateProjectExport(export)
    }

    fun updateName(name: String?) {
        val export = projectExport.value ?: return
        // A null name is stored as an empty string, while updateArtist keeps a null artist as
        // null.
        export.name = name ?: ""
        repository.updateProjectExport(export)
    }

    class Factory: ViewModelProvider.NewInstanceFactory {

        private val application: Application
        private val exportId: Long?
        private var exportPath: String? = null
        private var referenceProjectId: Long? = null

        constructor(application: Application, exportId: Long? = null) {
            this.application = application
            this.exportId = exportId
        }

        /**
         * Delegates with exportId left null, which steers create into the path constructor.
         */
        constructor(application: Application, _exportPath: String, _referenceProjectId: Long) : this(application) {
            exportPath = _exportPath
            referenceProjectId = _referenceProjectId
        }

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // A null exportId means creation mode, so path and project id must have been given
            // through the second constructor or the assertions throw.
            return if (exportId == null) {
                ProjectExportViewModel(application, exportPath!!, referenceProjectId!!) as T
            } else {
                ProjectExportViewModel(application, exportId) as T
            }
        }
    }

}
