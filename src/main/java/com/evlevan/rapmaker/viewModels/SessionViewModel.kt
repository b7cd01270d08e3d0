/*
 * Backs a session screen. setProjectId loads a project, its beat and its stems on an IO coroutine,
 * turns each stem's RMS levels into per-channel silence arrays, and then fills the observable
 * fields on the main thread. A native engine listener for the track length keeps durationInSec
 * current, and refreshNumBars and refreshProjectAudioInfo are recomputed from that value and from
 * bpm. The seek methods turn bar indices into a normalized engine position. importAudioFile stores
 * a new backing track and starts native analysis, which reports back through three listeners:
 * success reloads the project, and failure reverts to the file name saved in backupAudioFileName.
 */
package com.evlevan.rapmaker.viewModels

import android.app.Application
import android.net.Uri
import android.text.TextUtils
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evlevan.rapmaker.R
import com.evlevan.rapmaker.app.RapMakerApp
import com.evlevan.rapmaker.controllers.DataRepository
import com.evlevan.rapmaker.controllers.NativeSessionController
import com.evlevan.rapmaker.database.entities.ProjectEntity
import com.evlevan.rapmaker.database.entities.TypeBeatEntity
import com.evlevan.rapmaker.native_.NativeEngine
import com.evlevan.rapmaker.utils.JSONUtils
import com.evlevan.rapmaker.utils.NUM_BARS_PER_SCREEN
import com.evlevan.rapmaker.utils.NUM_STEMS_CHANNEL
import com.evlevan.rapmaker.utils.StringUtils
import com.evlevan.rapmaker.utils.generateIncrementalFileName
import com.evlevan.rapmaker.utils.getAbsolutePathFor
import java.io.File
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("unused")
class SessionViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * The application must be a RapMakerApp for this cast to succeed, because the repository is
     * read from it.
     */
    private val repository: DataRepository = getApplication<RapMakerApp>().repository

    /**
     * Assigned on the main thread at the end of setProjectId and null until then, so
     * refreshProjectAudioInfo and computeExportDirectoryPath return early before a project has
     * loaded.
     */
    var currentProject: ProjectEntity? = null

    val currentArtworkUri = ObservableField<String>()
    val squareArtworkPath = ObservableField<String>()
    val projectAudioInfo = ObservableField<String>()
    val projectName = ObservableField<String>()

    /**
     * bpm comes from the project and durationInSec from the engine's length callback;
     * refreshNumBars needs both, and a zero in either gives zero bars.
     */
    var bpm = 0f
    var durationInSec = 0f

    /**
     * One LiveData per channel, indexed by stem.channel, so a stem channel outside
     * 0 until NUM_STEMS_CHANNEL would throw.
     */
    val silenceArrays = Array(NUM_STEMS_CHANNEL) { MutableLiveData<IntArray>(IntArray(8)) }

    /**
     * Indexed like channelHasStem in setProjectId; an entry is true only when a stem on that
     * channel resolved to a description path.
     */
    val activeChannels = arrayOf(
        ObservableBoolean(true),
        ObservableBoolean(true),
        ObservableBoolean(true),
        ObservableBoolean(true),
    )
    /**
     * Shown only for a user beat without stems, hidden when an import starts, and shown again when
     * analysis fails.
     */
    val displayAddBackTrack = ObservableBoolean(false)
    val displayBackTrackAnalysis = ObservableBoolean(false)
    val importLoading = ObservableBoolean(false)

    val analysisProgress = ObservableInt(0)  // from 0 to 100

    val numBars = ObservableInt()

    val channel1DrawableRes = ObservableInt(R.drawable.picto_channel1)

    /**
     * File name of the channel 0 stem, captured just before an import replaces it, and handed to
     * the repository on analysis success or to the revert on failure.
     */
    private var backupAudioFileName: String? = null

    init {
        // The listener is named by string, so this string must keep matching the private method
        // onDurationChanged below.
        NativeEngine.registerListener("Engine.lengthInSeconds", this, "onDurationChanged")
    }

    override fun onCleared() {
        super.onCleared()
        NativeEngine.unRegisterListener(this)
    }

    fun setProjectId(currentProjectId: Long) {
        // Each call builds a fresh scope with its own Job, so the load is not tied to the view
        // model's lifetime.
        CoroutineScope(Job() + Dispatchers.IO).launch {
            // A missing project, beat or beat id ends the load silently and leaves every field as
            // it was.
            val projectEntity = repository.findProjectSyncFor(currentProjectId) ?: return@launch
            val beatEntity = repository.findTypebeatSyncFor(projectEntity.typeBeatId) ?: return@launch
            val typeBeatId = beatEntity.id ?: return@launch
            val stems = repository.getSyncStems(typeBeatId)
            val locationPath = beatEntity.locationPath
            val channelHasStem = arrayOf(false, false, false, false)
            // With no stems, only channel 0 is cleared, and the other channels keep their previous
            // arrays (initially eight zeros).
            if (stems.isEmpty()) {
                silenceArrays[0].postValue(IntArray(0))
            } else {
                for (stem in stems) {
                    val jsonFilePath = getApplication<Application>().getAbsolutePathFor(locationPath, "stems/${stem.descriptionFileName}")
                            ?: continue

                    val jsonFile = File(jsonFilePath)
                    // The channel is marked before the existence check, so a stem whose
                    // description file is missing still activates its channel but leaves its
                    // silence array unchanged.
                    channelHasStem[stem.channel] = true

                    if (!jsonFile.exists()) continue

                    val json = JSONUtils.readJSONFile(jsonFile)
                    val rmsLevels = json?.optJSONArray("rmsLevels")
                    if (rmsLevels != null) {
                        // Each level above 0.001 becomes 2, and everything else becomes 0,
                        // including missing or non-numeric entries read as 0.0; for example,
                        // [0.0005, 0.2] gives [0, 2].
                        val data = IntArray(rmsLevels.length()) { index ->
                            if ((rmsLevels.optDouble(index, 0.0)) > 0.001) 2 else 0
                        }
                        // postValue is used because this runs on IO; if two stems share a channel,
                        // the later one overwrites the earlier.
                        silenceArrays[stem.channel].postValue(data)
                    } else {
                        silenceArrays[stem.channel].postValue(IntArray(0))
                    }
                }
            }

            // currentProject and the bound observables are written only on the main thread.
            withContext(Dispatchers.Main) {
                currentProject = projectEntity
                currentArtworkUri.set(computeBannerArtUri(projectEntity, beatEntity).toString())
                squareArtworkPath.set(computeSquareArtworkPath(projectEntity, beatEntity))
                projectName.set(projectEntity.name)
                bpm = projectEntity.bpm.toFloat()
                // User-imported beats are recognised by this productId prefix, the same check
                // importAudioFile uses to allow a new backing track.
                val isUserBeat = beatEntity.productId.startsWith("com.evlevan.rapmaker.user.")

                channel1DrawableRes.set(if (isUserBeat) R.drawable.picto_wavesample else R.drawable.picto_channel1)

                displayAddBackTrack.set(isUserBeat && stems.isEmpty())

                for (i in activeChannels.indices) {
                    activeChannels[i].set(channelHasStem[i])
                }

                // Until the engine reports a length, durationInSec is 0, so the bar count starts
                // at 0.
                refreshNumBars()
                refreshProjectAudioInfo()
            }
        }
    }

    /**
     * Snaps to the start of a bar: with 32 bars, 0.53 gives 16.96, truncated to bar 16, which
     * seeks to 0.5.
     */
    fun seekByBar(normalizedProgress: Float) {
        val numBars = numBars.get()
        if (numBars == 0) return
        val targetBarIndex = (normalizedProgress * numBars).toInt()
        val progressFloat = (targetBarIndex / numBars.toFloat())
        NativeEngine.broadcastValueFloat("Engine.seek", progressFloat)
    }

    /**
     * Builds a string such as "<bpm> BPM / <note> <scale> / <duration>"; note and scale ids
     * outside the resource arrays fall back to each array's first entry.
     */
    fun refreshProjectAudioInfo() {
        val entity = currentProject ?: return
        val bpmString = "${StringUtils.oneDecimalFormat.format(bpm)} BPM"
        val noteId = entity.rootNoteId
        val scaleId = entity.scaleNoteId
        val notes = getApplication<RapMakerApp>().resources.getStringArray(R.array.rootNotes)
        val scales = getApplication<RapMakerApp>().resources.getStringArray(R.array.scaleNotes)
        val notesString = "${if (noteId in notes.indices) notes[noteId] else notes[0]} ${if (scaleId in scales.indices) scales[scaleId] else scales[0]}"
        // Seconds are turned into milliseconds for the formatter, so 61.5 s becomes 61500.
        val durationString = StringUtils.convertTimeToPresentableString((durationInSec * 1000).roundToLong(), true)
        projectAudioInfo.set("$bpmString / $notesString / $durationString")
    }

    fun setWindowBarIndex(currentBarIndex: Int) {
        val numBars = numBars.get()
        if (numBars == 0) return
        // Windows are NUM_BARS_PER_SCREEN bars wide. With 32 bars, window 2 starts at bar 16 and
        // seeks to 0.5; the value is not clamped to 1.
        val targetBarIndex = currentBarIndex * NUM_BARS_PER_SCREEN
        val progressFloat = (targetBarIndex.toFloat() / numBars)
        NativeEngine.broadcastValueFloat("Engine.seek", progressFloat)
    }

    /**
     * The project's own artwork comes first; without it, the beat's artworkFileName is used when
     * cellArtworkFileName is empty, and cellArtworkFileName otherwise.
     */
    private fun computeBannerArtUri(projectEntity: ProjectEntity, typeBeatEntity: TypeBeatEntity): Uri? {
        val sessionArtFileName = projectEntity.originalArtworkFilename
        val absolutePath = if (sessionArtFileName != null) {
            getApplication<Application>().getAbsolutePathFor(typeBeatEntity.locationPath, sessionArtFileName)
        } else if (TextUtils.isEmpty(typeBeatEntity.cellArtworkFileName)) {
            getApplication<Application>().getAbsolutePathFor(typeBeatEntity.locationPath, typeBeatEntity.artworkFileName)
        } else {
            getApplication<Application>().getAbsolutePathFor(typeBeatEntity.locationPath, typeBeatEntity.cellArtworkFileName)
        }
        if (absolutePath == null) return null
        return Uri.fromFile(File(absolutePath))
    }

    /**
     * Unlike the banner, this never uses the cell artwork: it takes the project artwork or else
     * the beat's artworkFileName.
     */
    private fun computeSquareArtworkPath(projectEntity: ProjectEntity, typeBeatEntity: TypeBeatEntity): String? {
        val sessionArtFileName = projectEntity.originalArtworkFilename
        val absolutePath = if (sessionArtFileName != null) {
            getApplication<Application>().getAbsolutePathFor(typeBeatEntity.locationPath, sessionArtFileName)
        } else {
            getApplication<Application>().getAbsolutePathFor(typeBeatEntity.locationPath, typeBeatEntity.artworkFileName)
        }
        return absolutePath
    }

    /**
     * Uses one folder per project id under the app's export directory and asks
     * generateIncrementalFileName for the next free name; it returns null when there is no project
     * or no name.
     */
    fun computeExportDirectoryPath() : String? {
        val projectEntity = currentProject ?: return null

        val exportDir = getApplication<RapMakerApp>().exportDirectory
        val directory = File(exportDir, projectEntity.id.toString())
        if (!directory.exists()) {
            directory.mkdirs()
        }
        val exportFileName = directory.generateIncrementalFileName("version", ".mp4", 999) ?: return null
        val outputFile = File(directory, exportFileName)
        return outputFile.path
    }

    fun updateLyrics(newLyrics: String) {
        CoroutineScope(Job() + Dispatchers.IO).launch {
            // The lyrics are set on currentProject from the IO thread, so a project loaded later
            // by setProjectId can replace this entity.
            currentProject?.lyrics = newLyrics
            val projectEntity = currentProject ?: return@launch
            // The session controller saves the loaded project whole, with its audio parameters: the
            // lyrics go into that entity too, so neither save undoes the other.
            val loadedProject = NativeSessionController.getInstance()?.projectEntity?.takeIf { it.id == projectEntity.id }
            loadedProject?.lyrics = newLyrics
            // Saves the controller's entity when its id matches, and the view model's own entity
            // otherwise.
            repository.updateProjectSync(loadedProject ?: projectEntity)
        }
    }

    /**
     * Reports failure to the caller and clears the loading flag on the main thread.
     */
    private fun dispatchErrorImportAudio(successLiveData: MutableLiveData<Boolean>) {
        successLiveData.postValue(false)
        CoroutineScope(Job() + Dispatchers.Main).launch {
            importLoading.set(false)
        }
    }

    /**
     * The flags are set on the calling thread. The returned LiveData receives exactly one value
     * per call: false from any failed step, or true once the stem is stored.
     */
    fun importAudioFile(filePath: String): LiveData<Boolean> {
        importLoading.set(true)
        displayAddBackTrack.set(false)
        val successLiveData = MutableLiveData<Boolean>()

        CoroutineScope(Job() + Dispatchers.IO).launch {
            val sessionController = NativeSessionController.getInstance()
            if (sessionController == null) {
                dispatchErrorImportAudio(successLiveData)
                return@launch
            }
            val sessionProject = sessionController.projectEntity
            if (sessionProject == null) {
                dispatchErrorImportAudio(successLiveData)
                return@launch
            }
            val projectId = sessionProject.id
            if (projectId == null) {
                dispatchErrorImportAudio(successLiveData)
                return@launch
            }
            val beatEntity = repository.findTypebeatSyncFor(sessionProject.typeBeatId)
            if (beatEntity == null) {
                dispatchErrorImportAudio(successLiveData)
                return@launch
            }

            if (!beatEntity.productId.startsWith("com.evlevan.rapmaker.user.")) {
                // cannot add backtrack to non imported song
                dispatchErrorImportAudio(successLiveData)
                return@launch
            }
            // A beat without an id is looked up as -1.
            val stemEntity = repository.findStemForSync(beatEntity.id ?: -1, 0)
            backupAudioFileName = stemEntity?.fileName

            val importedStem = repository.importAudioFile(projectId, filePath)
            if (importedStem == null) {
                dispatchErrorImportAudio(successLiveData)
                return@launch
            }

            // True means only that the file was imported; how analysis ends is shown through
            // displayBackTrackAnalysis and the listeners, not through this LiveData.
            successLiveData.postValue(true)

            withContext(Dispatchers.Main) {
                importLoading.set(false)
                displayBackTrackAnalysis.set(true)
                // All three listeners are registered before analyzeTrack starts, so the first
                // events have a receiver.
                NativeEngine.registerListener("TrackAnalyzer.progress", this@SessionViewModel, "onAnalysisProgress", false)
                NativeEngine.registerListener("TrackAnalyzer.done", this@SessionViewModel, "onAnalysisDone", false)
                NativeEngine.registerListener("TrackAnalyzer.failed", this@SessionViewModel, "onAnalysisFailed", false)

                // If either path cannot be resolved, analysis is never started.
                val manifestPath = getApplication<Application>().getAbsolutePathFor(beatEntity.locationPath, "manifest.json") ?: return@withContext
                val outputJsonPath = getApplication<Application>().getAbsolutePathFor("${beatEntity.locationPath}/stems", importedStem.descriptionFileName)
                    ?: return@withContext
                NativeEngine.analyzeTrack(filePath, manifestPath, outputJsonPath)
            }
        }

        return successLiveData
    }

    private fun onAnalysisProgress(normalizedProgress : Float) {
        // The engine sends progress as 0 to 1; 0.456 becomes 46.
        analysisProgress.set((normalizedProgress * 100).roundToInt())
    }

    /**
     * Acts only on true. It hides the analysis UI, stores the analyzed track with the saved backup
     * name, has the controller load the beat's default project, and then reruns setProjectId to
     * reload stems and fields.
     */
    private fun onAnalysisDone(passedAnalysis : Boolean) {
        if (!passedAnalysis) return
        // Unregistering is deferred by 20 ms on the main thread instead of happening inside the
        // engine's call to this method.
        delayedUnregisterAnalysisListeners()
        analysisProgress.set(0)
        displayBackTrackAnalysis.set(false)
        CoroutineScope(Job() + Dispatchers.IO).launch {
            val projectEntity = currentProject ?: return@launch
            val currentProjectId = projectEntity.id ?: return@launch
            val currentBeat = repository.findTypebeatSyncFor(projectEntity.typeBeatId) ?: return@launch
            repository.updateAnalyzedBackingTrackFor(currentBeat, currentProject ?: return@launch, backupAudioFileName)
            val sessionController = NativeSessionController.getInstance()
            if (sessionController != null) {
                sessionController.loadProject(currentBeat.defaultProjectId ?: return@launch)
            }
            setProjectId(currentProjectId)
        }
    }

    /**
     * Acts only on true. It brings back the add-backtrack button and reverts the stored track to
     * the backup name, using the controller's project id rather than currentProject.
     */
    private fun onAnalysisFailed(failed : Boolean) {
        if (!failed) return
        delayedUnregisterAnalysisListeners()
        analysisProgress.set(0)
        displayBackTrackAnalysis.set(false)
        displayAddBackTrack.set(true)
        CoroutineScope(Job() + Dispatchers.IO).launch {
            val currentProject = NativeSessionController.getInstance()?.projectEntity ?: return@launch
            val projectId = currentProject.id ?: return@launch
            repository.revertBackingTrackToFile(projectId, backupAudioFileName)
        }
    }

    private fun delayedUnregisterAnalysisListeners() {
        CoroutineScope(Job() + Dispatchers.Main).launch {
            delay(20)
            NativeEngine.unRegisterListenerAt("TrackAnalyzer.progress", this@SessionViewModel)
            NativeEngine.unRegisterListenerAt("TrackAnalyzer.done", this@SessionViewModel)
            NativeEngine.unRegisterListenerAt("TrackAnalyzer.failed", this@SessionViewModel)
        }
    }

    private fun onDurationChanged(seconds : Float) {
        durationInSec = seconds
        refreshNumBars()
        refreshProjectAudioInfo()
    }

    private fun refreshNumBars() {
        // Bars are counted as four beats each and rounded: 90 bpm for 100 s gives 150 beats, 37.5
        // bars, rounded to 38.
        val beats = durationInSec * bpm / 60
        numBars.set((beats / 4.0).roundToInt())
    }

}
