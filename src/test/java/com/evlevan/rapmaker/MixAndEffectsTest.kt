/*
 * Tests the main screen's mixer, lyrics editor, and mic settings and effect tabs against the
 * running native engine and the saved project. Touches are made up as MotionEvents and sent to the
 * widgets. The effects show up in engine values, read through Probe listeners, and in the
 * project's audioParameters JSON, read back from the repository off the main thread. loadedMain
 * has to run first: projectId and saved depend on a loaded session. Checks are mostly waitFor
 * polls, because engine broadcasts and project saves arrive asynchronously.
 */
package com.evlevan.rapmaker

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.ImageViewCompat
import androidx.preference.PreferenceManager
import com.evlevan.rapmaker.app.MainActivity
import com.evlevan.rapmaker.controllers.NativeSessionController
import com.evlevan.rapmaker.fragments.FxParameter
import com.evlevan.rapmaker.fragments.FxParametersFragment
import com.evlevan.rapmaker.native_.NativeEngine
import com.evlevan.rapmaker.widgets.FxListenedConstraintLayout
import com.evlevan.rapmaker.widgets.MuteButton
import com.evlevan.rapmaker.widgets.MvSlider
import com.evlevan.rapmaker.widgets.TrackVumeter
import com.evlevan.rapmaker.widgets.VolumeSlider
import java.time.Duration
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The mix, the lyrics, and the mic settings and effects, run from the main screen. */
class MixAndEffectsTest : AppTest() {


    @Test
    fun dragsMutesAndResetsReachTheEngineAndStayInTheProject() {
        // Returns only once the project's audio parameters are loaded, so sliders and saved values
        // start from the project state.
        val main = loadedMain()
        val id = projectId()
        val slider = main.findViewById<VolumeSlider>(R.id.channel1_slider)
        // Registered before any drag, so every later volume broadcast for channel 0 reaches it.
        val volume = Probe("Channel[0].volume")
        waitFor { slider.normalizedProgress == 1f }

        drag(slider, 0.9f, 0.4f)
        val dragged = slider.normalizedProgress
        // A drag of half the width down from full leaves the slider at about 0.5.
        assertEquals(0.5f, dragged, 0.01f)
        // The engine and the project get the square of the slider position: 0.5 gives 0.25.
        waitFor { near(volume.value, dragged * dragged) && near(savedFloat(id, "Channel[0].volume"), dragged * dragged) }

        doubleTap(slider)
        // A double tap returns the slider to full, and the engine and project return to 1.
        waitFor { slider.normalizedProgress == 1f && near(volume.value, 1f) && near(savedFloat(id, "Channel[0].volume"), 1f) }

        drag(slider, 0.9f, 0.4f)
        val icon = main.findViewById<MuteButton>(R.id.channel2_icon)
        icon.performClick()
        // Muting channel 1 saves the project again, and the check on channel 0's saved volume
        // shows the mute save kept the dragged value.
        waitFor { icon.isSelected && saved(id).optBoolean("Channel[1].mute") && near(savedFloat(id, "Channel[0].volume"), dragged * dragged) }
        val grey = ResourcesCompat.getColor(app.resources, R.color.rapMakerFillGrey3, null)
        // A muted icon's tint resolves to the grey fill for its current drawable state.
        assertEquals(grey, ImageViewCompat.getImageTintList(icon)!!.getColorForState(icon.drawableState, 0))

        // A reload of the project gives the engine and the sliders its saved values back.
        NativeSessionController.getInstance()!!.loadProject(id)
        // Gives the reload time to push its saved values back to the engine and the sliders.
        runFrames(500)
        waitFor { near(savedFloat(id, "Channel[0].volume"), dragged * dragged) && near(volume.value, dragged * dragged) }
        assertTrue(saved(id).getBoolean("Channel[1].mute"))
        // The slider shows the saved volume's root again, back at the dragged position.
        assertEquals(dragged, slider.normalizedProgress, 0.001f)
    }

    @Test
    fun lyricsAreSavedHalfASecondAfterTypingStops() {
        val main = loadedMain()
        val id = projectId()
        main.findViewById<View>(R.id.lyrics_btn).performClick()
        // The lyrics view is added asynchronously, so the test waits for it before using it.
        waitFor { main.findViewById<EditText?>(R.id.lyrics_edit_view) != null }
        val edit = main.findViewById<EditText>(R.id.lyrics_edit_view)

        edit.setText("first")
        // The clock is moved forward with idle rather than frames, so the time counted since the
        // last edit is exact.
        idle(300)
        edit.setText("first verse")
        // The second edit comes 300 ms after the first, and only 400 ms pass after it. That is
        // under the half second the save waits for, so nothing is saved yet.
        idle(400)
        assertNull(offMain { app.repository.findProjectSyncFor(id) }!!.lyrics)
        waitFor { offMain { app.repository.findProjectSyncFor(id) }!!.lyrics == "first verse" }

        main.findViewById<View>(R.id.lyrics_close_btn).performClick()
        // Closing removes the fragment tagged "lyrics" from main's child fragments.
        waitFor { main.mainFragment!!.childFragmentManager.findFragmentByTag("lyrics") == null }
    }

