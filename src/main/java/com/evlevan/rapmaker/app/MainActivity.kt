/*
 * Hosts the main recording screen and connects its transport buttons to NativeEngine, sending
 * button taps to the engine and redrawing the buttons from engine values it subscribes to by name.
 * Engine callbacks registered in onStart and dropped in onStop feed onTransportStateChanged,
 * onRecordCountDown, onLoopChanged and onPositionIsCue, which keep lastTransportState and
 * isInCuePosition so updateRewindIcon can combine them. The animateLottieButtons flag makes the
 * first callbacks after onStart jump straight to end frames, and later ones animate. The activity
 * also shows or hides the settings fragment over the main fragment, asks for the record permission
 * before recording and keeps the window in sticky immersive mode.
 */
package com.evlevan.rapmaker.app

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Process
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.ImageViewCompat
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.evlevan.rapmaker.R
import com.evlevan.rapmaker.databinding.ActivityMainBinding
import com.evlevan.rapmaker.fragments.MainFragment
import com.evlevan.rapmaker.fragments.SettingsFragment
import com.evlevan.rapmaker.marketing.rateme.RateMeManager
import com.evlevan.rapmaker.native_.NativeEngine
import com.evlevan.rapmaker.native_.TransportState
import com.evlevan.rapmaker.utils.REQUEST_PERMISSIONS
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.ceil

class MainActivity : RewardedAdActivityBase() {

    lateinit var rateMeManager: RateMeManager

    lateinit var precountBounceAnimation: Animation

    private lateinit var binding: ActivityMainBinding

    val playBtn: LottieAnimationView by lazy { findViewById(R.id.play_btn) }
    val recordBtn: ImageButton by lazy { findViewById(R.id.record_btn) }
    val precountIndicator: TextView by lazy { findViewById(R.id.record_precount_indicator) }
    val precountProgress: ProgressBar by lazy { findViewById(R.id.record_precount_progress) }

    var mainFragment: MainFragment? = null
    val mainFragmentTag: String = "MainFragmentTag"

    var settingsFragment: SettingsFragment? = null
    val settingsFragmentTag: String = "SettingsFragmentTag"

    /**
     * Stays false for the first 200 ms after each onStart, so the initial engine callbacks set
     * Lottie progress directly instead of playing a transition.
     */
    private var animateLottieButtons: Boolean = false
    /**
     * Last state seen by onTransportStateChanged. It filters repeated states there and is read by
     * updateRewindIcon.
     */
    private var lastTransportState: Int = TransportState.transportStopped
    private var isInCuePosition: Boolean = false

