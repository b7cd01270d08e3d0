/*
 * Backs the screen for editing a user-made type beat, mirroring that type beat and its
 * backing-track stem from repository LiveData and writing metadata edits back to the project row,
 * the type beat row and its JSON. Audio import goes through the repository first, then registers
 * TrackAnalyzer listeners and starts native analysis. The engine then calls onAnalysisProgress,
 * onAnalysisDone or onAnalysisFailed by name, and the last two remove those listeners after a
 * short delay. backupAudioFileName is set during import and read by both completion handlers, so a
 * failed analysis can restore the previous file. Engine progress and transport listeners live from
 * init until onCleared, while artwork methods overwrite the image file in place and signal the UI
 * through invalidateArtworkEvent.
 */
package com.evlevan.rapmaker.viewModels

import android.app.Application
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.text.TextUtils
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.evlevan.rapmaker.app.RapMakerApp
import com.evlevan.rapmaker.controllers.DataRepository
import com.evlevan.rapmaker.controllers.NativeSessionController
import com.evlevan.rapmaker.database.entities.StemEntity
import com.evlevan.rapmaker.database.entities.TypeBeatEntity
import com.evlevan.rapmaker.native_.NativeEngine
import com.evlevan.rapmaker.native_.TransportState
import com.evlevan.rapmaker.utils.copyFile
import com.evlevan.rapmaker.utils.getAbsolutePathFor
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Each edit launches its own unscoped coroutine, so writes can still finish after the ViewModel is
 * cleared.
 */
