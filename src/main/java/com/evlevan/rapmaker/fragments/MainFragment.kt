/*
 * Main session screen: it binds a SessionViewModel to a data-bound layout, sends slider, mute and
 * tap-to-seek input to NativeEngine, and mirrors engine callbacks for cursor progress, transport
 * state and loop into the views. The binding is created in onCreateView. onActivityCreated then
 * attaches the view model and its observers, and onDestroyView detaches them before the binding is
 * dropped. Engine listeners exist only between onStart and onStop. Lyrics are shown as a child
 * fragment, and results from the library and import activities reload or extend the current
 * project.
 */
package com.evlevan.rapmaker.fragments

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.evlevan.rapmaker.R
import com.evlevan.rapmaker.app.ImportFileActivity
import com.evlevan.rapmaker.app.LibraryActivity
import com.evlevan.rapmaker.app.MainActivity
import com.evlevan.rapmaker.app.ProjectExportActivity
import com.evlevan.rapmaker.app.RewardedAdActivityBase
import com.evlevan.rapmaker.billing.BillingController
import com.evlevan.rapmaker.controllers.NativeSessionController
import com.evlevan.rapmaker.databinding.FragmentMainBinding
import com.evlevan.rapmaker.native_.NativeEngine
import com.evlevan.rapmaker.native_.TransportState
import com.evlevan.rapmaker.utils.GET_TYPEBEAT_REQUEST_CODE
import com.evlevan.rapmaker.utils.IMPORT_BACKTRACK_REQUEST_CODE
import com.evlevan.rapmaker.utils.RewardedAdUnlockListener
import com.evlevan.rapmaker.viewModels.SessionViewModel
import com.evlevan.rapmaker.widgets.ListenedHorizontalScrollView
import com.evlevan.rapmaker.widgets.MvSlider
import com.evlevan.rapmaker.widgets.StemView
import com.evlevan.rapmaker.widgets.TypeBeatWindowChangedListener
import com.evlevan.rapmaker.widgets.VolumeSlider
import java.io.File
import kotlin.math.roundToInt

class MainFragment : Fragment(), RewardedAdUnlockListener {

    /**
     * Non-null view of _binding, which is null before onCreateView and after onDestroyView; any
     * access outside that window throws.
     */
    private val binding get() = _binding!!

    /**
     * One listener is shared by all five channel sliders, and the channel comes from the slider
     * itself. Any MvSlider that is not a VolumeSlider fails the cast.
     */
    private val onVolumeTouched = object : MvSlider.OnSliderChangeListener {
        override fun onSliderProgressWillChange(slider: MvSlider, progress: Float) {
            slider as VolumeSlider
            // The slider's hashCode is passed as the listener id, and the value goes to the
            // log-scaled parameter; channel 2 at 0.3 sends "Channel2.logVolume" = 0.3.
            NativeEngine.sendValueFloatWithListener(
                "Channel${slider.channel}.logVolume",
                progress,
                slider.hashCode()
            )
            slider.normalizedProgress = progress
        }

        // Reset targets the linear "volume" parameter rather than "logVolume". It falls back to
        // 0.5 when there is no session controller or the type beat has no default for that name.
        override fun onSliderProgressWillGoBackToDefault(slider: MvSlider) {
            val sender = slider as VolumeSlider
            val volParamName = "Channel${sender.channel}.volume"

            val defaultVol = NativeSessionController.getInstance()?.defaultFromTypeBeat(volParamName)
                ?: 0.5f

            NativeEngine.sendValueFloatWithListener(
                volParamName,
                defaultVol,
                sender.hashCode()
            )
        }
    }

    /**
     * Each mute button's tag must be a String naming what to toggle, or the cast throws.
     */
    val onMuteClicked = View.OnClickListener {
        val tag = it.tag as String
        NativeEngine.toggleMute(tag)
    }

    lateinit var mainActivity: MainActivity
    private var _binding: FragmentMainBinding? = null
    private lateinit var sessionViewModel: SessionViewModel

    private var lyricsFragment: LyricsFragment? = null

