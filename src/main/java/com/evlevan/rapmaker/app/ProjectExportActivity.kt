/*
 * Shows one exported track and lets the user preview, tag, illustrate and share it; when started
 * with a project path instead of a stored export id, it first runs the export through
 * NativeEngine. In that export path, onCreate registers onExportProgress and onExportDone as
 * engine listeners, switches to the exporting layout and starts the export. A successful
 * onExportDone asks the view model to create the export record, and the projectExport observer
 * then restores the normal layout and loads the audio into the MediaPlayer. The observer also
 * writes the export id into the intent, so a recreated activity loads the stored export instead of
 * exporting again. Preview playback, cursor seeking, debounced artist and name edits, artwork
 * replacement through activity results and sharing through FileProvider all act on that one loaded
 * export.
 */
package com.evlevan.rapmaker.app

import android.app.AlertDialog
import android.content.Intent
import android.content.res.ColorStateList
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.ImageViewCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import androidx.transition.TransitionManager

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.evlevan.rapmaker.R
import com.evlevan.rapmaker.databinding.ActivityProjectExportBinding
import com.evlevan.rapmaker.native_.NativeEngine
import com.evlevan.rapmaker.utils.REQUEST_PICK_IMAGE
import com.evlevan.rapmaker.utils.REQUEST_TAKE_PICTURE
import com.evlevan.rapmaker.utils.copyFile
import com.evlevan.rapmaker.viewModels.ProjectExportViewModel
import com.squareup.picasso.Picasso

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProjectExportActivity : RapMakerActivityBase() {

    lateinit var binding: ActivityProjectExportBinding
    lateinit var viewModel: ProjectExportViewModel
    /**
     * Holds the default layout, captured from the inflated root in onCreate; the observer
     * reapplies it once an export record is available.
     */
    val projectExistingConstraintSet: ConstraintSet = ConstraintSet()
    /**
     * Holds the constraints of the alternate exporting layout, applied while the native export is
     * running.
     */
    val projectExportingConstraintSet: ConstraintSet = ConstraintSet()
    /**
     * True only from the start of an export in onCreate until a successful onExportDone; onStop
     * and onDestroy choose what to tear down by it.
     */
    var isExportingProject = false
    /**
     * One player for the activity's lifetime: it is reset and prepared again whenever the export
     * file path changes, and released in onDestroy.
     */
    val player = MediaPlayer()
    var previewPlayerJob: Job? = null
    /**
     * Path currently loaded into the player; comparing against it keeps re-emissions of the same
     * export from preparing the player again.
     */
    var exportSoundFilePath: String? = null
    /**
     * Set when new artwork arrives while the activity isn't started, and consumed by onStart.
     */
    var needsToRefreshArtwork = false

    /**
     * Playback position as a fraction of duration, e.g. 30000 ms into a 120000 ms track gives
     * 0.25; a non-positive duration yields 0 rather than a division by zero or a negative
     * fraction.
     */
    fun getPreviewingProgressFormula(): Float {
        return if (player.duration <= 0) {
            0f
        } else {
            player.currentPosition.toFloat() / player.duration.toFloat()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_project_export)

        projectExportingConstraintSet.clone(this, R.layout.activity_project_export_exporting)
        // Must run right after setContentView and before any applyTo, so that it captures the
        // default layout rather than the exporting one.
        projectExistingConstraintSet.clone(binding.root as ConstraintLayout)

        // The intent extra wins over saved state; -1 from either source, or a missing bundle,
        // means there is no stored export to show.
        var projectExportIdReceived =
            if (intent.hasExtra("project_export_id"))
                intent.getLongExtra("project_export_id", -1)
            else
                savedInstanceState?.getLong("project_export_id", -1) ?: -1
        if (projectExportIdReceived >= 0) {
            val factory = ProjectExportViewModel.Factory(application, projectExportIdReceived)
            viewModel = ViewModelProvider(this, factory).get(ProjectExportViewModel::class.java)
        } else if (intent.hasExtra("project_export_path")) {
            // Throws if the extra key is present but holds null.
            val exportingProjectPath = intent.getStringExtra("project_export_path")!!
            val originatedProjectId = intent.getLongExtra("project_id", -1)

            val factory = ProjectExportViewModel.Factory(
                application,
                exportingProjectPath,
                originatedProjectId
            )
            viewModel = ViewModelProvider(this, factory).get(ProjectExportViewModel::class.java)

            // The listener names are matched to the methods onExportProgress and onExportDone
            // below, so renaming those methods silently stops the callbacks.
            NativeEngine.registerListener(
                "Engine.exportProgress",
                this,
                "onExportProgress",
                false
            )
            NativeEngine.registerListener("Engine.exportDone", this, "onExportDone", false)
            isExportingProject = true

            // Shows the exporting layout for the whole export; the projectExport observer switches
            // back once a record exists.
            projectExportingConstraintSet.applyTo(binding.root as ConstraintLayout)
            (CoroutineScope(Job() + Dispatchers.Main)).launch {
                // Runs on the main thread after onCreate returns; the peaks path next to the
                // output is set up before the export itself is started.
                NativeEngine.loadOrCreateExportPathAt("$exportingProjectPath.peaks")
                NativeEngine.startExportAt(exportingProjectPath)
            }

        }

        // Fires on the first load and again on every later change to the export; null values, such
        // as before an export record exists, are ignored.
        viewModel.projectExport.observe(this, Observer {
            if (it == null) {
                return@Observer
            }
            TransitionManager.beginDelayedTransition(binding.root as ConstraintLayout)
            projectExistingConstraintSet.applyTo(binding.root as ConstraintLayout)
            // Lets onSaveInstanceState and a later recreation take the stored-id branch in
            // onCreate instead of exporting again.
            this@ProjectExportActivity.intent.putExtra("project_export_id", it.id)

            // Artist or name updates re-emit the same file path, so the player keeps its position
            // and is only reloaded for a new file.
            if (exportSoundFilePath != it.filePath) {
                exportSoundFilePath = it.filePath
                try {
                    // Reset puts the player back in the idle state, which setDataSource requires
                    // even when a file was already prepared.
                    player.reset()
                    player.setDataSource(exportSoundFilePath)
                    player.prepare()
                    NativeEngine.loadOrCreateExportPathAt("$exportSoundFilePath.peaks")
                } catch (e: java.lang.Exception) {
                    // Any loading failure is recorded along with whether the file exists, and the
                    // user gets a toast, while the rest of the screen stays usable.
                    FirebaseCrashlytics.getInstance().recordException(e)
                    if (TextUtils.isEmpty(exportSoundFilePath))
                        FirebaseCrashlytics.getInstance()
                            .log("Issue with record file because it is empty")
                    else
                        FirebaseCrashlytics.getInstance()
                            .log("Issue with record file : $exportSoundFilePath , does it exist? ${File(
                                exportSoundFilePath!!
                            ).exists()}")
                    Toast.makeText(
                        application,
                        R.string.error_preview_record,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        })
        // A single empty state set matches every view state, so the play icon is tinted with the
        // accent colour whether selected or not.
        val filterStates = ColorStateList(
            arrayOf(
                intArrayOf()
            ),
            intArrayOf(
                ResourcesCompat.getColor(resources, R.color.colorAccent, null)
            )
        )
        ImageViewCompat.setImageTintList(binding.previewPlay, filterStates)
        binding.previewPlay.setOnClickListener {
            // Starts playback and polls the position every 200 ms; the previous poller is
            // cancelled first so at most one updates the cursor.
            if (player.isPlaying.not()) {
                player.start()
                previewPlayerJob?.cancel()
                previewPlayerJob = (CoroutineScope(Job() + Dispatchers.Main)).launch {
                    while (isActive) {
                        delay(200)
                        binding.exportCursorPeak.currentCursorPosition =
                            getPreviewingProgressFormula()
                    }
                }

            } else {
                // A second tap acts as stop: it rewinds to the start, pauses and resets the cursor
                // to 0.
                player.seekTo(0)
                player.pause()
                previewPlayerJob?.cancel()
                binding.exportCursorPeak.currentCursorPosition = 0f
            }
            // The selected state mirrors playback so the button's drawable can show play or stop.
            binding.previewPlay.isSelected = player.isPlaying
        }
        binding.backBtn.setOnClickListener {
            finish()
        }

        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // Null when no artist has been saved yet; the layout reads it through the binding.
        val defaultArtist = sharedPreferences.getString("artist_name", null)
        binding.defaultArtist = defaultArtist

        // Debounce: each edit cancels the pending job and schedules a new one 500 ms later, so
        // typing three letters quickly writes one update holding all three.
        var updateArtistName: Job? = null
        binding.exportArtistValue.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateArtistName?.cancel()
                updateArtistName = (CoroutineScope(Job() + Dispatchers.Main)).launch {
                    delay(500)
                    // Skips the write when the text already equals the stored artist.
                    if (TextUtils.equals(s.toString(), viewModel.projectExport.value?.artist)) {
                        return@launch
                    }
                    viewModel.updateArtist(s.toString())
                    // Remembered in preferences as the default artist for later exports.
                    sharedPreferences.edit().putString("artist_name", s.toString()).apply()
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                // no-op
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // no-op
            }
        })
        // Same 500 ms debounce for the track name, which, unlike the artist, is not saved to
        // preferences.
        var updateTrackName: Job? = null
        binding.exportTrackNameValue.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateTrackName?.cancel()
                updateTrackName = (CoroutineScope(Job() + Dispatchers.Main)).launch {
                    delay(500)
                    if (TextUtils.equals(s.toString(), viewModel.projectExport.value?.name)) {
                        return@launch
                    }
                    viewModel.updateName(s.toString())
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                // no-op
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // no-op
            }
        })

        // Seeks to where the finger is: x = 150 on a 600 px wide view gives 0.25, which on a
        // 120000 ms track seeks to 30000 ms and puts the cursor at 0.25; returning true consumes
        // every touch event.
        binding.exportCursorPeak.setOnTouchListener { view, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN,
                MotionEvent.ACTION_MOVE -> {
                    if (player.duration != -1) {
                        val formulaPosition = motionEvent.x / view.width
                        player.seekTo((player.duration * formulaPosition).roundToInt())
                        binding.exportCursorPeak.currentCursorPosition = formulaPosition
                    }
                }
            }
            true
        }

        binding.replaceImageBtn.setOnClickListener {
            launchImageIntent()
        }

        // Shares the exported file as an audio content URI; getUriForFile throws
        // IllegalArgumentException for a path outside the provider's roots, which is caught,
        // recorded and shown as a toast naming the path.
        binding.shareTrackBtn.setOnClickListener {
            val shareIntent = Intent(Intent.ACTION_SEND)
            try {
                shareIntent.putExtra(
                    Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                        this,
                        getString(R.string.file_provider_authority),
                        File(exportSoundFilePath ?: "")
                    )
                )
                shareIntent.type = "audio/*"
                FirebaseAnalytics.getInstance(this).logEvent("clickedShare", null)
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_record_to)))
            } catch (e: java.lang.IllegalArgumentException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                Toast.makeText(
                    this,
                    getString(R.string.error_export_file, exportSoundFilePath ?: ""),
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        // Needed for LiveData expressions in the layout to update while the activity is active.
        binding.lifecycleOwner = this
        binding.projectExportModel = viewModel
    }

    /**
     * Applies an artwork change that arrived while the activity was stopped.
     */
    override fun onStart() {
        super.onStart()
        if (needsToRefreshArtwork) {
            needsToRefreshArtwork = false
            refreshArtwork()
        }
    }

    override fun onStop() {
        super.onStop()
        // During an export the engine listeners stay registered across onStop, so progress and
        // completion still reach the activity in the background.
        if (!isExportingProject) {
            // Rewound and paused as a second tap does: the player stays prepared on the same
            // file, so a tap on play after returning starts the preview again.
            if (player.isPlaying) {
                player.seekTo(0)
                player.pause()
            }
            NativeEngine.unRegisterListener(this)
        }
        // The cursor poller is cancelled in both cases, since the view isn't visible.
        previewPlayerJob?.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isExportingProject) {
            // Leaving mid-export (failure included, since the flag stays set) asks the engine to
            // cancel, and stops listening, so a later export's completion isn't recorded here too.
            NativeEngine.broadcastValueBool("Engine.cancelExport", true)
            NativeEngine.unRegisterListener(this)
        }
        // Released unconditionally, so the player can't be used after this.
        player.release()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only a stored export id is saved; if it's absent nothing is written.
        if (intent.hasExtra("project_export_id")) {
            outState.putLong(
                "project_export_id",
                intent.getLongExtra("project_export_id", -1)
            )
        }
    }

    /**
     * Asks whether to pick new artwork from the gallery or take a photo, then starts the matching
     * activity for a result.
     */
    private fun launchImageIntent() {
        val imagePickIntent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        val takePhotoIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.select_action)
        // Item 0 is the gallery and item 1 the camera. The request codes REQUEST_PICK_IMAGE and
        // REQUEST_TAKE_PICTURE must match onActivityResult.
        builder.setItems(R.array.imageChooserActions) { _, actionNumber ->
            val requestCode: Int
            // Starts as the gallery intent and is replaced only in the camera case.
            var intent = imagePickIntent
            when (actionNumber) {
                0 -> {
                    // pick an image from the gallery
                    requestCode = REQUEST_PICK_IMAGE
                }
                1 -> {
                    // take a photo straight into the artwork file
                    requestCode = REQUEST_TAKE_PICTURE
                    // The camera case needs an export with an artwork path; without one the dialog
                    // closes and nothing is launched.
                    val projectExport = viewModel.projectExport.value ?: return@setItems
                    val file = File(projectExport.artworkFilePath ?: return@setItems)
                    takePhotoIntent.putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(
                            this,
                            getString(R.string.file_provider_authority),
                            file
                        )
                    )
                    intent = takePhotoIntent
                }
                else -> return@setItems
            }
            startActivityForResult(intent, requestCode)
        }
        builder.show()
    }

    // Invoked by the native engine through the registered listener name
    @Suppress("UNUSED")
    fun onExportProgress(progress: Float) {
        // Converts the engine's fraction to a whole percentage, e.g. 0.456 becomes 46.
        val progressPercentage = (progress * 100f).roundToInt()
        viewModel.exportProgress.set(progressPercentage)
    }

    // Invoked by the native engine through the registered listener name
    @Suppress("UNUSED")
    fun onExportDone(exportSuccess: Boolean) {
        // A failed export leaves the flag set and the exporting layout in place.
        if (exportSuccess.not()) return
        isExportingProject = false
        // When projectExport later emits the new record, the observer in onCreate restores the
        // layout and loads the file for preview.
        viewModel.createProjectExport()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled pickers and camera captures change nothing.
        if (resultCode != RESULT_OK) {
            return
        }
        when (requestCode) {
            REQUEST_PICK_IMAGE -> {
                // Without a loaded export there's no artwork path to write to, so the result is
                // dropped.
                val projectExport = viewModel.projectExport.value ?: return
                if (data != null) {
                    data.data?.let {
                        // Returns from onActivityResult without copying when either the descriptor
                        // or the artwork path is null.
                        val inputDescriptor = contentResolver.openFileDescriptor(it, "r")
                        val fileInputStream = FileInputStream(
                            inputDescriptor?.fileDescriptor ?: return
                        )
                        val outputFileOutputStream = FileOutputStream(
                            projectExport.artworkFilePath ?: return
                        )
                        (CoroutineScope(Job() + Dispatchers.IO)).launch {
                            // The copy runs on an IO thread; the refresh is then posted back to
                            // the main thread.
                            copyFile(fileInputStream, outputFileOutputStream)
                            withContext(Dispatchers.Main) {
                                // Refreshes now if the activity is visible, otherwise defers to
                                // onStart through needsToRefreshArtwork.
                                if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                                    refreshArtwork()
                                } else {
                                    needsToRefreshArtwork = true
                                }
                            }
                        }
                    }
                }
            }
            REQUEST_TAKE_PICTURE -> {
                // The camera wrote straight into the artwork file through EXTRA_OUTPUT, so only
                // the view needs refreshing.
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    refreshArtwork()
                } else {
                    needsToRefreshArtwork = true
                }
            }
        }
    }

    fun refreshArtwork() {
        val projectExport = viewModel.projectExport.value ?: return
        val artworkPathUri = Uri.fromFile(
            File(projectExport.artworkFilePath ?: return)
        )
        // The artwork URI stays the same while its contents change, so Picasso's cached copy must
        // be dropped or the old image would be shown.
        Picasso.get().invalidate(artworkPathUri)
        Picasso.get().load(artworkPathUri).into(binding.exportArtwork)
    }
}
