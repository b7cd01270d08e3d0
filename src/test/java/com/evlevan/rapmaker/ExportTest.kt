/*
 * Robolectric tests that follow an exported track from the main screen's share button to
 * ProjectExportActivity, to its stored record, and to the recordings list in LibraryActivity. The
 * helpers build on each other: startMain waits for a loaded project, and openExport builds the
 * export screen from the intent that the main screen started. exportFromMain combines them for a
 * premium user and waits for the screen's view model to hold the export record. exportRows and
 * waitForRow read the export rows from the repository through an observed LiveData. Engine
 * broadcasts reach Heard objects registered with NativeEngine by method name, and each test that
 * registers one unregisters it at its end.
 */
package com.evlevan.rapmaker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.evlevan.rapmaker.app.IntersititalPremiumActivity
import com.evlevan.rapmaker.app.LibraryActivity
import com.evlevan.rapmaker.app.MainActivity
import com.evlevan.rapmaker.app.ProjectExportActivity
import com.evlevan.rapmaker.billing.BillingController
import com.evlevan.rapmaker.database.entities.ProjectExportEntity
import com.evlevan.rapmaker.fragments.ProjectExportListFragment
import com.evlevan.rapmaker.native_.NativeEngine
import com.evlevan.rapmaker.utils.AdUtils
import com.evlevan.rapmaker.utils.StringUtils
import com.evlevan.rapmaker.viewModels.SessionViewModel
import com.evlevan.rapmaker.widgets.CursorView
import com.evlevan.rapmaker.widgets.TypeBeatPeakView
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

class ExportTest : AppTest() {

    // A new process reads FileProvider's roots anew (here each test's files are in another folder).
    @Before
    fun freshProviders() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** Engine values the test listens to (the engine calls these by name). */
    class Heard {
        /**
         * Latches: onCancel ignores false, so a later false broadcast cannot clear the signal that
         * leavingMidExportCancelsItAndRecordsNothing waits for.
         */
        var cancelled = false
        /**
         * Stays null until the first export peaks broadcast, so the wait on it also proves that a
         * broadcast arrived.
         */
        var exportPeaks: FloatArray? = null
        fun onCancel(v: Boolean) { if (v) cancelled = true }
        fun onExportPeaks(v: FloatArray) { exportPeaks = v }
    }

    /**
     * Waits until the main fragment's SessionViewModel has both a positive duration and a current
     * project, so that share has something to export. Later lookups with the same owner get the
     * same view model instance.
     */
    private fun startMain(): ActivityController<MainActivity> {
        val main = startApp()
        val session = ViewModelProvider(main.get().mainFragment!!)[SessionViewModel::class.java]
        waitFor { session.durationInSec > 0f && session.currentProject != null }
        return main
    }

    /**
     * The empty forever-observer keeps the LiveData active, so the tests can read value directly.
     * It is never removed.
     */
    private fun exportRows(): LiveData<List<ProjectExportEntity>> =
        app.repository.getProjectExports().apply { observeForever { } }