    /**
     * Runs after onCreateView, so binding already exists and viewLifecycleOwner is valid for the
     * observers set up in connectDataToUI.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mainActivity = activity as MainActivity
        sessionViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
        )
            .get(SessionViewModel::class.java)
        binding.sessionModel = sessionViewModel

        connectDataToUI()

        binding.trackRecordPeakView.resetPath()

        val sharedPref =
            PreferenceManager.getDefaultSharedPreferences(requireContext())
        // With no stored preference, project id 0 is loaded.
        val defaultProjectId = sharedPref.getLong("project_id", 0L)

        sessionViewModel.setProjectId(defaultProjectId)

        // Lets MainActivity call back onRewardedAdUnlockChanged once a rewarded ad unlocks
        // sharing.
        mainActivity.rewardedUnlockListener = this

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the lyrics fragment is not built here; onViewStateRestored picks up the
        // one the child manager restored.
        if (savedInstanceState == null) {
            lyricsFragment = LyricsFragment().apply {
                mainFragment = this@MainFragment
            }
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // A restored LyricsFragment is a fresh instance, so its back-reference to this fragment
        // must be set again.
        childFragmentManager.fragments.forEach {
            if (it is LyricsFragment) {
                lyricsFragment = it
                it.mainFragment = this
            }
        }
        if (lyricsFragment == null) {
            lyricsFragment = LyricsFragment().also {
                it.mainFragment = this
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The fragment's own layoutInflater is used instead of the inflater argument; attachToRoot
        // is false because the framework adds the root.
        _binding =
                DataBindingUtil.inflate(layoutInflater, R.layout.fragment_main, container, false)
        binding.muteClickCallback = onMuteClicked

        return binding.root
    }

    /**
     * Set by onTransportChanged and read by the stem container's touch listener; true only while
     * the transport is stopped or in a lower state.
     */
    var canTouchScroll = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.goToLibraryBtn.setOnClickListener {
            startActivityForResult(Intent(activity, LibraryActivity::class.java), GET_TYPEBEAT_REQUEST_CODE)
        }
        binding.stemAndTrackContainer.setOnTouchListener { view, motionEvent ->
            !canTouchScroll
        }
        binding.channel1Slider.setOnSliderChangeListener(onVolumeTouched)
        binding.channel2Slider.setOnSliderChangeListener(onVolumeTouched)
        binding.channel3Slider.setOnSliderChangeListener(onVolumeTouched)
        binding.channelTrackSlider.setOnSliderChangeListener(onVolumeTouched)
        binding.channel4Slider.setOnSliderChangeListener(onVolumeTouched)

        binding.typebeatSeekWindow.listener = (object : TypeBeatWindowChangedListener {
            override fun onTypeBeatBarIndexChanged(barIndex: Int) {
                // Stops any running fling before the view model moves the window to the new bar.
                binding.stemAndTrackContainer.fling(0)
                sessionViewModel.setWindowBarIndex(barIndex)
            }
        })
        binding.shareTrackBtn.setOnClickListener {
            // Nothing is shared for a project that has no length.
            if (sessionViewModel.durationInSec <= 0f) return@setOnClickListener
            if (!lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) return@setOnClickListener

            val app = activity?.application ?: return@setOnClickListener
            // Premium users go straight to export. Others get an ad-choice dialog, and a completed
            // ad later reaches onRewardedAdUnlockChanged.
            if (BillingController.getInstance(app).isPremium.value == true) {
                val exportIntent =
                        Intent(activity, ProjectExportActivity::class.java).apply {
                            // Returning inside apply leaves the whole click handler, so a missing
                            // export path or project id starts nothing.
                            val path =
                                    sessionViewModel.computeExportDirectoryPath()
                                            ?: return@setOnClickListener
                            putExtra("project_export_path", path)
                            putExtra(
                                    "project_id",
                                    sessionViewModel.currentProject?.id ?: return@setOnClickListener
                            )
                        }

                FirebaseAnalytics.getInstance(requireActivity()).logEvent("clickedExport", null)

                startActivity(exportIntent)
            } else {
                val projectName = sessionViewModel.currentProject?.name ?: "Project"
                val imagePath = sessionViewModel.squareArtworkPath.get() ?: ""

                (activity as MainActivity).displayAdChoiceDialog(
                    Uri.fromFile(File(imagePath)).toString(),
                    getString(R.string.sharing_rewarded_label, projectName),
                    arrayOf(R.string.share_record, R.string.watch_video),
                    arrayOf(R.string.get_all_content, R.string.go_premium)
                )
            }
        }

        binding.lyricsBtn.setOnClickListener {
            displayLyrics()
        }

        binding.addBacktrackBtn.setOnClickListener {
            if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return@setOnClickListener
            val intent = Intent(activity, ImportFileActivity::class.java).apply {
                // The import needs both ids; if either is null, the activity is not started.
                putExtra("project_id", sessionViewModel.currentProject?.id ?: return@setOnClickListener)
                putExtra("typebeat_id", sessionViewModel.currentProject?.typeBeatId ?: return@setOnClickListener)
            }
            startActivityForResult(intent, IMPORT_BACKTRACK_REQUEST_CODE)
        }

        binding.cancelAnalysis.setOnClickListener {
            // Broadcast so any analyzer listening for the flag stops; the progress view is not
            // hidden here.
            NativeEngine.broadcastValueBool("TrackAnalyzer.cancel", true)
        }