    @Test
    fun lyricsAndMixSavesKeepEachOther() {
        val main = loadedMain()
        val id = projectId()
        val slider = main.findViewById<VolumeSlider>(R.id.channel1_slider)
        waitFor { slider.normalizedProgress == 1f }
        drag(slider, 0.9f, 0.4f)
        // The saved volume is the slider position squared.
        val volume = slider.normalizedProgress * slider.normalizedProgress
        waitFor { near(savedFloat(id, "Channel[0].volume"), volume) }

        main.findViewById<View>(R.id.lyrics_btn).performClick()
        waitFor { main.findViewById<EditText?>(R.id.lyrics_edit_view) != null }
        main.findViewById<EditText>(R.id.lyrics_edit_view).setText("verse")
        waitFor { offMain { app.repository.findProjectSyncFor(id) }!!.lyrics == "verse" }
        // A lyrics save must keep the volume saved earlier, within 1e-4.
        assertEquals(volume, savedFloat(id, "Channel[0].volume"), 1e-4f)

        main.findViewById<View>(R.id.channel2_icon).performClick()
        waitFor { saved(id).optBoolean("Channel[1].mute") }
        // A mute save must keep the lyrics saved earlier.
        assertEquals("verse", offMain { app.repository.findProjectSyncFor(id) }!!.lyrics)
    }

    @Test
    fun micSettingsAndEffectsReachTheEngineAndAreSaved() {
        val main = loadedMain()
        val id = projectId()
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        main.findViewById<View>(R.id.settings_btn).performClick()
        // Waits until the level slider has a width, because drag works out touch positions from
        // view.width.
        waitFor { main.findViewById<View?>(R.id.recording_lvl_slider)?.width ?: 0 > 0 }
        val meter = main.findViewById<TrackVumeter>(R.id.recording_lvl_vumeter)

        // The value read before the click, so the wait can see it flip. It also serves as the
        // default, so a missing key counts as unchanged.
        val monitoring = prefs.getBoolean("direct_monitor", false)
        main.findViewById<View>(R.id.direct_monitoring_desc).performClick()
        waitFor {
            main.findViewById<Switch>(R.id.direct_monitoring_switch).isChecked != monitoring &&
                prefs.getBoolean("direct_monitor", monitoring) != monitoring
        }
        for ((sliderId, textId, key) in listOf(
            Triple(R.id.recording_lvl_slider, R.id.recording_lvl_value, "recording_gain"),
            Triple(R.id.recording_gate_slider, R.id.recording_gate_value, "recording_gate")
        )) {
            val slider = main.findViewById<MvSlider>(sliderId)
            // Drags from 0.1 to 0.6 of the width, then expects the stored preference to match
            // whatever position the slider ends at.
            drag(slider, 0.1f, 0.6f)
            val value = slider.normalizedProgress
            waitFor { near(prefs.getFloat(key, -1f), value) }
            val shown = main.findViewById<TextView>(textId).text.toString()
            assertTrue(shown, shown.endsWith("dB"))
        }

        val settings = main.settingsFragment!!
        // Tabs 1 to 9 each hold an FxParametersFragment tagged mic_settings_fragment_<tab>.
        for (tab in 1..9) {
            settings.tabBtns[tab].performClick()
            val fx = waitForFx(settings.childFragmentManager, tab)
            val fxName = fx.requireArguments().getString("fx_name")
            val enable = "ChannelVoice.enable$fxName"
            val bypass = fx.binding.fxBypassSwitch
            val tabBtn = settings.tabBtns[tab]
            val enabled = tabBtn.isActivated
            bypass.performClick()
            // The bypass switch and the tab's activated state must both flip away from where they
            // started.
            waitFor { tabBtn.isActivated != enabled && bypass.isChecked != enabled }
            // Effects with a project default keep their bypass in the project.
            if (NativeSessionController.defaultAudioParameters.has(enable))
                // The old state is the default, so a key that was never saved does not pass.
                waitFor { saved(id).optBoolean(enable, enabled) != enabled }
            // Turned back on if the click disabled it, so the tab is left enabled before its
            // parameters are dragged.
            if (!tabBtn.isActivated) {
                bypass.performClick()
                waitFor { tabBtn.isActivated }
            }

            val params = fx.requireArguments().getParcelableArray("fx_params")!!
            val rows = fx.binding.fxParamsContainer
            // One row per parameter in the fragment's arguments.
            assertEquals(params.size, rows.childCount)
            for (row in 0 until rows.childCount) {
                val layout = rows.getChildAt(row) as FxListenedConstraintLayout
                // Each row holds its slider as child 0 and its value text as child 2.
                val slider = layout.getChildAt(0) as MvSlider
                val text = layout.getChildAt(2) as TextView
                val before = text.text.toString()
                val address = (params[row] as FxParameter).valueAddress!!
                // The drag goes toward the middle, starting from whichever side the slider's
                // current value is on, so the value changes and does not stick at an end.
                drag(slider, if (slider.normalizedProgress > 0.5f) 0.8f else 0.2f, 0.5f)
                val value = slider.normalizedProgress
                // The value text has to change as well as the saved value at the parameter's
                // address.
                waitFor { text.text.toString() != before }
                waitFor { near(savedFloat(id, address), value) }
            }
        }

        // The tab left goes with its rows: the engine no longer moves their sliders.
        val left = (settings.childFragmentManager.findFragmentByTag("mic_settings_fragment_9") as FxParametersFragment)
        // Row and address are taken from tab 9, the last one visited, before switching away from
        // it.
        val row = left.binding.fxParamsContainer.getChildAt(0) as FxListenedConstraintLayout
        val address = (left.requireArguments().getParcelableArray("fx_params")!![0] as FxParameter).valueAddress!!
        settings.tabBtns[1].performClick()
        waitForFx(settings.childFragmentManager, 1)
        val slider = row.getChildAt(0) as MvSlider
        val shown = slider.normalizedProgress
        // Broadcasts a value on the far side of the one shown, so a slider still listening would
        // clearly move.
        NativeEngine.broadcastValueFloat(address, if (shown > 0.5f) 0.1f else 0.9f)
        runFrames(100)
        assertEquals(shown, slider.normalizedProgress)

        // Closed, the settings' level meter no longer hears the engine.
        main.onBackPressed()
        // Back closes the settings. The meter's detach shows that it has been taken off the
        // window.
        waitFor { !meter.isAttachedToWindow }
        NativeEngine.broadcastValueFloat("VuMeter[ChannelVoice].peakLeft", 0.5f)
        runFrames(100)
        // A detached meter ignores the peak broadcast and stays at 0.
        assertEquals(0f, meter.leftProgress)
    }

