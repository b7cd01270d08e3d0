/*
 * Robolectric tests of MainActivity's transport: play, record with its count-in, the permission
 * prompts, loop, rewind, clear, seeking through the stems and the seek window, and back
 * navigation. Each test first calls openMainScreen, which waits for the loaded project, creates an
 * Engine, and puts the engine into the stopped, unlooped, start-of-track state. Engine registers
 * its callbacks with NativeEngine when it is constructed, and the tests then wait on its fields.
 * The tests treat transport 0 as stopped, 1 as playing, 2 as the record count-in and 3 as
 * recording. tap, drag and hold build raw MotionEvents, and longWav writes a backing track of
 * known length, so that the bar and page arithmetic can be checked.
 */
package com.evlevan.rapmaker

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.evlevan.rapmaker.app.MainActivity
import com.evlevan.rapmaker.controllers.NativeSessionController
import com.evlevan.rapmaker.native_.NativeEngine
import com.evlevan.rapmaker.widgets.ListenedHorizontalScrollView
import com.evlevan.rapmaker.widgets.StemsView
import com.evlevan.rapmaker.widgets.TrackRecordCursorView
import com.evlevan.rapmaker.widgets.TypeBeatSeekWindow
import com.evlevan.rapmaker.widgets.VoicePeakView
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.sin
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The main screen's transport: play, record, rewind, loop, clear, seek and leaving the app. */
class MainScreenTest : AppTest() {

    /** The engine values the screen listens to, as they reach the main thread. */
    class Engine {
        /**
         * -2 is not a value the engine sends. openMainScreen waits until transport is at least 0,
         * which shows that a real state has arrived.
         */
        var transport = -2
        /**
         * -1f marks that no progress has arrived yet.
         */
        var progress = -1f
        /**
         * Null until the first loop broadcast. openMainScreen waits for it to become non-null
         * before it reads it.
         */
        var loop: Boolean? = null
        var cue = false
        var voicePeaks: FloatArray? = null

        /**
         * Registering in init means an Engine hears only broadcasts sent after it is constructed.
         * openMainScreen therefore creates it once the project has loaded.
         */
        init {
            NativeEngine.registerListener("Engine.transportState", this, "onTransport", true)
            NativeEngine.registerListener("Engine.progress", this, "onProgress", true)
            NativeEngine.registerListener("Engine.loopPage", this, "onLoop", true)
            NativeEngine.registerListener("Engine.positionIsCue", this, "onCue", true)
            NativeEngine.registerListener("ChannelVoice.peakPoints", this, "onVoicePeaks", true)
        }

        fun onTransport(v: Int) { transport = v }
        fun onProgress(v: Float) { progress = v }
        fun onLoop(v: Boolean) { loop = v }
        fun onCue(v: Boolean) { cue = v }
        fun onVoicePeaks(v: FloatArray) { voicePeaks = v }
    }


    /**
     * Set by openMainScreen, which every test that uses the activity calls first.
     */
    private lateinit var main: MainActivity
    private lateinit var engine: Engine

    /**
     * The return type at the call site picks T, as in view<StemsView>(...).
     */
    private fun <T : View> view(id: Int): T = main.findViewById(id)

    /** The main screen with the bundled project loaded, stopped, not looping, at the start. */
    private fun openMainScreen() {
        main = startApp().get()
        waitFor { NativeSessionController.getInstance()?.projectEntity != null }
        engine = Engine()
        // Waiting until share is enabled, along with the real transport and loop values, means the
        // screen has finished loading the project.
        waitFor { engine.transport >= 0 && engine.loop != null && view<View>(R.id.share_track_btn).isEnabled }
        // Play works as a toggle, so clicking it while the engine is not stopped brings transport
        // back to 0.
        if (engine.transport != 0) main.playBtn.performClick()
        if (engine.loop == true) view<View>(R.id.loop_btn).performClick()
        // The seek button rewinds. The wait below confirms that progress is exactly 0f.
        view<View>(R.id.seek_btn).performClick()
        waitFor { engine.transport == 0 && engine.loop == false && engine.progress == 0f }
    }

