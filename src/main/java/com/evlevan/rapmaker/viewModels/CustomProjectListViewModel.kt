/*
 * Turns the repository's custom type beats into a list of CustomTypeBeat items, each with a draft
 * flag, and also creates type beats, deletes them and copies in their artwork. The repository
 * LiveData is watched with observeForever from init, and the observer is removed in onCleared.
 * Each emission starts a background pass that rebuilds the list and posts it to customTypeBeats.
 * The create and copy operations each run in their own new coroutine scope and return a fresh
 * LiveData that receives the result through postValue.
 */
package com.evlevan.rapmaker.viewModels

import android.app.Application
import android.net.Uri
import android.os.ParcelFileDescriptor
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.evlevan.rapmaker.app.RapMakerApp
import com.evlevan.rapmaker.controllers.DataRepository
import com.evlevan.rapmaker.database.entities.TypeBeatEntity
import com.evlevan.rapmaker.fragments.CustomTypeBeat
import com.evlevan.rapmaker.utils.copyFile
import com.evlevan.rapmaker.utils.getAbsolutePathFor
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CustomProjectListViewModel(application: Application) : AndroidViewModel(application) {

    val repository: DataRepository = (getApplication<Application>() as RapMakerApp).repository
    private val typeBeatsLiveData: LiveData<List<TypeBeatEntity>> = repository.getCustomTypeBeats()

    /**
     * Holds null until the first background pass posts a list, so null means not yet loaded and an
     * empty list means no custom type beats.
     */
    val customTypeBeats = MutableLiveData<List<CustomTypeBeat>?>(null)

    private val customTypeBeatsObserver = Observer<List<TypeBeatEntity>> { list ->
        retrieveCustomTypebeats(list)
    }

    init {
        // observeForever is used because a ViewModel has no LifecycleOwner, so the matching
        // removeObserver in onCleared is required.
        typeBeatsLiveData.observeForever(customTypeBeatsObserver)
    }

    override fun onCleared() {
        super.onCleared()
        // Make sure to call removeObserver to avoid memory leaks
        typeBeatsLiveData.removeObserver(customTypeBeatsObserver)
    }

    /**
     * Each call builds a scope with its own Job, so onCleared does not cancel it. The list keeps
     * the repository order, and an empty input posts an empty list rather than null.
     */
    fun retrieveCustomTypebeats(typeBeats: List<TypeBeatEntity>) {
        val mainJob = Job()
        val backgroundScope = CoroutineScope(mainJob + Dispatchers.Default)

        backgroundScope.launch {
            val list = mutableListOf<CustomTypeBeat>()
            typeBeats.forEach { typeBeat ->
                // Type beats without an id are skipped
                typeBeat.id?.let { id ->
                    // A project without a backing track (no stem on channel 0) is a draft.
                    val isDraft = repository.findStemForSync(id, 0) == null
                    list.add(CustomTypeBeat(typeBeat, isDraft))
                }
            }
            // postValue is needed because this runs on a Dispatchers.Default thread, not the main
            // thread.
            customTypeBeats.postValue(list)
        }
    }

    /**
     * The returned LiveData stays empty until the repository call finishes, and then it receives
     * the created entity once.
     */
    fun addCustomTypebeat(name: String): LiveData<TypeBeatEntity> {
        val createdTypeBeat = MutableLiveData<TypeBeatEntity>()
        val mainJob = Job()
        val backgroundScope = CoroutineScope(mainJob + Dispatchers.IO)
        backgroundScope.launch {
            val typeBeatEntity = repository.createCustomTypebeatAndProjectEntity(name)
            createdTypeBeat.postValue(typeBeatEntity)
        }
        return createdTypeBeat
    }

    fun deleteCustomTypebeat(typeBeatEntity: TypeBeatEntity) {
        repository.deleteCustomTypebeat(typeBeatEntity)
    }

    /**
     * Copies the content at inputUri into the file that getAbsolutePathFor resolves for "artwork"
     * under the entity's locationPath.
     */
    fun copyTypebeatArtwork(typeBeatEntity: TypeBeatEntity, inputUri: Uri): LiveData<Boolean> {
        // Starts at null. It becomes true after a successful copy, and false when the path or
        // descriptor cannot be resolved, or opening a file or the copy throws IOException.
        val copyResult = MutableLiveData<Boolean>(null)
        val mainJob = Job()
        val backgroundScope = CoroutineScope(mainJob + Dispatchers.IO)
        backgroundScope.launch {
            getApplication<Application>().getAbsolutePathFor(
                    typeBeatEntity.locationPath,
                    "artwork"
            )?.let { absolutePath ->

                try {
                    getApplication<Application>().contentResolver?.openFileDescriptor(inputUri, "r")?.let { fileDescriptor ->
                        // Closing the stream closes the descriptor; copyFile closes both streams.
                        ParcelFileDescriptor.AutoCloseInputStream(fileDescriptor).use { inputStream ->
                            inputStream.copyFile(FileOutputStream(absolutePath))
                        }
                        // The entity is changed in place and saved synchronously before true is
                        // posted, so an observer that sees true can rely on the update being
                        // stored.
                        typeBeatEntity.cellArtworkFileName = ""
                        repository.updateTypeBeatSync(typeBeatEntity)
                        copyResult.postValue(true)
                        // Leaving the coroutine here skips the false post below.
                        return@launch
                    }
                } catch (e: IOException) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
            // Reached when the path resolves to null, when openFileDescriptor yields null, or
            // after an IOException has been recorded.
            copyResult.postValue(false)
        }
        return copyResult
    }
}