        binding.settingsBtn.setOnClickListener {
            if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return@setOnClickListener
            // Requests the opposite of the button's current selection. MainActivity is expected to
            // reflect the result back through refreshSettingsBtn.
            if (activity is MainActivity) {
                (activity as MainActivity).dispatchFragmentChange(!it.isSelected)
            }
        }

        // Must be created before the touch listener below runs, since that listener reads the
        // lateinit field.
        scrollGestureDetector = GestureDetector(activity, onGestureListener)
        binding.stemAndTrackContainer.setOnTouchListener { view, motionEvent ->
            // While playing or recording the touch is taken and nothing seeks, as the listener
            // this one replaces did.
            if (!canTouchScroll) return@setOnTouchListener true
            // Only a completed single tap is consumed. Drags return false, so the scroll view
            // still scrolls them.
            return@setOnTouchListener if (scrollGestureDetector.onTouchEvent(motionEvent)) {
                val contentX = motionEvent.x + binding.stemAndTrackContainer.scrollX
                // Tap position in content coordinates as a fraction of the stems width; a tap at
                // x=100 with scrollX=400 and width 2000 gives 0.25.
                val progress = contentX / binding.stemsView.width

                sessionViewModel.seekByBar(progress)

                true

            } else {
                false
            }
        }

        binding.stemAndTrackContainer.scrollListener = (object :
                ListenedHorizontalScrollView.ScrollListener {
            // Keeps the type-beat window in step with manual scrolling while the engine is allowed
            // to move it.
            override fun onScrollChanged(v: ListenedHorizontalScrollView, l: Int, t: Int) {
                if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
                val widgetWidth = binding.stemsView.width
                if (widgetWidth == 0) return
                // l=500 over a 2000-wide stems view gives 0.25, which on a 400-wide window
                // translates to 100.
                val progress = l.toFloat() / widgetWidth.toFloat()

                if (binding.typebeatSeekWindow.canBeMovedByEngine)
                    binding.typebeatSeekWindow.translateUserScroll(progress * binding.typebeatSeekWindow.width)
            }
        })
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed results of both requests are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when (requestCode) {
            // The library request started by goToLibraryBtn.
            GET_TYPEBEAT_REQUEST_CODE -> {
                // Old peak drawings are cleared before the new project loads.
                binding.trackRecordPeakView.resetPath()
                binding.globalPeak.resetPath()
                val resultIntent = data ?: return
                // A result without the extra passes -1 to both the native controller and the view
                // model.
                val projectId = resultIntent.getLongExtra("project_id", -1L)
                // The native session loads the project before the view model switches to it.
                NativeSessionController.getInstance()?.loadProject(projectId)
                sessionViewModel.setProjectId(projectId)
            }

            // The backtrack import started by addBacktrackBtn.
            IMPORT_BACKTRACK_REQUEST_CODE -> {
                data?.getStringExtra("filePath")?.let {
                    binding.loadBacktrackProgress.visibility = View.VISIBLE
                    // The observer is bound to the view lifecycle, so it stops if the view is
                    // destroyed mid-import.
                    sessionViewModel.importAudioFile(it).observe(viewLifecycleOwner) { success ->
                        success ?: return@observe
                        // Null emissions are skipped, so the spinner stays until a definite result
                        // arrives; a failure also shows the file name.
                        binding.loadBacktrackProgress.visibility = View.GONE
                        if (!success) {
                            Toast.makeText(
                                requireActivity(),
                                getString(
                                    R.string.error_import_backtrack,
                                    File(it).name
                                ), Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }
            }
        }
    }

    /**
     * Callbacks are removed while binding is still set, because the per-stem listeners are reached
     * through it.
     */
    override fun onDestroyView() {
        sessionViewModel.numBars.removeOnPropertyChangedCallback(onDurationChangeCallback)
        for (i in 0..3) {
            sessionViewModel.activeChannels[i].removeOnPropertyChangedCallback(binding.stemsView.stemViews[i].onActiveChannelChange)
        }
        super.onDestroyView()
        _binding = null
    }

    /**
     * Called once per view from onActivityCreated; the property callbacks added here are removed
     * in onDestroyView.
     */
    private fun connectDataToUI() {

        sessionViewModel.numBars.addOnPropertyChangedCallback(onDurationChangeCallback)

        for (i in sessionViewModel.silenceArrays.indices) {
            // LiveData observers use viewLifecycleOwner and are removed automatically with the
            // view.
            sessionViewModel.silenceArrays[i].observe(viewLifecycleOwner) {
                val stemView: StemView = binding.stemsView.stemViews[i]
                stemView.measureState = it
            }
        }

        // Channels 0 to 3 map one-to-one to the first four stem views.
        for (i in 0..3) {
            sessionViewModel.activeChannels[i].addOnPropertyChangedCallback(binding.stemsView.stemViews[i].onActiveChannelChange)
        }
    }

    /**
     * Pushes the bar count into the stems view on every change; it is unregistered before binding
     * is nulled.
     */
    private val onDurationChangeCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable, propertyId: Int) {
            binding.stemsView.durationInBars = sessionViewModel.numBars.get()
        }
    }