    private fun projectId() = NativeSessionController.getInstance()!!.getCurrentProjectId()

    /** Records from the start until the voice peaks show a recorded part, then stops. */
    private fun recordATake() {
        main.recordBtn.performClick()
        // Recording passes through the count-in (2) before actual recording (3).
        waitFor { engine.transport == 2 }
        waitFor { engine.transport == 3 }
        // A positive first voice peak shows that audio was captured at the start of the track.
        waitFor { (engine.voicePeaks?.first() ?: 0f) > 0f }
        main.recordBtn.performClick()
        waitFor { engine.transport == 0 }
    }

    /**
     * Depth-first exact match on the displayed text. The first match wins, and null means no view
     * shows that text.
     */
    private fun findText(root: View, text: String): TextView? = when {
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { findText(root.getChildAt(it), text) }
        else -> null
    }

    /**
     * Down and up share one timestamp, so the gesture reads as a tap rather than a long press. y
     * defaults to 10 px.
     */
    private fun tap(target: View, x: Float, y: Float = 10f) {
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            target.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
        }
    }

    @Test
    fun playPausesTheBeatAndTheScreenFollowsItsProgress() {
        openMainScreen()
        // A finger on the middle of the button, where its word lies over it.
        val at = IntArray(2).also { main.playBtn.getLocationInWindow(it) }
        tap(main.window.decorView, at[0] + main.playBtn.width / 2f, at[1] + main.playBtn.height / 2f)
        waitFor { engine.transport == 1 }
        assertTrue(main.playBtn.isSelected)
        waitFor { engine.progress > 0.2f }

        // Exact equality: each view must show the same progress value that the engine broadcast.
        assertEquals(engine.progress, view<TrackRecordCursorView>(R.id.cursor_view).currentCursorPosition)
        assertEquals(engine.progress, view<StemsView>(R.id.stems_view).trackProgress)
        assertEquals(engine.progress, view<TypeBeatSeekWindow>(R.id.typebeat_seek_window).currentProgress)
        assertEquals(engine.progress, view<ListenedHorizontalScrollView>(R.id.stem_and_track_container).currentProgress)

        main.playBtn.performClick()
        waitFor { engine.transport == 0 }
        assertFalse(main.playBtn.isSelected)
        // After pausing, 300 more frames must leave the progress unchanged.
        val paused = engine.progress
        runFrames(300)
        assertEquals(paused, engine.progress)
    }

    @Test
    fun recordCountsDownRecordsInRedAndSavesTheTakeInTheProject() {
        openMainScreen()
        main.recordBtn.performClick()
        waitFor { engine.transport == 2 }
        // The count-in shows 3 first and reaches 1 before recording starts.
        waitFor { main.precountIndicator.isShown && main.precountIndicator.text == "3" }
        waitFor { main.precountIndicator.text == "1" }

        waitFor { engine.transport == 3 }
        assertTrue(main.recordBtn.isSelected)
        assertTrue(view<TrackRecordCursorView>(R.id.cursor_view).isRecording)
        waitFor { (view<VoicePeakView>(R.id.track_record_peak_view).values?.first() ?: 0f) > 0f }

        main.recordBtn.performClick()
        waitFor { engine.transport == 0 }
        assertFalse(view<TrackRecordCursorView>(R.id.cursor_view).isRecording)
        val projectId = projectId()
        // The synchronous repository query runs off the main thread through offMain.
        val take = offMain { app.repository.findTakeRecordForProjectSync(projectId) }
        assertNotNull(take)
        val takeFile = File(app.getTakeRecordsDirectory(projectId), take!!.fileName)
        // Takes are stored under Projects/<projectId>/takes/ by their file name.
        assertTrue(takeFile.path.endsWith("Projects/$projectId/takes/${take.fileName}"))
        // 44 bytes is the header size that longWav writes. A larger file holds samples after such
        // a header.
        assertTrue(takeFile.length() > 44)
    }

    @Test
    fun recordWithoutThePermissionAsksForItInsteadOfRecording() {
        openMainScreen()
        // Denied before the click, so recording must not start.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO)

        // First time: the system asks; a refusal offers the app's settings.
        main.recordBtn.performClick()
        runFrames(100)
        // Transport stays 0: nothing recorded without the permission.
        assertEquals(0, engine.transport)
        val request = shadowOf(main).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.RECORD_AUDIO), request.requestedPermissions)
        // Feeds the system's refusal back to the activity, which answers with the settings offer.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED))
        val root = main.window.decorView
        waitFor { findText(root, main.getString(R.string.record_not_granted)) != null }
        findText(root, main.getString(R.string.settings))!!.performClick()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).nextStartedActivity.action)

        // Once refused: the rationale comes first, and its OK asks again.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true)
        main.recordBtn.performClick()
        runFrames(100)
        assertEquals(0, engine.transport)
        // The same request object as before: this click showed the rationale instead of asking the
        // system again.
        assertSame(request, shadowOf(main).lastRequestedPermission)
        waitFor { findText(root, main.getString(R.string.record_permission_explain)) != null }
        findText(root, main.getString(R.string.ok))!!.performClick()
        // Only the rationale's OK sends a new permission request.
        assertNotSame(request, shadowOf(main).lastRequestedPermission)
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(main).lastRequestedPermission.requestedPermissions[0])
    }

    @Test
    fun loopKeepsThePagePlayingAndRewindGoesBackToTheCue() {
        openMainScreen()
        view<View>(R.id.loop_btn).performClick()
        waitFor { engine.loop == true }
        assertTrue(view<View>(R.id.loop_btn).isSelected)
        // In loop mode, the seek window's first child (its page frame) is selected.
        assertTrue(view<TypeBeatSeekWindow>(R.id.typebeat_seek_window).getChildAt(0).isSelected)

        // The bundled beat lasts one bar (1 s): looped, it plays on past its end.
        main.playBtn.performClick()
        // Progress passing 0.9 and then falling below 0.5 shows that it wrapped past the end of
        // the bar while still playing.
        waitFor { engine.progress > 0.9f }
        waitFor { engine.progress < 0.5f }
        assertEquals(1, engine.transport)
        waitFor { engine.progress > 0.2f }
        main.playBtn.performClick()
        // Paused mid-bar, the position is no longer the cue point.
        waitFor { engine.transport == 0 && !engine.cue }

        view<View>(R.id.seek_btn).performClick()
        // Rewinding returns to 0 and marks the position as the cue.
        waitFor { engine.progress == 0f && engine.cue }

        view<View>(R.id.loop_btn).performClick()
        waitFor { engine.loop == false }
        assertFalse(view<TypeBeatSeekWindow>(R.id.typebeat_seek_window).getChildAt(0).isSelected)
    }

    @Test
    fun clearAsksFirstThenErasesTheVoiceTake() {
        openMainScreen()
        recordATake()
        val peakView = view<VoicePeakView>(R.id.track_record_peak_view)
        // The peak value is kept so the test can show that cancelling the dialog leaves the take
        // untouched.
        val recorded = peakView.values!!.first()
        assertTrue(recorded > 0f)

        view<View>(R.id.clear_btn).performClick()
        var dialog = ShadowDialog.getLatestDialog() as BottomSheetDialog
        dialog.findViewById<Button>(R.id.cancel)!!.performClick()
        runFrames(100)
        assertFalse(dialog.isShowing)
        assertEquals(recorded, peakView.values!!.first())

        view<View>(R.id.clear_btn).performClick()
        dialog = ShadowDialog.getLatestDialog() as BottomSheetDialog
        dialog.findViewById<Button>(R.id.ok)!!.performClick()
        // After OK, every voice peak is zero: the take is erased.
        waitFor { peakView.values!!.all { it == 0f } }
        assertFalse(dialog.isShowing)
    }

    // A phone tall enough for the stems area (on Robolectric's default 470 dp its height resolves to 0).
    @Config(qualifiers = "h780dp")
    @Test
    fun tapOnTheStemsSeeksToTheStartOfTheBarAndPlayingLocksTheScroll() {
        openMainScreen()
        main.playBtn.performClick()
        waitFor { engine.progress > 0.3f }
        val container = view<ListenedHorizontalScrollView>(R.id.stem_and_track_container)
        assertFalse(container.canScroll)
        // While playing, a tap on the stems doesn't seek.
        val playing = engine.progress
        // width / 8 is taken as one bar's width, so x lies a tenth of the way into the first bar.
        tap(container, 0.1f * view<StemsView>(R.id.stems_view).width / 8)
        runFrames(50)
        // Progress did not jump back, so the tap during playback did not seek.
        assertTrue(engine.progress >= playing)
        main.playBtn.performClick()
        waitFor { engine.transport == 0 }
        assertTrue(container.canScroll)

        // Six tenths into the only bar: the seek snaps to the bar's start.
        tap(container, 0.6f * view<StemsView>(R.id.stems_view).width / 8)
        waitFor { engine.progress == 0f }

        // The user's own project with a 36 s backing track: 18 bars at 120 bpm, two 8-bar pages.
        val created = offMain { app.repository.createCustomTypebeatAndProjectEntity("Long") }!!
        view<View>(R.id.go_to_library_btn).performClick()
        // The library is answered with the new project's id as if the user had picked it.
        var request = shadowOf(main).nextStartedActivityForResult.intent
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, Intent().putExtra("project_id", created.defaultProjectId))
        val add = view<View>(R.id.add_backtrack_btn)
        waitFor { add.visibility == View.VISIBLE }
        add.performClick()
        request = shadowOf(main).nextStartedActivityForResult.intent
        // The backing-track picker answers with the generated 36 s WAV.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, Intent().putExtra("filePath", longWav().path))
        val window = view<TypeBeatSeekWindow>(R.id.typebeat_seek_window)
        waitFor { window.numBars == 18 && window.getChildAt(0).width > 0 }
        // Progress is a fraction of the 18 bars. Bar 8, for example, means progress near 8/18 ≈
        // 0.444.
        fun atBar(bar: Int) = waitFor { abs(engine.progress * 18 - bar) < 0.01f }

        // Dragging the seek window onto the second page seeks to bar 8.
        drag(window, 0.1f * window.width, 0.75f * window.width)
        atBar(8)
        // Back at the start, a page scrolled in the stems: the tap there seeks to that page's bar.
        drag(window, 0.75f * window.width, 0f)
        atBar(0)
        // The finger moves left by a whole container width, which scrolls the stems right (scrollX
        // > 0) and moves the window's page frame along with it.
        drag(container, 0.9f * container.width, -0.1f * container.width)
        assertTrue(container.scrollX > 0 && window.getChildAt(0).translationX > 0)
        // The x is measured from the visible left edge, 0.6 bar into the scrolled page. It lands
        // on bar 8 because that page starts there.
        tap(container, 0.6f * view<StemsView>(R.id.stems_view).width / 18)
        atBar(8)

        // 18 bars make two whole pages. Held near the middle or the right end, dragged past the edge or
        // playing the last bars, the window stays on the page it seeks to (a layout puts it where it stands).
        fun windowAt(): Float { runFrames(500); window.requestLayout(); runFrames(100); return window.getChildAt(0).translationX }
        // A press held still for 200 frames at one x, then lifted without any move in between.
        fun hold(x: Float) = SystemClock.uptimeMillis().let { t ->
            window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10f, 0))
            runFrames(200)
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, 10f, 0))
        }
        // 0.47 of the width still lies in the first half page, so the press seeks to bar 0 with
        // the frame at offset 0.
        hold(0.47f * window.width)
        atBar(0)
        assertEquals(0f, windowAt(), 1f)
        // Pages are half the window's width, so the second page's frame sits at width / 2.
        hold(0.95f * window.width)
        atBar(8)
        assertEquals(window.width / 2f, windowAt(), 1f)
        drag(window, 0.95f * window.width, 1.2f * window.width)
        assertEquals(window.width / 2f, windowAt(), 1f)
        atBar(8)
        // 17/18 is the start of the last bar, on the second page. The frame must not move past it.
        NativeEngine.broadcastValueFloat("Engine.seek", 17f / 18)
        atBar(17)
        assertEquals(window.width / 2f, windowAt(), 1f)
    }

    @Test
    fun seekWindowPagesTakeTheWidthItIsMeasuredAt() {
        // With 16 bars the window has two 8-bar pages, so each page frame takes half the measured
        // width.
        val window = TypeBeatSeekWindow(app).apply { numBars = 16 }
        for (width in listOf(400, 600)) {
            window.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY))
            window.layout(0, 0, width, 40)
            // For example, 400 px gives a 200 px frame, and 600 px gives 300 px after being
            // measured again.
            assertEquals(width / 2, window.getChildAt(0).width)
        }
    }

    /** A 36 s 8 kHz 16-bit mono WAV of a soft tone. */
    private fun longWav(): File {
        // 36 s × 8000 Hz = 288000 frames at 2 bytes each, so 576000 data bytes after a 44-byte
        // header.
        val frames = 36 * 8000
        val data = ByteBuffer.allocate(44 + frames * 2).order(ByteOrder.LITTLE_ENDIAN)
        // The RIFF size is 36 + data size. The fmt fields are PCM (1), one channel, 8000 Hz, a
        // byte rate of 16000 (8000 × 2), block align 2 and 16 bits.
        data.put("RIFF".toByteArray()).putInt(36 + frames * 2).put("WAVEfmt ".toByteArray()).putInt(16)
            .putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(frames * 2)
        // A 440 Hz sine at amplitude 8000, well under the 16-bit limit of 32767, so it never
        // clips.
        for (i in 0 until frames) data.putShort((sin(i * 2 * PI * 440 / 8000) * 8000).toInt().toShort())
        // Each call rewrites the same cache file.
        return File(app.cacheDir, "long.wav").apply { writeBytes(data.array()) }
    }

    /** A finger put down at [from], moved slowly to [to] and held still before lifting. */
    private fun drag(target: View, from: Float, to: Float) {
        // All events share this down time. Ten moves spread over 200 ms, then a final move and the
        // lift at 700 ms leave the finger still for 500 ms.
        val start = SystemClock.uptimeMillis()
        val event = { at: Long, action: Int, x: Float -> target.dispatchTouchEvent(MotionEvent.obtain(start, start + at, action, x, 10f, 0)) }
        event(0, MotionEvent.ACTION_DOWN, from)
        for (step in 1..10) event(step * 20L, MotionEvent.ACTION_MOVE, from + (to - from) * step / 10)
        event(700, MotionEvent.ACTION_MOVE, to)
        event(700, MotionEvent.ACTION_UP, to)
    }

    @Test
    fun backClosesTheSettingsFirstThenAsksBeforeQuitting() {
        openMainScreen()
        view<View>(R.id.settings_btn).performClick()
        waitFor { main.settingsFragment?.isAdded == true }
        // The first back only closes the settings fragment and must not show the exit dialog.
        main.onBackPressed()
        waitFor { main.settingsFragment?.isAdded == false }
        assertFalse(view<View>(R.id.settings_btn).isSelected)
        assertTrue(ShadowDialog.getLatestDialog() == null)

        // With settings closed, back shows the exit confirmation.
        main.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(main.getString(R.string.confirm_exit_app, main.getString(R.string.app_name)),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(main.getString(R.string.ok), dialog.getButton(AlertDialog.BUTTON_POSITIVE).text.toString())
        // Cancel keeps the app; OK would end the process (not pressed here: it would end the tests).
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        runFrames(100)
        assertFalse(dialog.isShowing)
        assertFalse(main.isFinishing)
    }
}
