/*
 * Lets the user edit a custom project tied to the type beat whose id comes in the intent: its
 * name, BPM, key root and scale, artwork and backing track. Each edit is sent to
 * CustomProjectEditViewModel, and observers on its LiveData fill the bound views. When the type
 * beat entity arrives, its default project is loaded into the native session. The project that was
 * loaded before this screen opened is loaded again in onDestroy, unless the open button cleared it
 * or a child activity launched for a result is still in front. Results from the gallery, the
 * camera and the file importer come back through onActivityResult, keyed by the companion request
 * codes.
 */
package com.evlevan.rapmaker.app

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.evlevan.rapmaker.R
import com.evlevan.rapmaker.controllers.NativeSessionController
import com.evlevan.rapmaker.databinding.ActivityEditCustomProjectBinding
import com.evlevan.rapmaker.native_.NativeEngine
import com.evlevan.rapmaker.utils.getAbsolutePathFor
import com.evlevan.rapmaker.viewModels.CustomProjectEditViewModel
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class CustomProjectEditActivity : AppCompatActivity(R.layout.activity_edit_custom_project) {

    /**
     * Id of the session project that was current when this screen first opened; -1 means there is
     * nothing to restore in onDestroy.
     */
    private var previousProjectLoadedId = -1L
    /**
     * Set to false just before starting any child activity for a result and back to true in
     * onResume; onDestroy restores the previous project only while this is true.
     */
    var reloadPreviousProject = true

    private lateinit var binding: ActivityEditCustomProjectBinding
    lateinit var viewModel: CustomProjectEditViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the saved id is used, because the session would by then hold the project
        // this screen loaded itself, not the one to go back to.
        if (savedInstanceState == null) {
            previousProjectLoadedId = NativeSessionController.getInstance()?.getCurrentProjectId() ?: -1
        } else {
            previousProjectLoadedId = savedInstanceState.getLong("project_id", -1)
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_custom_project)

        // A missing extra gives -1, which is passed unchanged to the view model factory.
        val typeBeatId = intent.getLongExtra("typebeat_id", -1)

        viewModel = ViewModelProvider(this, CustomProjectEditViewModel.Factory(application, typeBeatId))
            .get(CustomProjectEditViewModel::class.java)

        binding.editModel = viewModel
        binding.lifecycleOwner = this

        binding.backBtn.setOnClickListener {
            finish()
        }

        binding.previewPlay.setOnClickListener {
            NativeEngine.toggleTransportState()
        }

        // Sends a boolean to the native engine under the "TrackAnalyzer.cancel" key rather than
        // calling the view model.
        binding.cancelAnalysis.setOnClickListener { _ ->
            NativeEngine.broadcastValueBool("TrackAnalyzer.cancel", true)
        }

        binding.customProjectBpmValue.setOnClickListener { _ ->
            val input = EditText(this)
            input.inputType = InputType.TYPE_CLASS_NUMBER
            input.setText(binding.customProjectBpmValue.text)

            val alertDialog = AlertDialog.Builder(this).apply {
                setTitle(R.string.set_bpm)
                setView(input)
                setPositiveButton(R.string.ok) { dialog, _ ->
                    val content = input.text.toString()
                    var value = -1
                    // Only 20 to 320 inclusive is accepted. isDigitsOnly rejects signs and
                    // decimals, and toIntOrNull gives null on overflow, so "12.5", "-90" and
                    // "99999999999" all leave value at -1, like "19" or "321".
                    if (!TextUtils.isEmpty(content) && TextUtils.isDigitsOnly(content)) {
                        val parsedValue = content.toIntOrNull() ?: -1
                        if (!(parsedValue < 20 || parsedValue > 320)) {
                            // valid
                            value = parsedValue
                        }
                    }
                    // Any accepted value is at least 20, so the -1 sentinel is the only value that
                    // fails this test.
                    if (value > 0) {
                        viewModel.updateBpm(value.toDouble())
                        dialog.dismiss()
                    } else {
                        Toast.makeText(
                            this@CustomProjectEditActivity,
                            getString(R.string.bpm_bornes_message),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                }
                setNegativeButton(R.string.cancel, null)

            }.create()

            alertDialog.show()

        }
        binding.customProjectKeyRootValue.setOnClickListener {
            val alertDialog = AlertDialog.Builder(this).apply {
                // The tag holds the raw root note id stored by the entity observer; before the
                // first entity arrives it is null and the first entry is preselected.
                val checkedItem: Int = (binding.customProjectKeyRootValue.tag as Int?) ?: 0
                val notesListChooser: Array<String> = resources.getStringArray(R.array.rootNotes)
                // The chosen list index is passed on as the note id, so the order of the string
                // array is the id mapping.
                setSingleChoiceItems(notesListChooser, checkedItem) { dialog, which ->
                    viewModel.updateRootNoteId(which)
                    dialog.dismiss()
                }
                setNegativeButton(R.string.cancel, null)
            }.create()
            alertDialog.show()
        }
        binding.customProjectKeyScaleValue.setOnClickListener {
            val alertDialog = AlertDialog.Builder(this).apply {
                val checkedItem: Int = (binding.customProjectKeyScaleValue.tag as Int?) ?: 0
                val notesListChooser: Array<String> = resources.getStringArray(R.array.scaleNotes)
                setSingleChoiceItems(notesListChooser, checkedItem) { dialog, which ->
                    viewModel.updateScaleNoteId(which)
                    dialog.dismiss()
                }
                setNegativeButton(R.string.cancel, null)
            }.create()
            alertDialog.show()
        }

        // debounce name edits: only the last change within 500 ms is saved
        var updateTrackName: Job? = null
        binding.customProjectName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateTrackName?.cancel()
                // Each change cancels the job still waiting and starts a new 500 ms wait, so
                // typing "abc" quickly saves only "abc" about half a second after the last key.
                updateTrackName = CoroutineScope(Job() + Dispatchers.Main).launch {
                    delay(500L)
                    viewModel.updateName(s.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        binding.customProjectOpenBtn.setOnClickListener {
            //no need to reload project cause this button goes directly to another
            previousProjectLoadedId = -1L
            // These flags bring MainActivity forward instead of stacking a new copy on top of this
            // screen, and RESULT_OK tells the caller that the project was opened.
            val intent = Intent(this, MainActivity::class.java).also {
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            }
            startActivity(intent)
            setResult(Activity.RESULT_OK)
            finish()
        }

        // Must run after viewModel and binding are assigned, because every observer writes to
        // both.
        connectDataToUI()
    }

    /**
     * Wires three view model streams to the UI: the referenced type beat entity, the backing track
     * and the artwork import event.
     */
    private fun connectDataToUI() {
        viewModel.typebeatReferencedForCustomProject.observe(this) {
            it ?: return@observe
            val entity = it

            // An empty artworkFileName falls back to the cell artwork, and the resulting name is
            // resolved against the entity's location path.
            val imagePath =
                if (TextUtils.isEmpty(entity.artworkFileName)) entity.cellArtworkFileName else entity.artworkFileName

            binding.artworkPath =
                getAbsolutePathFor(this@CustomProjectEditActivity, entity.locationPath, imagePath)

            val bpmValue = entity.bpm.roundToInt()
            val rootNotes = resources.getStringArray(R.array.rootNotes)
            val scaleNotes = resources.getStringArray(R.array.scaleNotes)
            // An id outside the array shows the first entry, but the tag below still stores the
            // raw id, which the chooser then uses as its preselected item.
            val rootNoteValue =
                if (entity.rootNoteId in 0..rootNotes.lastIndex) rootNotes[entity.rootNoteId] else rootNotes[0]
            binding.rootNoteStr = rootNoteValue
            binding.customProjectKeyRootValue.tag = entity.rootNoteId

            val scaleNoteValue =
                if (entity.scaleNoteId in 0..scaleNotes.lastIndex) scaleNotes[entity.scaleNoteId] else scaleNotes[0]
            binding.scaleNotStr = scaleNoteValue
            binding.customProjectKeyScaleValue.tag = entity.scaleNoteId

            // update the project on session
            NativeSessionController.getInstance()?.let {
                // This runs on every entity emission, so each update reloads the default project;
                // a null defaultProjectId leaves the session unchanged.
                val projectId = entity.defaultProjectId ?: return@let
                it.loadProject(projectId)
            }

            binding.lifecycleOwner = this

            // Built again on each emission so that it captures the latest entity; the import and
            // reimport buttons share it.
            val importClickListener: View.OnClickListener = object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Ignores clicks that arrive when the activity is no longer at least started,
                    // so no import screen is opened while it is being torn down.
                    if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
                    val intent = Intent(
                        this@CustomProjectEditActivity,
                        ImportFileActivity::class.java
                    )
                    intent.putExtra("project_id", entity.defaultProjectId)
                    // Nothing is launched when the entity has no id, and in that case the reload
                    // flag is not cleared either.
                    entity.id?.let { id ->
                        intent.putExtra("typebeat_id", id)
                        reloadPreviousProject = false
                        startActivityForResult(intent, REQUEST_FILE_IMPORT)
                    }
                }
            }

            binding.importBtn.setOnClickListener(importClickListener)
            binding.reimportBtn.setOnClickListener(importClickListener)
        }

        // A null track clears the label; each non-null emission registers the peak view's native
        // listeners again before showing the file name.
        viewModel.backingTrack.observe(this, {
            if (it == null) {
                binding.customProjectBacktrackValue.text = ""
            } else {
                binding.peakImport.registerNativeListeners()
                binding.customProjectBacktrackValue.text = it.fileName
            }
        })

        // The event carries the File that a camera capture should write to; a null event is
        // ignored.
        viewModel.shouldOpenArtworkImportEvent.observe(this, {
            it ?: return@observe

            launchImageIntent(it)
        })
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed results are ignored for all three request codes.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_PHOTO_PICTURE -> {
                    data?.data?.let {
                        // we got a result
                        viewModel.updateAndCopyImage(it)
                    }
                }
                // The camera has already written into the file passed through EXTRA_OUTPUT, so
                // this branch only calls clearArtworkCell and reads no data from the Intent.
                REQUEST_PHOTO_CAMERA -> {
                    viewModel.clearArtworkCell()
                }
                REQUEST_FILE_IMPORT -> {
                    data ?: return
                    // The importer must return the chosen path in a "filePath" string extra;
                    // without it the import is silently skipped.
                    val filePath = data.getStringExtra("filePath") ?: return

                    // importAudioFile returns LiveData; a null value is skipped, and false shows
                    // only the file's name, so "/a/b/beat.wav" appears as "beat.wav".
                    viewModel.importAudioFile(filePath).observe(this, {
                        it ?: return@observe

                        when (it) {
                            true -> {
                                // good !
                            }
                            false -> {
                                Toast.makeText(
                                    this,
                                    getString(
                                        R.string.error_import_backtrack,
                                        File(filePath).name
                                    ),
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }
                    })
                }
            }
        }
    }

    /**
     * Offers two choices whose positions must match the order of R.array.imageChooserActions: 0
     * opens the gallery picker and 1 opens the camera.
     */
    private fun launchImageIntent(artworkFile: File) {
        val pictureActionIntent = Intent(
            Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )

        val intentCapture = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        android.app.AlertDialog.Builder(this).apply {
            setTitle(R.string.select_action)
            setItems(R.array.imageChooserActions) { _, position ->
                when (position) {
                    0 -> {
                        reloadPreviousProject = false
                        startActivityForResult(
                            pictureActionIntent,
                            REQUEST_PHOTO_PICTURE
                        )
                    }
                    1 -> {
                        // FileProvider turns artworkFile into a content Uri under the authority
                        // from resources so that the camera app can write into it; the file must
                        // lie in a path that provider declares.
                        val authority = getString(R.string.file_provider_authority)
                        val uri = FileProvider.getUriForFile(
                            this@CustomProjectEditActivity,
                            authority,
                            artworkFile
                        )
                        intentCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                        reloadPreviousProject = false
                        startActivityForResult(
                            intentCapture,
                            REQUEST_PHOTO_CAMERA
                        )
                    }
                }
            }
        }.show()
    }

    /**
     * Returning from a child activity makes restoring the previous project possible again.
     */
    override fun onResume() {
        super.onResume()
        reloadPreviousProject = true
    }

    /**
     * Keeps the id to restore across recreation, where onCreate reads it back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong("project_id", previousProjectLoadedId)
    }

    override fun onDestroy() {
        //need to reload project with id previousProjectLoadedId
        if (previousProjectLoadedId >= 0 && reloadPreviousProject) {
            NativeSessionController.getInstance()?.loadProject(previousProjectLoadedId)
        }
        super.onDestroy()
    }

    /**
     * Each request code selects its own branch in onActivityResult.
     */
    companion object {
        private const val REQUEST_FILE_IMPORT = 104
        private const val REQUEST_PHOTO_PICTURE = 102
        private const val REQUEST_PHOTO_CAMERA = 103
    }

}
