/*
 * Exposes the list of files that the repository reports for filePath, forwarding them through a
 * MediatorLiveData. The nested Factory exists because the constructor needs filePath, which the
 * default ViewModelProvider factory cannot supply.
 */
package com.evlevan.rapmaker.viewModels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evlevan.rapmaker.app.RapMakerApp
import com.evlevan.rapmaker.controllers.DataRepository
import java.io.File

class FileExplorerViewModel(
        application: Application,
        val filePath: String
) : AndroidViewModel(application) {

    val repository: DataRepository = (getApplication<Application>() as RapMakerApp).repository
    val files = MediatorLiveData<List<File>>()

    init {
        val liveData = repository.getFilesFrom(filePath)
        // MediatorLiveData observes this source only while files has active observers, and each
        // emission replaces the whole list.
        files.addSource(liveData) { list ->
            files.value = list
        }
    }

    /**
     * Simple class for ViewModel Factory
     */
    class Factory(
            private val application: Application,
            private var filePath: String
    ) :
            ViewModelProvider.NewInstanceFactory() {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored, so this always builds a FileExplorerViewModel, and the cast
            // is unchecked.
            return FileExplorerViewModel(application, filePath) as T
        }
    }
}