    /** An engine listener, as a view of the app would register one. */
    private class Probe(address: String) {
        var value: Any? = null
        /**
         * The engine calls onFloat by name, which is why the method is marked unused.
         */
        init { NativeEngine.registerListener(address, this, "onFloat", true) }
        @Suppress("unused") fun onFloat(v: Float) { value = v }
    }

    private fun loadedMain(): MainActivity {
        val main = startApp().get()
        // Waits for the session's project to have audio parameters, then runs 200 frames so the
        // views take them.
        waitFor { NativeSessionController.getInstance()?.projectEntity?.audioParameters?.isNotEmpty() == true }
        runFrames(200)
        return main
    }

    private fun projectId() = NativeSessionController.getInstance()!!.getCurrentProjectId()

    /**
     * An empty audioParameters string becomes an empty JSON object.
     */
    private fun saved(id: Long): JSONObject =
        offMain { app.repository.findProjectSyncFor(id) }!!.audioParameters.let { if (it.isEmpty()) JSONObject() else JSONObject(it) }

    /**
     * A value that is not a Float, such as null before the first broadcast, never counts as near.
     */
    private fun near(a: Any?, b: Float) = a is Float && Math.abs(a - b) < 1e-4f

    /**
     * A missing address gives NaN from optDouble, and near is false for NaN, so waits keep
     * polling.
     */
    private fun savedFloat(id: Long, address: String) = saved(id).optDouble(address).toFloat()

    private fun waitForFx(manager: androidx.fragment.app.FragmentManager, tab: Int): FxParametersFragment {
        // Waits until the tab's fragment view is on screen, then runs 100 frames so its rows are
        // laid out.
        waitFor { (manager.findFragmentByTag("mic_settings_fragment_$tab") as? FxParametersFragment)?.view?.isShown == true }
        runFrames(100)
        return manager.findFragmentByTag("mic_settings_fragment_$tab") as FxParametersFragment
    }

    /** Advances the main looper's clock by [ms] without the real time a frame loop takes. */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** A finger down at [from], moved to [to] (fractions of the width) and lifted. */
    private fun drag(view: View, from: Float, to: Float) {
        // Events are timed 20 ms apart from t and share t as the down time. For 0.9 to 0.4 the x
        // values are 0.9w, 0.65w, 0.4w and 0.4w.
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to from, MotionEvent.ACTION_MOVE to (from + to) / 2,
            MotionEvent.ACTION_MOVE to to, MotionEvent.ACTION_UP to to).forEachIndexed { i, (action, x) ->
            touch(view, t, t + i * 20L, action, x * view.width)
        }
    }

    private fun doubleTap(view: View) {
        val t = SystemClock.uptimeMillis()
        // Two taps at the center, with events 60 ms apart at t, t+60, t+120 and t+180.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)
            .forEachIndexed { i, action -> touch(view, t, t + i * 60L, action, view.width / 2f) }
    }

    private fun touch(view: View, down: Long, time: Long, action: Int, x: Float) {
        // The event is placed at half the view's height, with no meta state.
        val event = MotionEvent.obtain(down, time, action, x, view.height / 2f, 0)
        view.dispatchTouchEvent(event)
        // Recycled once dispatched, because obtain takes events from a shared pool.
        event.recycle()
    }
}
