/*
 * Drives the library's store tab under Robolectric against a local StoreServer that serves a store
 * folder; its url reaches the app through the "rapmaker.resource_url" system property. Downloads
 * go through Robolectric's shadow DownloadManager. The tests read the queued request, fetch its
 * uri from the server themselves, write the destination file and broadcast
 * ACTION_DOWNLOAD_COMPLETE, so an install step begins only when a test calls finishDownload. Rows
 * are read from the RecyclerView's attached view holders and matched by product id. startStore has
 * to run before openLibrary, and the @After hook stops the server that was started last.
 */
package com.evlevan.rapmaker

import android.app.Activity
import android.app.DownloadManager
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.media.MediaPlayer
import android.os.Environment
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evlevan.rapmaker.app.IntersititalPremiumActivity
import com.evlevan.rapmaker.app.LibraryActivity
import com.evlevan.rapmaker.app.MainActivity
import com.evlevan.rapmaker.billing.BillingController
import com.evlevan.rapmaker.controllers.ImportPackManager
import com.evlevan.rapmaker.controllers.InstallListener
import com.evlevan.rapmaker.controllers.NativeSessionController
import com.evlevan.rapmaker.fragments.TypeBeatAdapter.TypeBeatViewHolder
import java.io.File
import java.net.URL
import java.nio.file.Files
import org.junit.After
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
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowDownloadManager
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import storeserver.StoreServer

/** The store tab of the library, against the store stand-in. */
class StoreTest : AppTest() {
    /**
     * Null until startStore runs; each call replaces it, so stopStore reaches only the most recent
     * server.
     */
    private var server: StoreServer? = null
    /**
     * Set by openLibrary; tests use it later to replay the library's result or to open the library
     * again.
     */
    private lateinit var main: MainActivity