    /** The next started activity, created as the system would; its audio gets media info for MediaPlayer (host's part). */
    private fun openExport(from: Activity): ActivityController<ProjectExportActivity> {
        // nextStartedActivity takes the intent off the shadow's queue, so each started activity
        // can be consumed only once.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(ProjectExportActivity::class.java.name, intent.component?.className)
        // MediaInfo(1000, 0) gives the file a 1000 ms duration and no preparation delay. This is
        // why a seek to the middle of the preview is expected at 500.
        intent.getStringExtra("project_export_path")?.let {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(it), ShadowMediaPlayer.MediaInfo(1000, 0))
        }
        // setup() takes the activity through create, start, post-create, resume and visible, as
        // the system would when it launches it.
        return Robolectric.buildActivity(ProjectExportActivity::class.java, intent).setup()
    }

    /** Premium user: share on the main screen, the export runs to its record. */
    private fun exportFromMain(main: ActivityController<MainActivity>): Pair<ActivityController<ProjectExportActivity>, ProjectExportEntity> {
        // Premium skips the ad dialog that a non-premium share opens first.
        BillingController.getInstance(app).isPremium.value = true
        main.get().findViewById<View>(R.id.share_track_btn).performClick()
        val export = openExport(main.get())
        // The record is loaded asynchronously. It is read only after the view model's value is
        // non-null, so the `!!` below holds.
        waitFor { export.get().viewModel.projectExport.value != null }
        runFrames(100) // the screen shows the record before the user acts on it
        return export to export.get().viewModel.projectExport.value!!
    }

    @Test
    fun premiumShareOpensTheExportOfTheLoadedProject() {
        val main = startMain()
        BillingController.getInstance(app).isPremium.value = true
        main.get().findViewById<View>(R.id.share_track_btn).performClick()
        val intent = shadowOf(main.get()).nextStartedActivity
        assertEquals(ProjectExportActivity::class.java.name, intent.component?.className)
        // The intent must carry the id of the project that the session has loaded, not just any
        // project id.
        val projectId = main.get().mainFragment!!.let { ViewModelProvider(it)[SessionViewModel::class.java] }.currentProject!!.id
        assertEquals(projectId, intent.getLongExtra("project_id", -1))
        val path = File(intent.getStringExtra("project_export_path")!!)
        assertEquals(File(app.exportDirectory, projectId.toString()), path.parentFile)
    }

    @Test
    fun nonPremiumShareGoesThroughTheAdDialogToTheExportOrThePaywall() {
        val main = startMain()
        val share = main.get().findViewById<View>(R.id.share_track_btn)
        share.performClick()
        // The dialog appears after the click rather than during it, so the test waits before
        // looking up its buttons.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.show_rewarded_ad_btn).performClick()
        // peek leaves the intent queued until it shows up, and the next line then takes it.
        waitFor { shadowOf(main.get()).peekNextStartedActivity() != null }
        val intent = shadowOf(main.get()).nextStartedActivity
        assertEquals(ProjectExportActivity::class.java.name, intent.component?.className)
        assertNotNull(intent.getStringExtra("project_export_path"))

        // A second share in the same session again offers the dialog, and this time the subscribe
        // choice is taken.
        share.performClick()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.subscribe_btn).performClick()
        assertEquals(IntersititalPremiumActivity::class.java.name, shadowOf(main.get()).nextStartedActivity.component?.className)
    }

    @Test
    fun theAdChoiceWaitingForConsentShowsWhenTheUserComesBack() {
        val main = startMain()
        // The user taps share and leaves while the ad consent is still being checked.
        AdUtils.currentStatus = AdUtils.CONSENT_NOT_FETCHED
        main.get().findViewById<View>(R.id.share_track_btn).performClick()
        main.pause().stop()
        runFrames(100)
        // Restart, start and resume bring the activity back. The rewarded-ad choice must then show
        // without a second tap.
        main.restart().start().resume()
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.show_rewarded_ad_btn)?.isShown == true }
    }

    @Test
    fun nonPremiumShareWithoutNetworkOnlyTellsSo() {
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network info must be in place before the app starts and before share is
        // tapped.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val main = startMain()
        main.get().findViewById<View>(R.id.share_track_btn).performClick()
        runFrames(200)
        assertEquals(app.getString(R.string.error_no_internet), ShadowToast.getTextOfLatestToast())
        // Without a network, share neither opens the ad dialog nor starts an activity. It only
        // shows the toast.
        assertNull(ShadowDialog.getLatestDialog())
        assertNull(shadowOf(main.get()).nextStartedActivity)
    }

    @Test
    fun exportWritesTheMixAndItsRecording() {
        val heard = Heard()
        // Registered before the app starts, so a peaks broadcast sent during the export is not
        // missed.
        NativeEngine.registerListener("Export.peakPoints", heard, "onExportPeaks", false)
        val main = startMain()
        val (export, row) = exportFromMain(main)
        val file = File(row.filePath)
        // The first four bytes of a RIFF (WAV) container spell "RIFF".
        assertEquals("RIFF", file.readBytes().copyOfRange(0, 4).toString(Charsets.US_ASCII))
        // The size recorded in the row must equal the bytes actually written.
        assertEquals(file.length(), row.fileSize)
        // The peaks are saved beside the audio file, with ".peaks" added to its path.
        assertTrue(File(row.filePath + ".peaks").exists())
        assertTrue(File(row.artworkFilePath!!).exists())
        // The row as read back through the repository must carry the same path that the view model
        // holds.
        val done = waitForRow(row.id!!)
        assertEquals(row.filePath, done.filePath)
        assertEquals("100%", export.get().findViewById<TextView>(R.id.export_progress_indicator).text.toString())
        // The screen's peak view shows the export's peaks, not the beat's.
        val peaks = export.get().findViewById<TypeBeatPeakView>(R.id.export_peaks)
        // Compares contents, not references: the view's values must equal the broadcast export
        // peaks element by element.
        waitFor { heard.exportPeaks != null && peaks.values?.contentEquals(heard.exportPeaks) == true }
        NativeEngine.unRegisterListener(heard)
    }

    /**
     * With the default check, any row with the id passes. The test waits until the row with that
     * id satisfies check, then returns it from the same LiveData.
     */
    private fun waitForRow(id: Long, check: (ProjectExportEntity) -> Boolean = { true }): ProjectExportEntity {
        val rows = exportRows()
        waitFor { rows.value?.firstOrNull { it.id == id }?.let(check) == true }
        return rows.value!!.first { it.id == id }
    }

    @Test
    fun exportScreenSavesNamesPlaysReplacesArtworkAndShares() {
        val main = startMain()
        val (export, row) = exportFromMain(main)
        val screen = export.get()
        screen.findViewById<EditText>(R.id.export_track_name_value).setText("Night Drive")
        screen.findViewById<EditText>(R.id.export_artist_value).setText("MC Test")
        // Gives the screen time to save the typed names. waitForRow then confirms that both
        // reached the stored row.
        runFrames(600)
        waitForRow(row.id!!) { it.name == "Night Drive" && it.artist == "MC Test" }

        screen.findViewById<View>(R.id.preview_play).performClick()
        assertTrue(screen.player.isPlaying)
        val cursor = screen.findViewById<View>(R.id.export_cursor_peak)
        assertTrue(cursor.width > 0)
        // A touch-down at half the cursor's width maps to position 0.5, which with the 1000 ms
        // duration means a seek to 500 ms.
        cursor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cursor.width / 2f, 1f, 0))
        assertEquals(500, shadowOf(screen.player).pendingSeek) // the player seeks to the middle
        assertEquals(0.5f, (cursor as CursorView).currentCursorPosition, 0.01f)
        screen.findViewById<View>(R.id.preview_play).performClick()
        assertFalse(screen.player.isPlaying)
        // Leaving mid-preview stops it; back on the screen, play starts it again (the player fails
        // a call in the wrong state, as a device's does).
        shadowOf(screen.player).invalidStateBehavior = ShadowMediaPlayer.InvalidStateBehavior.EMULATE
        // Play is started again here, so that the lifecycle cycle on the next line happens
        // mid-preview.
        screen.findViewById<View>(R.id.preview_play).performClick()
        export.pause().stop().restart().start().resume()
        assertFalse(screen.player.isPlaying)
        screen.findViewById<View>(R.id.preview_play).performClick()
        assertTrue(screen.player.isPlaying)
        screen.findViewById<View>(R.id.preview_play).performClick()

        // Artwork from the gallery: the host's picker answers with a picture.
        val picture = File(app.cacheDir, "picked.jpg").apply { writeBytes(app.assets.open("artworks/artwork_2_652.jpg").readBytes()) }
        screen.findViewById<View>(R.id.replace_image_btn).performClick()
        // Item 0 of the artwork source dialog is the choice that fires the ACTION_PICK intent
        // checked below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        val pick = shadowOf(screen).nextStartedActivityForResult
        shadowOf(screen).nextStartedActivity // the same picker, off the list of started activities
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // The picker's answer is a file Uri for the copied picture, delivered with RESULT_OK.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // The record's artwork file ends up byte for byte equal to the picked picture.
        waitFor { File(row.artworkFilePath!!).readBytes().contentEquals(picture.readBytes()) }

        screen.findViewById<View>(R.id.share_track_btn).performClick()
        val chooser = shadowOf(screen).nextStartedActivity
        // The latest toast text is the failure message, so an error the screen shows explains a
        // missing chooser.
        assertNotNull(ShadowToast.getTextOfLatestToast(), chooser)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        @Suppress("DEPRECATION")
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The shared stream is a content Uri under the app's FileProvider authority.
        // freshProviders makes that provider resolve this test's folders.
        assertEquals("content", uri.scheme)
        assertEquals(app.getString(R.string.file_provider_authority), uri.authority)
        assertTrue(uri.path!!.endsWith(File(row.filePath).name))
    }

    @Test
    fun leavingMidExportCancelsItAndRecordsNothing() {
        val heard = Heard()
        NativeEngine.registerListener("Engine.cancelExport", heard, "onCancel", false)
        val main = startMain()
        BillingController.getInstance(app).isPremium.value = true
        main.get().findViewById<View>(R.id.share_track_btn).performClick()
        // The export screen is destroyed right after it opens, before any export can finish.
        openExport(main.get()).pause().stop().destroy()
        // The engine broadcasts a cancel with true when the export is stopped this way.
        waitFor { heard.cancelled }
        runFrames(300)
        val rows = exportRows()
        waitFor { rows.value != null }
        // The cancelled export leaves no row behind.
        assertEquals(0, rows.value!!.size)
        // The next export records itself alone.
        val (_, row) = exportFromMain(main)
        runFrames(300)
        // An exact list compare: only the new export's path may be stored, so no leftover from the
        // cancelled run slips in.
        assertEquals(listOf(row.filePath), rows.value!!.map { it.filePath })
        NativeEngine.unRegisterListener(heard)
    }

    @Test
    fun recordingsListShowsExportsOpensAndDeletesThem() {
        // Port 0 lets the server take any free port, and server.url carries the real one.
        val server = storeserver.StoreServer(File("stubs/store-server/store"), 0).apply { start() }
        try {
            // Set before the app starts, so the app reads the local server's URL.
            System.setProperty("rapmaker.resource_url", server.url)
            val main = startMain()
            val (export, row) = exportFromMain(main)
            export.pause().stop().destroy()
            BillingController.getInstance(app).isPremium.value = false

            main.get().findViewById<View>(R.id.go_to_library_btn).performClick()
            val library = startedActivity(main.get(), LibraryActivity::class.java)
            library.get().findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_recordings
            // Looked up anew on each call, because the fragment and its RecyclerView appear only
            // after navigation and may be recreated.
            val list = { library.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager
                .fragments.filterIsInstance<ProjectExportListFragment>().firstOrNull()?.view?.findViewById<RecyclerView>(R.id.recycler_view) }
            waitFor { list()?.childCount == 1 }
            val item = list()!!.getChildAt(0)
            assertEquals(row.name, item.findViewById<TextView>(R.id.export_track_name_value).text.toString())
            assertEquals(
                "${StringUtils.convertTimeToPresentableString(row.duration, true)} / ${StringUtils.getPresentableFileSize(row.fileSize)}",
                item.findViewById<TextView>(R.id.export_track_infos).text.toString()
            )
            assertTrue(item.findViewById<TextView>(R.id.export_relative_time).text.isNotEmpty())
            // The artwork view's tag holds the path of the image it shows.
            val artwork = item.findViewById<View>(R.id.export_artwork).tag as String?
            assertEquals(row.artworkFilePath, artwork)
            assertTrue(File(artwork!!).exists())

            // Open it: the export screen shows that recording.
            item.performClick()
            val opened = startedActivity(library.get(), ProjectExportActivity::class.java)
            waitFor { opened.get().viewModel.projectExport.value != null }
            assertEquals(row.id, opened.get().viewModel.projectExport.value!!.id)
            opened.pause().stop().destroy()

            // Delete it from its menu: file, peaks, artwork and row go.
            item.findViewById<View>(R.id.menu_btn).performClick()
            // The item's menu is a popup window, and its ListView is found by searching the
            // content view's tree.
            val menuList = findListView(shadowOf(app).latestPopupWindow.contentView)!!
            // Position 0 of the menu is the delete action.
            menuList.performItemClick(null, 0, 0)
            // The row leaves the list first. Then the audio file, the peaks file and the artwork
            // file must all be gone from disk.
            waitFor { list()!!.childCount == 0 }
            assertFalse(File(row.filePath).exists())
            assertFalse(File(row.filePath + ".peaks").exists())
            assertFalse(File(artwork).exists())
            val rows = exportRows()
            waitFor { rows.value?.isEmpty() == true }
        } finally {
            // Runs even when an assertion fails, so the server and the property do not leak into
            // other tests.
            server.stop()
            System.clearProperty("rapmaker.resource_url")
        }
    }

    /**
     * Depth-first search that returns the first ListView it finds, or null if there is none. The
     * lazy sequence stops at the first match.
     */
    private fun findListView(view: View): ListView? = when (view) {
        is ListView -> view
        is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findListView(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }
}