class CustomProjectEditViewModel(
    application: Application,
    typebeatId: Long
) : AndroidViewModel(application) {

    /**
     * The Application must be a RapMakerApp, otherwise construction throws ClassCastException.
     */
    val repository: DataRepository =
        (getApplication<Application>() as RapMakerApp).repository
    val importLoading = ObservableBoolean(false)
    val analysisProgress = ObservableInt(0)
    /**
     * Turned off when an import starts and turned back on only when analysis fails.
     */
    val displayAddBackTrack = ObservableBoolean(false)
    val displayBackTrackAnalysis = ObservableBoolean(false)
    /**
     * Posted true after every artwork write and never reset to false here.
     */
    val invalidateArtworkEvent = MutableLiveData(false)
    val isPlaying = MutableLiveData(false)
    val backingTrackProgress = MutableLiveData(0f)

    /**
     * File name of the type beat's stem looked up with index 0 just before an import, or null if
     * none was found; done and failed both pass it back to the repository.
     */
    private var backupAudioFileName: String? = null


    /**
     * Stays null until replaceArtwork posts the artwork file the UI should overwrite.
     */
    val shouldOpenArtworkImportEvent = MutableLiveData<File?>()
    /**
     * A MediatorLiveData only pulls from its source while it has an active observer, so value is
     * null until the screen observes it; every edit method returns early in that case.
     */
    private val customTypebeatRef = MediatorLiveData<TypeBeatEntity>().apply {
        val sourceLiveData = repository.findLocalTypeBeatFor(typebeatId)
        addSource(sourceLiveData) {
            value = it
        }
    }


    /**
     * Besides the database source, importAudioFile and onAnalysisFailed post into this directly,
     * so it can briefly differ from the stored stem.
     */
    private val currentBackingTrack = MediatorLiveData<StemEntity>().apply {
        val sourceLiveData = repository.findStemFor(typebeatId)
        addSource(sourceLiveData) {
            value = it
        }
    }


    /**
     * Needed because the constructor takes typebeatId; the unchecked cast assumes modelClass is
     * CustomProjectEditViewModel.
     */
    class Factory(
        private val application: Application,
        private val typebeatId: Long
    ) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return CustomProjectEditViewModel(
                application,
                typebeatId
            ) as T
        }
    }

    init {
        // Clears any pending artwork file, so the UI starts without a request to open the artwork
        // import.
        shouldOpenArtworkImportEvent.value = null
        // The engine calls these methods back by name
        NativeEngine.registerListener("Engine.progress", this, "onCursorProgress")
        NativeEngine.registerListener("Engine.transportState", this, "onTransportChanged")
    }

    override fun onCleared() {
        super.onCleared()
        // Removes every registration for this object, including TrackAnalyzer listeners if
        // analysis never finished.
        NativeEngine.unRegisterListener(this)
    }

    /**
     * Does nothing if the type beat has not loaded, has no default project, or that project row is
     * missing. Otherwise it updates both entities, then writes the JSON, the project and the type
     * beat, in that order.
     */
    fun updateRootNoteId(rootNoteId: Int) {
        CoroutineScope(Dispatchers.IO + Job()).launch {
            val typeBeat = customTypebeatRef.value ?: return@launch
            typeBeat.defaultProjectId?.let { projectId ->
                val projectEntity = repository.findProjectSyncFor(projectId) ?: return@launch
                projectEntity.rootNoteId = rootNoteId
                typeBeat.rootNoteId = rootNoteId
                repository.updateCustomTypeBeatJSON(typeBeat, "rootNoteId", rootNoteId)
                repository.updateProjectSync(projectEntity)
                repository.updateTypeBeatSync(typeBeat)
            }
        }
    }

    fun updateScaleNoteId(scaleNoteId: Int) {
        CoroutineScope(Dispatchers.IO + Job()).launch {
            val typeBeat = customTypebeatRef.value ?: return@launch
            typeBeat.defaultProjectId?.let { projectId ->
                val projectEntity = repository.findProjectSyncFor(projectId) ?: return@launch
                projectEntity.scaleNoteId = scaleNoteId
                typeBeat.scaleNoteId = scaleNoteId
                // The JSON key here is "scaleId", not the entity field name.
                repository.updateCustomTypeBeatJSON(typeBeat, "scaleId", scaleNoteId)
                repository.updateProjectSync(projectEntity)
                repository.updateTypeBeatSync(typeBeat)
            }
        }
    }

    fun updateBpm(bpm: Double) {
        CoroutineScope(Dispatchers.IO + Job()).launch {
            val typeBeat = customTypebeatRef.value ?: return@launch
            typeBeat.defaultProjectId?.let { projectId ->
                val projectEntity = repository.findProjectSyncFor(projectId) ?: return@launch
                projectEntity.bpm = bpm
                typeBeat.bpm = bpm
                repository.updateCustomTypeBeatJSON(typeBeat, "bpm", bpm)
                repository.updateProjectSync(projectEntity)
                repository.updateTypeBeatSync(typeBeat)
            }
        }
    }

    /**
     * The equality check runs on the caller's thread before any work is launched; TextUtils.equals
     * treats two nulls as equal.
     */
    fun updateName(name: String) {
        val typebeat = customTypebeatRef.value ?: return
        if (TextUtils.equals(name, typebeat.name)) return
        CoroutineScope(Dispatchers.Default + Job()).launch {
            typebeat.defaultProjectId?.let { projectId ->
                val projectEntity = repository.findProjectSyncFor(projectId) ?: return@launch
                projectEntity.name = name
                typebeat.name = name
                repository.updateCustomTypeBeatJSON(typebeat, "name", name)
                repository.updateProjectSync(projectEntity)
                repository.updateTypeBeatSync(typebeat)
            }
        }
    }

    /**
     * @param percentProgression FloatProgress between 0 and 1
     */
    private fun onAnalysisProgress(percentProgression: Float) {
        // Converts the 0 to 1 fraction to a whole percent, e.g. 0.374 gives 37.4, which rounds to
        // 37.
        analysisProgress.set((percentProgression * 100).roundToInt())
    }

    private fun onAnalysisDone(done: Boolean) {
        // Only a true flag triggers cleanup and persistence.
        if (!done) return
        // Removal runs 20 ms later on Main, not inside this engine callback.
        delayedUnregisterAnalysisListeners()
        analysisProgress.set(0)
        displayBackTrackAnalysis.set(false)
        // The analyzed track is stored with backupAudioFileName, the file that was in place before
        // the import.
        CoroutineScope(Job() + Dispatchers.IO).launch {
            val typebeat = customTypebeatRef.value ?: return@launch
            typebeat.defaultProjectId?.let { projectId ->
                repository.updateAnalyzedBackingTrackFor(
                    typebeat,
                    repository.findProjectSyncFor(projectId) ?: return@launch,
                    backupAudioFileName
                )
            }
        }
    }

    /**
     * Resets the progress UI and shows the add-track control again so the user can retry.
     */
    private fun onAnalysisFailed(failed: Boolean) {
        if (!failed) return
        delayedUnregisterAnalysisListeners()
        analysisProgress.set(0)
        displayBackTrackAnalysis.set(false)
        displayAddBackTrack.set(true)
        CoroutineScope(Job() + Dispatchers.IO).launch {
            // The project comes from the live native session, not from customTypebeatRef.
            val projectId = NativeSessionController.Instance?.projectEntity?.id ?: return@launch
            val restoredBackingTrack = repository.revertBackingTrackToFile(
                projectId = projectId,
                fileName = backupAudioFileName
            )
            // postValue is required because this runs on an IO thread.
            currentBackingTrack.postValue(restoredBackingTrack)
        }
    }

    /**
     * The returned LiveData gets true once the engine import yields a stem, and false on any path
     * that reaches dispatchErrorImportAudio.
     */
    fun importAudioFile(filePath: String): LiveData<Boolean> {
        importLoading.set(true)
        displayAddBackTrack.set(false)
        val successLiveData = MutableLiveData<Boolean>()
        CoroutineScope(Dispatchers.IO + Job()).launch {
            // With no active native session, the import fails at once.
            val projectEntity =
                NativeSessionController.Instance?.projectEntity ?: return@launch dispatchErrorImportAudio(
                    successLiveData
                )
            projectEntity.id?.let { projectId ->
                val typebeat = repository.findTypebeatSyncFor(projectEntity.typeBeatId)
                    ?: return@launch dispatchErrorImportAudio(successLiveData)

                // Only type beats whose productId has the user prefix are imported; any other type
                // beat falls through to the error at the end.
                if (typebeat.productId.startsWith("com.evlevan.rapmaker.user.")) {
                    // Captured before importing so onAnalysisFailed can revert to this file; a
                    // null id searches with -1.
                    backupAudioFileName =
                        repository.findStemForSync(typebeat.id ?: -1, 0)?.fileName

                    val engineImportedBackingTrack = repository.importAudioFile(
                        projectId = projectId,
                        filePath = filePath
                    )

                    if (engineImportedBackingTrack != null) {
                        currentBackingTrack.postValue(engineImportedBackingTrack)
                        successLiveData.postValue(true)
                        // Listeners are registered before analyzeTrack, so no early progress or
                        // completion callback is missed.
                        withContext(Dispatchers.Main) {
                            importLoading.set(false)
                            displayBackTrackAnalysis.set(true)
                            NativeEngine.registerListener(
                                "TrackAnalyzer.progress",
                                this@CustomProjectEditViewModel,
                                "onAnalysisProgress",
                                false
                            )
                            NativeEngine.registerListener(
                                "TrackAnalyzer.done",
                                this@CustomProjectEditViewModel,
                                "onAnalysisDone",
                                false
                            )
                            NativeEngine.registerListener(
                                "TrackAnalyzer.failed",
                                this@CustomProjectEditViewModel,
                                "onAnalysisFailed",
                                false
                            )

                            // If either path cannot be resolved, the block returns without
                            // starting analysis, but success has already been posted and the
                            // listeners stay registered.
                            val manifestPath = getAbsolutePathFor(
                                getApplication(),
                                typebeat.locationPath,
                                "manifest.json"
                            ) ?: return@withContext

                            val stemDescriptionPath = getAbsolutePathFor(
                                getApplication(),
                                "${typebeat.locationPath}/stems",
                                engineImportedBackingTrack.descriptionFileName
                            ) ?: return@withContext

                            NativeEngine.analyzeTrack(
                                filePath,
                                manifestPath,
                                stemDescriptionPath
                            )
                        }
                        // Skips the error dispatch below, which is reached when the project has no
                        // id, the product is not a user one, or the engine import returned null.
                        return@launch
                    }
                }
            }
            dispatchErrorImportAudio(successLiveData)
        }
        return successLiveData
    }

    /**
     * postValue works from any thread, while importLoading is cleared on Main.
     */
    private fun dispatchErrorImportAudio(successLiveData: MutableLiveData<Boolean>) {
        successLiveData.postValue(false)
        CoroutineScope(Dispatchers.Main + Job()).launch {
            importLoading.set(false)
        }
    }

    /**
     * Runs 20 ms later on Main, using the same three event names registered in importAudioFile.
     */
    private fun delayedUnregisterAnalysisListeners() {
        CoroutineScope(Dispatchers.Main + Job()).launch {
            delay(20L)
            NativeEngine.unRegisterListenerAt(
                "TrackAnalyzer.progress",
                this@CustomProjectEditViewModel
            )
            NativeEngine.unRegisterListenerAt(
                "TrackAnalyzer.done",
                this@CustomProjectEditViewModel
            )
            NativeEngine.unRegisterListenerAt(
                "TrackAnalyzer.failed",
                this@CustomProjectEditViewModel
            )
        }
    }

    /**
     * Read-only view so callers cannot push values into the mediator.
     */
    val typebeatReferencedForCustomProject: LiveData<TypeBeatEntity> get() {
        return customTypebeatRef
    }

    val backingTrack: LiveData<StemEntity> get() {
        return currentBackingTrack
    }

    /**
     * Posts the current artwork file for the UI to replace; nothing is posted if the type beat is
     * not loaded or its path cannot be resolved.
     */
    fun replaceArtwork() {
        CoroutineScope(Dispatchers.Default + Job()).launch {
            val typebeat = customTypebeatRef.value ?: return@launch
            val absolutePathFor = getAbsolutePathFor(
                getApplication(), typebeat.locationPath, typebeat.artworkFileName
            ) ?: return@launch
            val artworkToReplaceFile = File(absolutePathFor)
            shouldOpenArtworkImportEvent.postValue(artworkToReplaceFile)
        }
    }

    /**
     * Overwrites the artwork file in place with the picked image, then saves the type beat and
     * signals the UI.
     */
    fun updateAndCopyImage(originalImageUri: Uri) {
        CoroutineScope(Dispatchers.IO + Job()).launch {
            val customTypeBeat = customTypebeatRef.value ?: return@launch

            // A picked file that cannot be opened, or an artwork path that cannot be resolved or
            // written, ends here; closing the input stream also closes its descriptor.
            val imageAsFileDescriptor = try {
                getApplication<Application>()
                    .contentResolver
                    .openFileDescriptor(originalImageUri, "r")
            } catch (ioe: IOException) {
                null
            } ?: return@launch
            // From here on, every early return closes this stream so its descriptor is released.
            val imageInputStream = ParcelFileDescriptor.AutoCloseInputStream(imageAsFileDescriptor)


            val artworkDestinationPath = getAbsolutePathFor(
                getApplication(),
                customTypeBeat.locationPath,
                customTypeBeat.artworkFileName
            ) ?: return@launch imageInputStream.close()
            val artworkDestinationStream = try {
                // Opening the output truncates the existing artwork file before any bytes are
                // copied.
                FileOutputStream(artworkDestinationPath)
            } catch (ioe: IOException) {
                return@launch imageInputStream.close()
            }

            // Copy failures are reported to Crashlytics and printed; the type beat is saved and
            // the event posted only after a successful copy.
            CoroutineScope(Dispatchers.IO + Job()).launch {
                try {
                    copyFile(source = imageInputStream, destination = artworkDestinationStream)
                    // An empty cell artwork name is stored with every new artwork, the same as
                    // clearArtworkCell does.
                    customTypeBeat.cellArtworkFileName = ""
                    repository.updateTypeBeatSync(customTypeBeat)
                    invalidateArtworkEvent.postValue(true)
                } catch (ioe: IOException) {
                    FirebaseCrashlytics.getInstance().recordException(ioe)
                    ioe.printStackTrace()
                }
            }
        }
    }

    /**
     * Stores an empty cell artwork name without touching the main artwork file.
     */
    fun clearArtworkCell() {
        CoroutineScope(Dispatchers.Default + Job()).launch {
            val customTypeBeat = customTypebeatRef.value ?: return@launch
            customTypeBeat.cellArtworkFileName = ""
            repository.updateTypeBeatSync(customTypeBeat)
            invalidateArtworkEvent.postValue(true)
        }
    }

    /**
     * Called by the engine through the name registered in init; postValue keeps it safe from a
     * non-main thread.
     */
    private fun onCursorProgress(normalizedProgress: Float) {
        backingTrackProgress.postValue(normalizedProgress)
    }

    private fun onTransportChanged(state: Int) {
        // Only transportPlaying and transportRecording count as playing; any other state clears
        // isPlaying.
        isPlaying.postValue(state == TransportState.transportPlaying || state == TransportState.transportRecording)
    }
}