    @Before
    fun hostAndProcess() {
        // The phone's part: storage mounted, the system download provider installed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = DOWNLOADS
            applicationInfo = ApplicationInfo().apply { packageName = DOWNLOADS }
        })
    }

    @After
    fun stopStore() {
        server?.stop()
    }

    private fun startStore(folder: File = File("stubs/store-server/store")) {
        // The url is read only after start(), and the property is set before openLibrary so the
        // app fetches from this server.
        server = StoreServer(folder, 0).apply { start() }
        System.setProperty("rapmaker.resource_url", server!!.url)
    }

    /** Main screen -> go_to_library_btn -> the library, on its store tab, once [rows] rows show. */
    private fun openLibrary(rows: Int): ActivityController<LibraryActivity> {
        main = startApp().get()
        // The library is opened only once the session holds a project, so the checks on the loaded
        // beat and on project results have a project to compare with.
        waitFor { NativeSessionController.getInstance()?.projectEntity != null }
        main.findViewById<View>(R.id.go_to_library_btn).performClick()
        val library = startedActivity(main, LibraryActivity::class.java)
        // The count must match the rows shown at once: 1 for the installed beat alone, 2 with one
        // store entry merged in, 3 with the whole stub store.
        waitFor { rows(library.get()).size == rows }
        return library
    }

    private fun rows(library: LibraryActivity): List<TypeBeatViewHolder> {
        val list = library.findViewById<RecyclerView>(R.id.typebeat_rv)
        // Only children that are laid out are seen, so a row scrolled off screen would be missing
        // from this list.
        return (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) as TypeBeatViewHolder }
    }

    /**
     * single throws when no row, or more than one row, carries productId, so a duplicate listing
     * fails the test.
     */
    private fun row(library: LibraryActivity, productId: String) =
        rows(library).single { it.binding.typeBeatRef?.productId == productId }

    private fun names(library: LibraryActivity) = rows(library).map { it.binding.typebeatName.text.toString() }.toSet()

    private val downloads get() = app.getSystemService(DownloadManager::class.java)

    /**
     * Walks the whole cursor and keeps the last COLUMN_ID. last() throws on an empty cursor, so a
     * request must already exist.
     */
    private fun lastRequestId() = downloads.query(DownloadManager.Query()).use { cursor ->
        generateSequence { if (cursor.moveToNext()) cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_ID)) else null }.last()
    }

    /**
     * The shadow request exposes the destination path, the uri and a writable status, which
     * finishDownload uses.
     */
    private fun request(id: Long) = Shadow.extract<ShadowDownloadManager.ShadowRequest>(shadowOf(downloads).getRequest(id))

    /** The host's DownloadManager ends a request (the last): the file fetched from the store stand-in (or not, or [broken] text). */
    private fun finishDownload(succeeded: Boolean, broken: String? = null, id: Long = lastRequestId()) {
        val request = request(id)
        // broken text takes priority over fetching. Status still follows succeeded, which is how
        // the unzip test gets a successful download that is not a zip.
        if (broken != null) File(request.destination.path!!).writeText(broken)
        else if (succeeded) URL(request.uri.toString()).openStream().use { it.copyTo(File(request.destination.path!!).outputStream()) }
        // The status is set before the broadcast, so a receiver that queries this id sees the
        // final state.
        request.status = if (succeeded) DownloadManager.STATUS_SUCCESSFUL else DownloadManager.STATUS_FAILED
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
    }

    /**
     * Compared against 1 and 2 to tell a new request from one already made; a tap after a failed
     * download is expected to raise it to 2.
     */
    private fun downloadRequests() = shadowOf(downloads).requestCount

    /**
     * Null while no TypeBeat row has this product id; the lookup runs through offMain.
     */
    private fun installed(productId: String) = offMain { app.repository.findTypebeatSyncFor(productId) }

    /** Each install's result, as ImportPackManager tells its listeners from now on. */
    private fun installResults() = mutableListOf<Boolean>().also { results ->
        ImportPackManager.getInstance(app).addListener(object : InstallListener {
            override fun onInstallBegin(vararg productId: String) {}
            override fun onInstallDone(productId: Array<String>, hasSucceeded: Boolean) { results += hasSucceeded }
        })
    }

    /** A pull down on the list, as a finger does it. */
    private fun pullToRefresh(library: LibraryActivity) {
        val swipe = library.findViewById<SwipeRefreshLayout>(R.id.swipe_to_refresh)
        val start = SystemClock.uptimeMillis()
        // Every event shares start as its down time, sits at x = 50 and carries the current
        // uptime.
        fun touch(action: Int, y: Float) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(start, SystemClock.uptimeMillis(), action, 50f, y, 0))
        }
        touch(MotionEvent.ACTION_DOWN, 10f)
        // Steps of 30 pixels from y = 40 to 10 pixels above the bottom; for a height of 1000 that
        // is 32 moves, the last at 970.
        for (y in 40..swipe.height - 10 step 30) touch(MotionEvent.ACTION_MOVE, y.toFloat())
        touch(MotionEvent.ACTION_UP, swipe.height - 10f)
        // SwipeRefreshLayout only enters refreshing once the drag has passed its trigger distance.
        waitFor { swipe.isRefreshing }
        // On a phone the spinner's view animation ends in a draw, which Robolectric's legacy graphics
        // never runs: end it as that draw would (CircleImageView.onAnimationEnd calls the refresh).
        val spinner = (0 until swipe.childCount).map(swipe::getChildAt).single { it !is RecyclerView }
        // onAnimationEnd is protected on View, so it is reached by reflection with access turned
        // on.
        View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke(spinner)
    }

    @Test
    fun theStoreTabMergesTheStoreWithInstalledBeatsAndSearchesAndRefreshes() {
        // A temp store holding only the free sample at first, so the test can add to it later.
        val store = Files.createTempDirectory("store").toFile()
        File("stubs/store-server/store/sample_free_beat").copyRecursively(File(store, "sample_free_beat"))
        startStore(store)
        val library = openLibrary(2).get()
        assertEquals(setOf(BUNDLED_NAME, "Sample Free Beat"), names(library))
        // Installed rows carry a localTypeBeat; rows known only from the store do not.
        assertNotNull(row(library, BUNDLED).binding.typeBeatRef!!.localTypeBeat)
        assertNull(row(library, FREE).binding.typeBeatRef!!.localTypeBeat)

        val search = shadowOf(library).optionsMenu.findItem(R.id.action_search).actionView as SearchView
        // Passing false leaves the query unsubmitted, so the filter has to follow the text as
        // typed; only the free sample matches "trap".
        search.setQuery("trap", false)
        waitFor { names(library) == setOf("Sample Free Beat") }
        search.setQuery("", false)
        waitFor { rows(library).size == 2 }

        // Added after the first listing, so the premium beat can appear only if the pull fetches
        // the store again.
        File("stubs/store-server/store/sample_premium_beat").copyRecursively(File(store, "sample_premium_beat"))
        pullToRefresh(library)
        waitFor { names(library) == setOf(BUNDLED_NAME, "Sample Free Beat", "Sample Premium Beat") }
        // The spinner must also be switched off once the list has updated.
        assertFalse(library.findViewById<SwipeRefreshLayout>(R.id.swipe_to_refresh).isRefreshing)
        store.deleteRecursively()
    }

    @Test
    fun aStoreEntryWithAnUnknownPriceModelIsLeftOut() {
        val store = Files.createTempDirectory("store").toFile()
        File("stubs/store-server/store").copyRecursively(store)
        // The test takes 7 as a price model the app does not know, so the premium entry should
        // drop out and leave two rows.
        File(store, "sample_premium_beat/store.json").writeText("""{"priceModel_android": 7}""")
        startStore(store)
        val library = openLibrary(2).get()
        assertEquals(setOf(BUNDLED_NAME, "Sample Free Beat"), names(library))
        store.deleteRecursively()
    }

    @Test
    fun aPreviewPlaysFromTheStoreWithItsProgressAndStopsOnASecondTap() {
        startStore()
        val previewUrl = server!!.url + "packs/$FREE/preview.wav"
        // MediaInfo(1000, 0) gives the shadow player a 1000 ms duration and no preparation delay
        // for exactly this data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(previewUrl), ShadowMediaPlayer.MediaInfo(1000, 0))
        val players = mutableListOf<MediaPlayer>()
        // Every player the app creates is recorded, so the test can find the playing one without
        // knowing where it was made.
        ShadowMediaPlayer.setCreateListener { player, _ -> players.add(player) }
        // Three rows: the bundled beat plus the store's free and premium samples.
        val library = openLibrary(3).get()

        row(library, FREE).binding.previewPlay.performClick()
        // Both playback and a non-zero bar are required, so the progress updater must have run at
        // least once.
        waitFor { players.any { it.isPlaying } && row(library, FREE).binding.typebeatPreviewProgress.progress > 0 }
        val preview = players.single { it.isPlaying }
        assertEquals(DataSource.toDataSource(previewUrl), shadowOf(preview).dataSource)
        assertTrue(row(library, FREE).binding.previewPlay.isSelected)

        row(library, FREE).binding.previewPlay.performClick()
        // Lets pending UI work run before checking that the second tap stopped the player and
        // reset the button and the bar to 0.
        runFrames(100)
        assertFalse(preview.isPlaying)
        assertFalse(row(library, FREE).binding.previewPlay.isSelected)
        assertEquals(0, row(library, FREE).binding.typebeatPreviewProgress.progress)
    }

    @Test
    fun tappingAStoreBeatDownloadsInstallsAndOpensIt() {
        startStore()
        // The controller is kept rather than the activity, so each check reads the current
        // activity through library.get().
        val library = openLibrary(3)
        row(library.get(), FREE).itemView.performClick()
        waitFor { downloadRequests() == 1 }
        // The download's progress shows on its own row (found by its stable id).
        waitFor { row(library.get(), FREE).binding.packDownloadProgress.isIndeterminate }

        finishDownload(succeeded = true)
        waitFor { row(library.get(), FREE).binding.typeBeatRef!!.localTypeBeat != null }
        val beat = installed(FREE)!!
        assertEquals(2, offMain { app.repository.getSyncStems(beat.id!!) }.size)
        // Packs are unpacked under typeBeatsDirectory as productId_version, here version 1.
        assertTrue(File(app.typeBeatsDirectory, "${FREE}_1/stems/kick.wav").isFile)
        // After a good install the downloaded archive is gone from importDirectory, unlike the
        // stemless case below.
        assertEquals(0, File(app.importDirectory!!).listFiles()!!.size)
        assertFalse(row(library.get(), FREE).binding.packDownloadProgress.isIndeterminate)

        // The library opens the beat it was asked for once it is installed.
        waitFor { library.get().isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(library.get()).resultCode)
        assertEquals(beat.defaultProjectId, shadowOf(library.get()).resultIntent.getLongExtra("project_id", -1))
    }

    @Test
    fun pickingAnInstalledBeatLoadsItsProjectOnTheMainScreen() {
        startStore()
        val library = openLibrary(3).get()
        // The request main started for the library, kept so the result can be fed back through
        // receiveResult.
        val libraryRequest = shadowOf(main).nextStartedActivityForResult.intent
        val bundled = installed(BUNDLED)!!
        // The beat loaded on the main screen is marked.
        assertEquals(BUNDLED, PreferenceManager.getDefaultSharedPreferences(app).getString("typebeat_id_loaded", null))
        assertEquals(View.VISIBLE, loadedMark(row(library, BUNDLED)).visibility)
        assertEquals(View.GONE, loadedMark(row(library, FREE)).visibility)
        // Kept so that identity, not just the id, shows a new load, since the bundled project is
        // already loaded before the tap.
        val before = NativeSessionController.getInstance()!!.projectEntity

        row(library, BUNDLED).itemView.performClick()
        waitFor { library.isFinishing }
        val result = shadowOf(library).resultIntent
        assertEquals(bundled.id, result.getSerializableExtra("typebeat_id"))
        assertEquals(bundled.defaultProjectId, result.getLongExtra("project_id", -1))
        shadowOf(main).receiveResult(libraryRequest, shadowOf(library).resultCode, result)
        waitFor {
            // Both a new instance and the bundled default project id are required, because the id
            // alone is already true before the pick.
            NativeSessionController.getInstance()!!.projectEntity.let { it !== before && it?.id == bundled.defaultProjectId }
        }
    }

    /** The row's accent overlay for the loaded beat: its only plain View without an id. */
    private fun loadedMark(row: TypeBeatViewHolder) =
        (row.binding.root as ViewGroup).let { root -> (0 until root.childCount).map(root::getChildAt) }
            .single { it.javaClass == View::class.java && it.id == View.NO_ID }

    @Test
    fun aPremiumBeatAsksForAnAdOrASubscription() {
        startStore()
        val library = openLibrary(3).get()
        row(library, PREMIUM).itemView.performClick()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.subscribe_btn).performClick()
        // Subscribing only starts the premium screen; no download may be queued by it.
        assertEquals(IntersititalPremiumActivity::class.java.name, shadowOf(library).nextStartedActivity.component?.className)
        assertEquals(0, downloadRequests())

        row(library, PREMIUM).itemView.performClick()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.show_rewarded_ad_btn).performClick()
        // The rewarded ad stand-in plays to the end: the beat is unlocked for this run and fetched.
        waitFor { downloadRequests() == 1 }
        // CURRENT_PRODUCT_ID_UNLOCKED is static on LibraryActivity, so the unlock outlives this
        // activity and lasts for the process.
        assertEquals(PREMIUM, LibraryActivity.CURRENT_PRODUCT_ID_UNLOCKED)
        // Premium archives are fetched from tpdbz/<productId>.zip on the store server.
        assertEquals(server!!.url + "tpdbz/$PREMIUM.zip", request(lastRequestId()).uri.toString())
    }

    @Test
    fun aSubscriberGetsPremiumBeatsWithoutTheAd() {
        startStore()
        val library = openLibrary(3).get()
        // Setting the billing controller's isPremium value directly is what lets the tap below
        // skip the dialog.
        BillingController.getInstance(app).isPremium.value = true
        row(library, PREMIUM).itemView.performClick()
        waitFor { downloadRequests() == 1 }
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing == true)

        // Another beat tapped meanwhile: the first, installed, doesn't open; the one tapped last does.
        val first = lastRequestId()
        row(library, FREE).itemView.performClick()
        waitFor { downloadRequests() == 2 }
        finishDownload(succeeded = true, id = first)
        waitFor { installed(PREMIUM) != null }
        // Gives the library frames in which it could finish; it must stay open because PREMIUM is
        // no longer the beat tapped last.
        runFrames(200)
        assertFalse(library.isFinishing)
        finishDownload(succeeded = true)
        waitFor { library.isFinishing }
        assertEquals(installed(FREE)!!.defaultProjectId, shadowOf(library).resultIntent.getLongExtra("project_id", -1))
    }

    @Test
    fun withTheStoreUnreachableOrADownloadFailingOnlyInstalledBeatsShow() {
        startStore()
        // Stopped before the library opens, so the store fetch fails and only the bundled row
        // shows.
        server!!.stop()
        var library = openLibrary(1).get()
        assertEquals(setOf(BUNDLED_NAME), names(library))
        assertEquals(View.GONE, library.findViewById<View>(R.id.loading_progress).visibility)

        // The server is started again and a new library is opened from the same main screen; now
        // all three rows load.
        library.finish()
        startStore()
        main.findViewById<View>(R.id.go_to_library_btn).performClick()
        library = startedActivity(main, LibraryActivity::class.java).get()
        waitFor { rows(library).size == 3 }
        row(library, FREE).itemView.performClick()
        waitFor { downloadRequests() == 1 }
        finishDownload(succeeded = false)
        waitFor { !row(library, FREE).binding.packDownloadProgress.isIndeterminate }
        // Leaves time for any late install or close to show before asserting that neither
        // happened.
        runFrames(500)
        assertNull(installed(FREE))
        assertFalse(library.isFinishing)
        // The failed download is forgotten: a new tap asks again.
        row(library, FREE).itemView.performClick()
        waitFor { downloadRequests() == 2 }
    }

    @Test
    fun aPackWithoutStemsIsNotInstalledAndItsArchiveIsKeptForAnotherTry() {
        val store = Files.createTempDirectory("store").toFile()
        File("stubs/store-server/store/sample_free_beat").copyRecursively(File(store, "sample_free_beat"))
        // With the stems folder removed, the install must report false and keep FREE.zip in
        // importDirectory.
        File(store, "sample_free_beat/stems").deleteRecursively()
        startStore(store)
        val library = openLibrary(2).get()
        // Registered after the library opened, so only the install started by the tap below is
        // recorded.
        val results = installResults()
        row(library, FREE).itemView.performClick()
        waitFor { downloadRequests() == 1 }
        finishDownload(succeeded = true)
        waitFor { results.isNotEmpty() }
        assertEquals(listOf(false), results)
        assertNull(installed(FREE))
        assertEquals(listOf("$FREE.zip"), File(app.importDirectory!!).list()!!.toList())
        store.deleteRecursively()
    }

    @Test
    fun anArchiveThatCannotBeUnzippedIsReportedAsFailed() {
        startStore()
        val library = openLibrary(3).get()
        val results = installResults()
        row(library, FREE).itemView.performClick()
        waitFor { downloadRequests() == 1 }
        finishDownload(succeeded = true, broken = "not a zip")
        waitFor { results.isNotEmpty() }
        assertEquals(listOf(false), results)
        assertNull(installed(FREE))
    }

    @Test
    fun aPackInstalledWhileTheLibraryIsAwayShowsOnReturn() {
        startStore()
        val library = openLibrary(3)
        row(library.get(), FREE).itemView.performClick()
        waitFor { downloadRequests() == 1 }
        // The library is stopped while the install completes, so the row can only show it through
        // what the library reads when it comes back.
        library.pause().stop()
        finishDownload(succeeded = true)
        waitFor { installed(FREE) != null }
        library.restart().start().resume()
        waitFor { row(library.get(), FREE).binding.typeBeatRef!!.localTypeBeat != null }
    }

    /**
     * Product ids and display names the tests expect from the bundled pack and the stub store;
     * DOWNLOADS is the package hostAndProcess installs.
     */
    companion object {
        const val DOWNLOADS = "com.android.providers.downloads"
        const val BUNDLED = "com.evlevan.typebeat.liltekkaloveforransom"
        const val BUNDLED_NAME = "Starter Beat"
        const val FREE = "sample_free_beat"
        const val PREMIUM = "sample_premium_beat"
    }
}