    override fun onStart() {
        super.onStart()
        // The strings match the callback method names below, so renaming one of those methods
        // needs the same change here.
        NativeEngine.registerListener("Engine.progress", this, "onCursorProgress")
        NativeEngine.registerListener("Engine.transportState", this, "onTransportChanged")
        NativeEngine.registerListener("Engine.loopPage", this, "onLoopChanged")
    }

    override fun onStop() {
        super.onStop()
        // Drops every engine listener tied to this fragment, so no callback touches the views
        // while stopped.
        NativeEngine.unRegisterListener(this)
    }

    fun onAnalysisProgress(progress: Float) {
        binding.analyzeBacktrackProgress.visibility = View.VISIBLE
        // The fraction becomes a percentage; 0.437 sets 44.
        binding.analyzeBacktrackProgress.setProgress((progress * 100f).roundToInt())
    }

    fun onAnalysisDone() {
    }

    /**
     * Fans one engine progress value out to the stems, cursor, seek window and scroll container.
     */
    fun onCursorProgress(progress: Float) {
        binding.stemsView.trackProgress = progress
        binding.cursorView.currentCursorPosition = progress

        if (binding.typebeatSeekWindow.canBeMovedByEngine)
            binding.typebeatSeekWindow.currentProgress = progress

        binding.stemAndTrackContainer.currentProgress = progress
    }

    fun onTransportChanged(state: Int) {
        // Any state above transportStopped locks manual scrolling
        binding.cursorView.isRecording = state == TransportState.transportRecording
        canTouchScroll = state <= TransportState.transportStopped
        binding.stemAndTrackContainer.canScroll = canTouchScroll
        if (!canTouchScroll)
            // Locking also makes the container recompute its scroll from the current progress.
            binding.stemAndTrackContainer.computeScrollProgress(true, true)
    }

    private fun onLoopChanged(state: Boolean) {
        binding.loopOverlay.isSelected = state
    }

    fun refreshSettingsBtn(isSettingsDisplayed: Boolean) {
        binding.settingsBtn.isSelected = isSettingsDisplayed
    }

    /**
     * Refreshes the lyrics text on every call, even when the fragment is already shown.
     */
    fun displayLyrics() {
        if (!viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) return

        lyricsFragment?.currentLyrics = sessionViewModel.currentProject?.lyrics

        if (lyricsFragment?.isAdded == true) return

        val transaction = childFragmentManager.beginTransaction()
        transaction.setCustomAnimations(
                R.anim.slide_from_down,
                R.anim.nav_default_pop_exit_anim
        )

        // Falls back to a new fragment if none survived recreation. The "lyrics" tag is what
        // closeLyrics looks up.
        val fragmentToShow = lyricsFragment ?: LyricsFragment().also {
            lyricsFragment = it
            it.mainFragment = this
        }
        transaction.replace(
                R.id.sub_fragment_container,
                fragmentToShow,
                "lyrics"
        )
        transaction.commit()
    }

    fun closeLyrics() {
        if (!viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) return

        // Nothing to close unless the tagged fragment is present.
        childFragmentManager.findFragmentByTag("lyrics") ?: return

        val transaction = childFragmentManager.beginTransaction()
        transaction.setCustomAnimations(
                R.anim.nav_default_enter_anim,
                R.anim.slide_to_down
        )
        transaction.remove(lyricsFragment ?: return)
        transaction.commit()
    }

    fun updateLyrics(newLyrics: String) {
        sessionViewModel.updateLyrics(newLyrics)
    }

    override fun onRewardedAdUnlockChanged() {
        // Same export launch as the premium share path; a missing path or project id exits without
        // starting anything.
        val exportIntent =
                Intent(activity, ProjectExportActivity::class.java).apply {
                    val path =
                            sessionViewModel.computeExportDirectoryPath()
                                    ?: return@onRewardedAdUnlockChanged
                    putExtra("project_export_path", path)
                    putExtra(
                            "project_id",
                            sessionViewModel.currentProject?.id ?: return@onRewardedAdUnlockChanged
                    )
                }

        FirebaseAnalytics.getInstance(requireActivity()).logEvent("clickedExport", null)

        startActivity(exportIntent)
    }

    /**
     * Assigned in onViewCreated and used only by the stem container's touch listener.
     */
    private lateinit var scrollGestureDetector: GestureDetector

    /**
     * Reports only single-tap-up as handled, so the detector returns true just for a tap that ends
     * without scrolling.
     */
    val onGestureListener = object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return true
        }
    }
}