    private var outputIsMainOrEarSpeaker: Boolean = true


    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.rootView)

        precountBounceAnimation = AnimationUtils.loadAnimation(this, R.anim.record_precount_bounce)

        // A fresh start adds the main fragment. After recreation the fragment manager restores it,
        // and onRestoreInstanceState finds it again by tag.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().apply {
                mainFragment = MainFragment()
                add(R.id.main_fragment_container, mainFragment!!, mainFragmentTag)
                commit()
            }
        } else {
            // Drops the extra when the activity is recreated, so onStart does not forward the same
            // push intent a second time.
            if (intent.hasExtra("push_intent")) {
                intent.removeExtra("push_intent")
            }
        }


        // The tap only toggles the engine. The button's look changes later, when the engine
        // reports the new transport state to onTransportStateChanged.
        playBtn.setOnClickListener { NativeEngine.toggleTransportState() }

        binding.recordBtn.setOnClickListener {
            // Recording starts only when the permission is already held. Otherwise
            // checkRecordPermission starts a request, and the user has to tap again after granting
            // it.
            if (checkRecordPermission()) {
                NativeEngine.toggleRecordState()
                FirebaseAnalytics.getInstance(this).logEvent("clickedRecord", null)
            }
        }
        // Red while selected and grey otherwise. onTransportStateChanged selects the button only
        // in the recording state.
        ImageViewCompat.setImageTintList(
            binding.recordBtn,
            ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
                intArrayOf(
                    ResourcesCompat.getColor(resources, R.color.rapMakerFillRed1, null),
                    ResourcesCompat.getColor(resources, R.color.rapMakerFillGrey1, null)
                )
            )
        )
        binding.seekBtn.setOnClickListener { NativeEngine.rewindPosition() }
        binding.clearBtn.setOnClickListener { createConfirmEraseDialog() }
        binding.loopBtn.setOnClickListener {
            // The loop button's selected state and animation come back through the Engine.loopPage
            // listener in onLoopChanged, not from this click.
            NativeEngine.toggleBoolValueAddress("Engine.loopPage")
        }

        rateMeManager = RateMeManager(this)

        // Runs on every layout pass of the window.
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener {
            val visibleAppFrame = Rect()
            window.decorView.getWindowVisibleDisplayFrame(visibleAppFrame)
            val screenHeight = window.decorView.rootView.height
            // Re-applies immersive mode when more than 15% of the root height lies below the
            // visible frame. For a 2000 px root with the visible bottom at 1600, 400 > 300
            // triggers it, and a bottom at 1800 (200 px) does not.
            if (screenHeight - visibleAppFrame.bottom > screenHeight * 0.15)
                setToImmersiveMode()
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        // Fields do not survive recreation, so both fragments are looked up again by the tags used
        // when they were added.
        mainFragment =
            supportFragmentManager.findFragmentByTag(mainFragmentTag) as MainFragment?

        val settingsFragment =
            supportFragmentManager.findFragmentByTag(settingsFragmentTag)

        if (settingsFragment != null) {
            this.settingsFragment = settingsFragment as SettingsFragment
            // Syncs the settings button in the main fragment with whether the restored settings
            // fragment is visible.
            mainFragment?.refreshSettingsBtn(!this.settingsFragment!!.isHidden)
        }
    }


    @Deprecated("Deprecated in Java")
    override
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result to the main fragment, if it exists, without filtering by request
        // code.
        mainFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onStart() {
        super.onStart()
        animateLottieButtons = false
        // Each string after the engine key matches the name of a handler method in this class.
        // Renaming a handler means changing its string here too.
        NativeEngine.registerListener(
            "Engine.transportState",
            this,
            "onTransportStateChanged"
        )
        NativeEngine.registerListener(
            "Engine.recordCountDown",
            this,
            "onRecordCountDown"
        )
        NativeEngine.registerListener("Engine.loopPage", this, "onLoopChanged")
        NativeEngine.registerListener("Engine.positionIsCue", this, "onPositionIsCue")
        NativeEngine.registerListener("Engine.outputSpeaker", this, "onOutputHasChanged")

        // wait for layout to process initial state before animating
        CoroutineScope(Job() + Dispatchers.Main).launch {
            delay(200)
            animateLottieButtons = true
        }

        // callingActivity is set only when the activity was started for a result. Otherwise the
        // own package is used, so sameActivityContext is true.
        val callingPackage =
            callingActivity?.packageName ?: this.packageName
        val sameActivityContext = callingPackage == this.packageName

        if (intent.hasExtra("push_intent") && sameActivityContext) {
            (intent.getParcelableExtra<Intent>("push_intent"))?.let {
                intent.removeExtra("push_intent")
                // Clears the URI permission grant flags before the embedded intent is started.
                it.removeFlags(
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                            Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                            Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
                )
                val target = it.resolveActivity(packageManager)
                // Starts the intent only when it resolves to one of the screens a push opens (the
                // paywall or the library) in this package, and pins that component so it cannot
                // resolve elsewhere.
                if (target != null && target.packageName == this.packageName && target.className in
                    listOf(IntersititalPremiumActivity::class.java.name, LibraryActivity::class.java.name)) {
                    it.component = target
                    startActivity(it)
                }
            }
        } else {
            // The rating flow runs only on starts that do not forward a push intent.
            rateMeManager.run()
        }
    }

    override fun onStop() {
        super.onStop()
        // Removes every listener registered for this activity in onStart, so no engine callbacks
        // reach it while stopped.
        NativeEngine.unRegisterListener(this)
    }

    private fun onLoopChanged(loopEnabled: Boolean) {
        binding.loopBtn.isSelected = loopEnabled
        // A speed of -1 plays the toggle animation backwards, toward the off frame. Before
        // animateLottieButtons is set, progress jumps straight to the end state.
        if (animateLottieButtons) {
            if (loopEnabled) binding.loopBtn.speed = 1f
            else binding.loopBtn.speed = -1f
            binding.loopBtn.playAnimation()
        } else {
            binding.loopBtn.progress = if (loopEnabled) 1f else 0f
        }
    }

    fun onTransportStateChanged(transportState: Int) {
        // Repeated reports of the same state leave the buttons and precount alone.
        if (lastTransportState == transportState) return
        lastTransportState = transportState

        // Clears the countdown text, so the first onRecordCountDown value always counts as a
        // change and plays the bounce.
        precountIndicator.setText("")
        binding.precountGroup.setVisibility(if (transportState == TransportState.transportWillRecord) View.VISIBLE else View.GONE)

        // Playing and recording select the play button. Only recording selects the record
        // button, and only will-record shows the precount group.
        val anyPauseState = when (transportState) {
            TransportState.transportPlaying -> {
                recordBtn.setSelected(false)
                true
            }
            TransportState.transportRecording -> {
                recordBtn.setSelected(true)
                true
            }
            else -> {
                recordBtn.setSelected(false)
                false
            }
        }

        // The play button animates only when its selected state flips. Moving between playing and
        // recording leaves it unchanged.
        if (playBtn.isSelected != anyPauseState) {
            if (anyPauseState) {
                playBtn.setSelected(true)
                // Resets the progress bounds to the full range before narrowing them to the named
                // frame markers of the wanted transition.
                playBtn.setMinProgress(0f)
                playBtn.setMaxProgress(1f)
                playBtn.setMinFrame("playToPauseStart")
                playBtn.setMaxFrame("playToPauseStop")
                playBtn.playAnimation()
            } else {
                playBtn.setSelected(false)
                playBtn.setMinProgress(0f)
                playBtn.setMaxProgress(1f)
                playBtn.setMinFrame("pauseToPlayStart")
                playBtn.setMaxFrame("pauseToPlayStop")
                playBtn.playAnimation()
            }
        }
        // Transport changes can show or hide the cue icon, because it depends on the stopped
        // state.
        updateRewindIcon()
    }

    fun onRecordCountDown(countDown: Float) {
        // For 2.3 seconds left, secondsLeft is ceil(2.3) = 3 and progress is (1 - 0.3) * 100 = 70.
        // At exactly 2.0 the text is "2" and progress is 100.
        val secondsLeft = ceil(countDown).toInt()
        val countDownText = secondsLeft.toString()
        val progress = (1f - (countDown - countDown.toInt())) * 100f
        precountProgress.progress = (progress).toInt()
        // The bar updates on every call, but the text and bounce animation update only when the
        // displayed whole second changes.
        if (TextUtils.equals(countDownText, precountIndicator.getText())) return

        precountIndicator.setText(countDownText)
        precountIndicator.clearAnimation()
        precountIndicator.startAnimation(precountBounceAnimation)
    }

    fun dispatchFragmentChange(shouldDisplaySettings: Boolean) {
        // Committing after the state is saved throws, so the request is ignored at that point.
        if (supportFragmentManager.isStateSaved) return
        val transac = supportFragmentManager.beginTransaction()
        mainFragment?.refreshSettingsBtn(shouldDisplaySettings)
        if (shouldDisplaySettings) {
            transac.setCustomAnimations(
                R.anim.slide_from_down,
                R.anim.nav_default_pop_exit_anim
            )
            // The same SettingsFragment instance is reused every time settings are shown, and its
            // field is not cleared on removal.
            if (settingsFragment == null) settingsFragment = SettingsFragment()
            transac.replace(
                R.id.settings_fragment_container,
                settingsFragment!!,
                settingsFragmentTag
            )
            transac.commit()
        } else {
            transac.setCustomAnimations(
                R.anim.nav_default_enter_anim,
                R.anim.slide_to_down
            )
            // With no settings fragment yet, hiding returns before anything is committed.
            transac.remove(settingsFragment ?: return)
            transac.commit()
        }

    }

    override fun onBackPressed() {
        // Back closes the settings fragment while it is attached. Otherwise it asks before
        // leaving.
        if (settingsFragment != null && settingsFragment!!.isAdded) {
            dispatchFragmentChange(false)
            return
        }

        val exitDialogBuilder = AlertDialog.Builder(this@MainActivity).apply {
            setMessage(
                getString(
                    R.string.confirm_exit_app,
                    getString(R.string.app_name)
                )
            )
            // Confirming ends the whole app process rather than just finishing the activity.
            setPositiveButton(R.string.ok) { _, _ -> Process.killProcess(Process.myPid()) }
            setNegativeButton(R.string.cancel, null)
        }
        exitDialogBuilder.show()
    }


    private fun createConfirmEraseDialog() {
        val dialog = BottomSheetDialog(this, R.style.Theme_Design_BottomSheetDialog)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setContentView(R.layout.dialog_confirm_clear_voice)
        dialog.show()

        // Looked up after setContentView and show. Either button may be absent from the layout,
        // hence the safe calls.
        val ok = dialog.findViewById<Button>(R.id.ok)
        val cancel = dialog.findViewById<Button>(R.id.cancel)

        ok?.setOnClickListener {
            // Clearing is sent to the engine only from the OK button. Cancel and touches outside
            // the sheet just close it.
            NativeEngine.broadcastValueBool("ChannelVoice.clearVoiceTrack", true)
            dialog.dismiss()
        }
        cancel?.setOnClickListener { dialog.dismiss() }
    }

    /**
     * Keeps the cue flag so updateRewindIcon can combine it with the latest transport state.
     */
    private fun onPositionIsCue(_isInCuePosition: Boolean) {
        this.isInCuePosition = _isInCuePosition
        updateRewindIcon()
    }

    private fun updateRewindIcon() {
        // The cue icon is shown only at the cue position with the transport stopped. A hidden
        // button jumps to its end frame. The progress check keeps an icon already at that end
        // from replaying.
        if (isInCuePosition && lastTransportState == TransportState.transportStopped) {
            // A button that is not shown, or any call during the startup delay, jumps straight to
            // the end frame without animating.
            if (animateLottieButtons) {
                if (binding.seekBtn.isShown) {
                    if (binding.seekBtn.progress != 1f) {
                        binding.seekBtn.speed = 1f
                        binding.seekBtn.playAnimation()
                    }
                } else {
                    binding.seekBtn.progress = 1f
                }
            } else {
                binding.seekBtn.progress = 1f
            }
        } else {
            if (animateLottieButtons) {
                if (binding.seekBtn.isShown) {
                    if (binding.seekBtn.progress != 0f) {
                        binding.seekBtn.speed = -1f
                        binding.seekBtn.playAnimation()
                    }
                } else {
                    binding.seekBtn.progress = 0f
                }
            } else {
                binding.seekBtn.progress = 0f
            }
        }
    }

    private fun onOutputHasChanged(_outputIsMainOrEarSpeaker: Boolean) {
        this.outputIsMainOrEarSpeaker = _outputIsMainOrEarSpeaker
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        // Immersive mode is re-applied each time the window gets focus back, for example after a
        // dialog closes.
        if (hasFocus) {
            setToImmersiveMode()
        }
    }

    private fun setToImmersiveMode() {
        // Sticky immersive hides the status and navigation bars and lets them reappear briefly
        // after a swipe. The layout flags keep the content laid out as if the bars were absent.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Stays false when RECORD_AUDIO is not among the results. If it appears more than once,
        // the last entry decides.
        var permissionGranted = false
        for (i in permissions.indices) {
            if (Manifest.permission.RECORD_AUDIO == permissions[i])
                permissionGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED
        }
        if (permissionGranted) {
            Toast.makeText(this, getString(R.string.record_granted), Toast.LENGTH_SHORT).show()
        } else {
            // The Snackbar action opens this app's system details page, where the permission can
            // be granted by hand.
            Snackbar.make(binding.rootView, R.string.record_not_granted, Snackbar.LENGTH_LONG)
                .setAction(R.string.settings) {
                    val intent = Intent()
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    intent.data = Uri.fromParts("package", packageName, null)
                    startActivity(intent)
                }
                .show()
        }

    }

    private fun checkRecordPermission(): Boolean {
        val permissionCheck = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.RECORD_AUDIO
        )

        // Returns false whenever the permission is denied, after showing the rationale Snackbar or
        // asking directly. Recording therefore never starts on the same tap.
        if (permissionCheck == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.RECORD_AUDIO
                )
            ) {
                // When a rationale is due, the system request waits until the user taps OK on this
                // indefinite Snackbar.
                Snackbar.make(
                    binding.rootView,
                    getString(R.string.record_permission_explain),
                    Snackbar.LENGTH_INDEFINITE
                )
                    .setAction(R.string.ok) {
                        // Request the permission
                        ActivityCompat.requestPermissions(
                            this,
                            arrayOf(Manifest.permission.RECORD_AUDIO),
                            REQUEST_PERMISSIONS
                        )
                    }
                    .show()

            } else {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.RECORD_AUDIO),
                    REQUEST_PERMISSIONS
                )
            }
            return false
        }
        return true
    }

}
