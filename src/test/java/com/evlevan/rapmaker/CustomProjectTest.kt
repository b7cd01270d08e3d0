/*
 * Tests custom projects end to end under Robolectric. It covers importing a backing track on the
 * main screen and on the edit screen, creating, editing, opening and deleting projects in the
 * library, copying artwork, and browsing storage on the import screen. Each test drives real views
 * by clicks and answers the activities they start with receiveResult. It then checks the outcome
 * in the database, always read through offMain, in files under the beat's folder, and on screen.
 * The database and engine work finishes later, so every check after an action waits with waitFor
 * instead of asserting at once.
 */
package com.evlevan.rapmaker

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.ListView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.evlevan.rapmaker.app.CustomProjectEditActivity
import com.evlevan.rapmaker.app.ImportFileActivity
import com.evlevan.rapmaker.app.IntersititalPremiumActivity
import com.evlevan.rapmaker.app.LibraryActivity
import com.evlevan.rapmaker.app.MainActivity
import com.evlevan.rapmaker.billing.BillingController
import com.evlevan.rapmaker.controllers.NativeSessionController
import com.evlevan.rapmaker.database.entities.TypeBeatEntity
import com.evlevan.rapmaker.native_.NativeEngine
import com.evlevan.rapmaker.fragments.CustomProjectListAdapter
import com.evlevan.rapmaker.fragments.FileExplorerAdapter
import com.evlevan.rapmaker.fragments.FileExplorerFragment
import com.evlevan.rapmaker.utils.JSONUtils
import com.evlevan.rapmaker.utils.getAbsolutePathFor
import com.evlevan.rapmaker.viewModels.CustomProjectListViewModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.junit.After
import org.junit.Before
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.PI
import kotlin.math.sin

class CustomProjectTest : AppTest() {
    /**
     * Only projectsTab sets this, so it stays null in tests that never open the library, and
     * endProcess allows for that.
     */
    private var server: storeserver.StoreServer? = null


    // The process ends: the engine (kept loaded by the JVM) must not call this test's session
    // controller back later, or it writes its project into the next test's database.
    @After
    fun endProcess() {
        server?.stop()
        NativeSessionController.getInstance()?.let { NativeEngine.unRegisterListener(it) }
    }

    /**
     * This is a getter, so it reads the external storage directory on each use rather than once
     * when the test is built.
     */
    private val music get() = File(Environment.getExternalStorageDirectory(), "Music")

    /** A 300 ms 16-bit PCM mono WAV (440 Hz) in the user's Music folder. */
    private fun wav(name: String): File {
        // 0.3 s × 44100 frames per second gives 13230 frames, and at 2 bytes per mono 16-bit frame
        // the data is 26460 bytes after a 44-byte header.
        val frames = 13230
        val data = ByteBuffer.allocate(44 + frames * 2).order(ByteOrder.LITTLE_ENDIAN)
        // This is the RIFF/WAVE header. The RIFF size is 36 + data bytes, which is the file minus
        // its first 8 bytes. The fmt chunk is 16 bytes: PCM format 1, one channel, 44100 Hz, byte
        // rate 44100 × 2 = 88200, block align 2 and 16 bits. Little-endian order matches the
        // integers WAV uses.
        data.put("RIFF".toByteArray()).putInt(36 + frames * 2).put("WAVEfmt ".toByteArray()).putInt(16)
            .putShort(1).putShort(1).putInt(44100).putInt(88200).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(frames * 2)
        // Each sample is sin(2π·440·i/44100) scaled to an amplitude of 8000, inside the 16-bit
        // range, so the toShort cast does not wrap.
        for (i in 0 until frames) data.putShort((sin(i * 2 * PI * 440 / 44100) * 8000).toInt().toShort())
        // data.array() is the whole backing array, which the puts fill exactly, because the buffer
        // was allocated at header plus data size.
        return File(music, name).apply { parentFile!!.mkdirs(); writeBytes(data.array()) }
    }

    /**
     * The file has an audio name but holds text, so it reaches the import by its name and its
     * content then fails analysis.
     */
    private fun noise(name: String) = File(music, name).apply { parentFile!!.mkdirs(); writeText("not audio") }
    /**
     * Repository reads run through offMain, off the main thread. They return null once a row is
     * deleted, which the delete test asserts.
     */
    private fun beat(id: Long) = offMain { app.repository.findTypebeatSyncFor(id) }
    private fun project(id: Long) = offMain { app.repository.findProjectSyncFor(id) }
    /**
     * Stem index 0 of the beat is null after a failed import has removed its stem row.
     */
    private fun stem(beat: TypeBeatEntity) = offMain { app.repository.findStemForSync(beat.id!!, 0) }
    private fun beatFile(beat: TypeBeatEntity, name: String) = File(getAbsolutePathFor(app, beat.locationPath, name)!!)
    /**
     * This creates the beat and its default project together, and tests read both ids from the
     * returned beat.
     */
    private fun newProject(name: String) = offMain { app.repository.createCustomTypebeatAndProjectEntity(name) }!!
    private fun loadedProjectId() = NativeSessionController.getInstance()?.getCurrentProjectId()

    /**
     * Collects this view and all its descendants of type, depth first; it is used to find the
     * single EditText in a dialog or the single ListView in a popup.
     */
    private fun <T : View> View.all(type: Class<T>): List<T> =
        (if (type.isInstance(this)) listOf(type.cast(this)!!) else emptyList()) +
            ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all(type) } } ?: emptyList())

    /**
     * This is the latest dialog of the whole test, so it must be read right after the click that
     * opens the wanted dialog.
     */
    private val dialog get() = ShadowDialog.getLatestDialog() as AlertDialog

    /** Types [text] in the latest dialog's text field and presses its positive button. */
    private fun answerDialog(text: String) {
        // single() fails the test if the dialog has no text field or more than one.
        dialog.window!!.decorView.all(EditText::class.java).single().setText(text)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // 50 ms of frames lets the positive button's handler act before the caller checks
        // anything.
        runFrames(50)
    }

    /**
     * The position also serves as the row id passed to the list's item listener.
     */
    private fun chooseInDialog(position: Int) = dialog.listView.performItemClick(null, position, position.toLong())

    private fun chooseInPopup(itemId: Int) {
        // The latest popup is the row menu opened just before, and its one ListView holds the menu
        // items.
        val list = shadowOf(app).latestPopupWindow.contentView.all(ListView::class.java).single()
        // The index is found by menu item id rather than by a fixed position; first throws if no
        // item has that id.
        val index = (0 until list.adapter.count).first { (list.adapter.getItem(it) as MenuItem).itemId == itemId }
        list.performItemClick(null, index, index.toLong())
    }

    /** The next started activity of [type], skipping others. */
    private fun started(from: Activity, type: Class<*>): Intent {
        var intent: Intent? = null
        // nextStartedActivity removes each intent it returns, so started activities of other types
        // are dropped on the way to the wanted one.
        waitFor { intent = shadowOf(from).nextStartedActivity; intent?.component?.className == type.name }
        return intent!!
    }

    /** The list of the fragment shown in [activity]'s navigation host, once [ready]. */
    private fun shownList(activity: AppCompatActivity, ready: (Fragment, RecyclerView) -> Boolean): RecyclerView {
        var list: RecyclerView? = null
        // The activity's primary navigation fragment is the navigation host, and the host's own
        // primary navigation fragment is the screen on show.
        waitFor {
            val shown = activity.supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment
            list = shown?.view?.findViewById(R.id.recycler_view)
            // ready lets callers wait for content, such as the shown folder or loaded rows, and
            // not only for the list view to exist.
            list != null && ready(shown!!, list!!)
        }
        return list!!
    }

    private fun row(list: RecyclerView, position: Int): View {
        // Scrolling first makes RecyclerView bind the row; a row that is not bound has no view
        // holder, and the !! below would fail.
        list.scrollToPosition(position)
        runFrames(50)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    // ---- the import screen (FileExplorerFragment in ImportFileActivity) ----

    private fun shownFolder(screen: ImportFileActivity, folder: File) = shownList(screen) { shown, list ->
        (shown as FileExplorerFragment).currentPath == folder.absolutePath && list.adapter!!.itemCount > 0
    }

    /**
     * The adapter's file list in adapter order, so an index into these names is the row's
     * position.
     */
    private fun names(list: RecyclerView) = (list.adapter as FileExplorerAdapter).files!!.map { it.name }

    private fun tap(list: RecyclerView, name: String) = row(list, names(list).indexOf(name)).performClick()

    /** Taps the folders from the storage root down to [folder]. */
    private fun walkTo(screen: ImportFileActivity, folder: File) {
        // Starts at rootPath, the folder the screen opens on, and taps one path segment at a time,
        // waiting each time until that folder is shown; for Music/Album the loop taps Music and
        // then Album.
        var shown = File(screen.rootPath)
        for (name in folder.relativeTo(shown).path.split(File.separator)) {
            tap(shownFolder(screen, shown), name)
            shown = File(shown, name)
        }
    }

    /**
     * Builds the screen directly with project_id 1 and typebeat_id 1 in its intent, with no
     * calling activity.
     */
    private fun importScreen() = Robolectric.buildActivity(ImportFileActivity::class.java,
        Intent(app, ImportFileActivity::class.java).putExtra("project_id", 1L).putExtra("typebeat_id", 1L)).setup()

    /** [button] opens the import screen, where the user (storage granted) taps down to [file]. */
    private fun import(from: Activity, button: View, file: File, beforeResult: () -> Unit = {}) {
        button.performClick()
        // The click must start the import screen for a result, and this request intent both builds
        // the screen and later carries its answer back.
        val request = shadowOf(from).nextStartedActivityForResult.intent
        // The permission is granted before the screen is built, unlike the import screen test,
        // which answers the permission request itself.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        val screen = Robolectric.buildActivity(ImportFileActivity::class.java, request).setup().get()
        walkTo(screen, file.parentFile!!)
        tap(shownFolder(screen, file.parentFile!!), file.name)
        // Tapping a file finishes the screen with its result.
        assertTrue(screen.isFinishing)
        // beforeResult runs between the pick and the delivery, so a test can delete the picked
        // file before the caller receives the path.
        beforeResult()
        // Hands the screen's result code and intent to the caller, as the system would after the
        // screen finishes.
        shadowOf(from).receiveResult(request, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    // ---- main screen, library, editor ----

    private fun openInMain(main: MainActivity, projectId: Long) {
        main.findViewById<View>(R.id.go_to_library_btn).performClick()
        // The library is never built here: its request is answered with RESULT_OK and the project
        // id, and the test waits until the session has loaded that project.
        val request = shadowOf(main).nextStartedActivityForResult.intent
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, Intent().putExtra("project_id", projectId))
        waitFor { loadedProjectId() == projectId }
    }

    /**
     * The tests see this button GONE after a good import and VISIBLE after a failed one, so it is
     * awaited before use.
     */
    private fun addButton(main: MainActivity) =
        main.findViewById<View>(R.id.add_backtrack_btn).also { add -> waitFor { add.visibility == View.VISIBLE } }

    private fun projectsTab(main: MainActivity): Pair<LibraryActivity, RecyclerView> {
        // The library is opened with this server running, and its URL goes into
        // rapmaker.resource_url before LibraryActivity is built; keeping it in server lets
        // endProcess stop it.
        server = storeserver.StoreServer(File("stubs/store-server/store"), 0).apply { start() }
        System.setProperty("rapmaker.resource_url", server!!.url)
        main.findViewById<View>(R.id.go_to_library_btn).performClick()
        val request = shadowOf(main).nextStartedActivityForResult.intent
        val library = Robolectric.buildActivity(LibraryActivity::class.java, request).setup().get()
        // Selecting this item switches the navigation host to the custom projects screen.
        library.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_custom_projects
        // Waits until the adapter holds its list, which may be empty, and then lets 100 ms of
        // frames bind the rows.
        val list = shownList(library) { _, list -> (list.adapter as? CustomProjectListAdapter)?.getCustomTypebeats() != null }
        runFrames(100)
        return library to list
    }

    private fun rowNames(list: RecyclerView) =
        (list.adapter as CustomProjectListAdapter).getCustomTypebeats()!!.map { it.typebeat.name }

    /**
     * The adapter's last position is the footer row, whose click starts adding a project.
     */
    private fun footer(list: RecyclerView) = row(list, list.adapter!!.itemCount - 1)

    private fun editScreen(beat: TypeBeatEntity): ActivityController<CustomProjectEditActivity> {
        val editor = Robolectric.buildActivity(CustomProjectEditActivity::class.java,
            Intent(app, CustomProjectEditActivity::class.java).putExtra("typebeat_id", beat.id)).setup()
        // The editor loads the beat's default project into the session, and the wait ends once
        // that load is done.
        waitFor { loadedProjectId() == beat.defaultProjectId }
        return editor
    }

    // ---- import a backing track on the main screen ----

    @Test
    fun importingABackingTrackOnTheMainScreenAnalysesItAndReloadsTheProject() {
        val main = startApp().get()
        waitFor { NativeSessionController.getInstance()?.projectEntity != null }
        // a second project of the bundled beat, so that the new beat's id and its project's id differ
        val bundled = NativeSessionController.getInstance()!!.projectEntity!!
        // With id set to null the copy is inserted as a new project row.
        offMain { app.repository.addProjectToDB(bundled.copy(id = null, loadedMicRecordId = null)) }
        val created = newProject("Mine")
        // This guards the premise, because a test with equal ids could pass while mixing the beat
        // and the project up.
        assertTrue(created.id != created.defaultProjectId)
        openInMain(main, created.defaultProjectId!!)
        import(main, addButton(main), wav("beat.wav"))

        // The 300 ms WAV yields a duration of 300, and waiting on it marks the end of analysis;
        // the bpm, stem, files and project are read after it.
        waitFor { beat(created.id!!)!!.duration == 300L }
        val analysed = beat(created.id!!)!!
        assertEquals(120.0, analysed.bpm, 0.0)
        assertEquals("beat.wav", stem(analysed)!!.fileName)
        assertTrue(beatFile(analysed, "stems/beat.wav").length() > 44)
        // A first rmsLevels value above 0.001 shows that the analysis measured the tone written by
        // wav, not silence.
        assertTrue(JSONUtils.readJSONFile(beatFile(analysed, "stems/beat.json"))!!.getJSONArray("rmsLevels").getDouble(0) > 0.001)
        // The analysed tempo reaches the default project as well as the beat.
        assertEquals(120.0, project(created.defaultProjectId!!)!!.bpm, 0.0)
        // the project is reloaded: the engine holds the analysed values and the screen shows them
        waitFor { NativeSessionController.getInstance()?.projectEntity?.bpm == 120.0 }
        val details = main.findViewById<TextView>(R.id.pack_details)
        // The pack_details text starts with the tempo once the reloaded project is shown.
        waitFor { details.text.startsWith("120") }
        assertEquals(View.GONE, main.findViewById<View>(R.id.add_backtrack_btn).visibility)
    }

    @Test
    fun aFileThatCannotBeAnalysedOrReadIsRevertedOnTheMainScreen() {
        val main = startApp().get()
        val created = newProject("Mine")
        openInMain(main, created.defaultProjectId!!)

        // not a WAV the engine can read: the analysis fails, the stem row goes, the add button is back
        import(main, addButton(main), noise("noise.wav"))
        // Both conditions are in one wait, because the button and the stem row may change at
        // different moments.
        waitFor { main.findViewById<View>(R.id.add_backtrack_btn).visibility == View.VISIBLE && stem(created) == null }
        // The beat keeps a duration of 0 when no track was analysed.
        assertEquals(0L, beat(created.id!!)!!.duration)

        // the picked file is gone when the import starts: nothing is imported, a toast says so
        val gone = wav("gone.wav")
        import(main, addButton(main), gone) { gone.delete() }
        // The toast names the picked file.
        waitFor { ShadowToast.getTextOfLatestToast() == "gone.wav could not be imported." }
        assertNull(stem(created))
    }

    // ---- custom projects in the library ----

    @Test
    fun addingAProjectInTheLibraryCreatesItsBeatProjectFoldersAndArtwork() {
        val main = startApp().get()
        // Premium is set directly on the billing value; without it the footer opens the premium
        // screen, as addingAProjectNeedsPremiumAndAName checks.
        BillingController.getInstance(app).isPremium.value = true
        val (library, list) = projectsTab(main)
        footer(list).performClick()
        answerDialog("My song")

        // The dialog's positive button creates the beat and starts the editor with its
        // typebeat_id, and -1 makes a missing extra fail on the lookup.
        val created = beat(started(library, CustomProjectEditActivity::class.java).getLongExtra("typebeat_id", -1))!!
        assertEquals("My song", created.name)
        // A user-created beat gets a product id under the com.evlevan.rapmaker.user. prefix.
        assertTrue(created.productId.startsWith("com.evlevan.rapmaker.user."))
        assertEquals("My song", project(created.defaultProjectId!!)!!.name)
        // The project folder is named after the project id under projectDirectory.
        assertTrue(File(app.projectDirectory, created.defaultProjectId.toString()).isDirectory)
        assertTrue(beatFile(created, "stems").isDirectory && beatFile(created, "manifest.json").isFile)
        assertTrue(beatFile(created, "artwork").length() > 0 && beatFile(created, "cell_artwork").length() > 0)
        // The list updates in the background, hence a wait instead of an assert.
        waitFor { rowNames(list) == listOf("My song") }
    }

    @Test
    fun theProjectListOpensEditsAndDeletesProjects() {
        val main = startApp().get()
        BillingController.getInstance(app).isPremium.value = true
        val kept = newProject("Kept")
        val deleted = newProject("Deleted")
        val (library, list) = projectsTab(main)
        // The rows are compared as a set, because their order is not what this test checks.
        assertEquals(setOf("Kept", "Deleted"), rowNames(list).toSet())

        // The row's menu button opens a popup, and chooseInPopup picks its entry by item id.
        row(list, rowNames(list).indexOf("Kept")).findViewById<View>(R.id.menu_btn).performClick()
        chooseInPopup(R.id.action_edit)
        assertEquals(kept.id, started(library, CustomProjectEditActivity::class.java).getLongExtra("typebeat_id", -1))

        row(list, rowNames(list).indexOf("Deleted")).findViewById<View>(R.id.menu_btn).performClick()
        chooseInPopup(R.id.action_delete)
        // Deleting removes the row from the list, both database rows, the beat folder and the
        // project folder, and each is checked.
        waitFor { rowNames(list) == listOf("Kept") }
        assertNull(beat(deleted.id!!))
        assertNull(project(deleted.defaultProjectId!!))
        assertFalse(beatFile(deleted, "").exists())
        assertFalse(File(app.projectDirectory, deleted.defaultProjectId.toString()).exists())

        // After the delete only Kept is left at position 0. Tapping it closes the library with
        // RESULT_OK and Kept's default project id, the same answer openInMain gives by hand.
        row(list, 0).performClick()
        assertTrue(library.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(library).resultCode)
        assertEquals(kept.defaultProjectId, shadowOf(library).resultIntent.getLongExtra("project_id", -1))
    }

    @Test
    fun theListCopiesAPickedArtworkAndReportsOneThatCannotBeRead() {
        startApp()
        val created = newProject("Art")
        // The view model is built directly, so artwork copying is tested without the list screen.
        val model = CustomProjectListViewModel(app)
        // These 64 bytes are compared byte for byte with the copy, so the content need not be an
        // image.
        val picture = File(app.cacheDir, "picked.jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        val copied = model.copyTypebeatArtwork(created, Uri.fromFile(picture))
        // copyTypebeatArtwork answers through a value that turns true once the copy is done.
        waitFor { copied.value == true }
        assertTrue(beatFile(created, "artwork").readBytes().contentEquals(picture.readBytes()))
        val gone = model.copyTypebeatArtwork(created, Uri.fromFile(File(app.cacheDir, "gone.jpg")))
        // The test waits for any answer first and then asserts false, so a missing source and a
        // timeout fail differently.
        waitFor { gone.value != null }
        assertEquals(false, gone.value)
    }

    @Test
    fun addingAProjectNeedsPremiumAndAName() {
        val main = startApp().get()
        val (library, list) = projectsTab(main)
        footer(list).performClick()
        // Without premium the footer starts the premium screen, and started waits for it.
        started(library, IntersititalPremiumActivity::class.java)

        BillingController.getInstance(app).isPremium.value = true
        footer(list).performClick()
        // With an empty name, no editor may start and no row may appear.
        answerDialog("")
        runFrames(300)
        // generateSequence drains every remaining started intent until null and checks that none
        // of them targets the editor.
        assertTrue(generateSequence { shadowOf(library).nextStartedActivity }.none { it.component?.className == CustomProjectEditActivity::class.java.name })
        assertTrue(rowNames(list).isEmpty())
    }

    // ---- edit a custom project ----

    @Test
    fun editingAProjectSavesItsNameTempoKeyAndArtworkAndRefusesATempoOutside20To320() {
        startApp()
        val created = newProject("Draft")
        val editor = editScreen(created).get()

        // each edit as a user makes it: the next once the screen shows the last one
        val name = editor.findViewById<EditText>(R.id.custom_project_name)
        waitFor { name.text.toString() == "Draft" }
        name.setText("Renamed")
        waitFor { beat(created.id!!)!!.name == "Renamed" }
        val bpm = editor.findViewById<TextView>(R.id.custom_project_bpm_value)
        // 19 and 321 lie one step outside each bound of 20..320, and all three entries must draw
        // the same refusal toast.
        for (refused in listOf("19", "321", "")) {
            // Resetting makes each check see only the toast of its own attempt.
            ShadowToast.reset()
            bpm.performClick()
            answerDialog(refused)
            assertEquals("The tempo must be between 20 and 320 BPM.", ShadowToast.getTextOfLatestToast())
        }
        bpm.performClick()
        answerDialog("140")
        waitFor { bpm.text.toString() == "140" }
        val root = editor.findViewById<TextView>(R.id.custom_project_key_root_value).apply { performClick() }
        // Index 3 is compared with the rootNotes entry at that index, so the test does not depend
        // on the note names.
        chooseInDialog(3)
        waitFor { root.text.toString() == editor.resources.getStringArray(R.array.rootNotes)[3] }
        val scale = editor.findViewById<TextView>(R.id.custom_project_key_scale_value).apply { performClick() }
        chooseInDialog(1)
        waitFor { scale.text.toString() == editor.resources.getStringArray(R.array.scaleNotes)[1] }
        val saved = beat(created.id!!)!!
        val savedProject = project(created.defaultProjectId!!)!!
        val manifest = JSONUtils.readJSONFile(beatFile(created, "manifest.json"))!!
        // The same four values must be saved in three places: the beat row, its default project
        // row, and manifest.json, where the scale is stored under scaleId.
        for (values in listOf(listOf(saved.name, saved.bpm, saved.rootNoteId, saved.scaleNoteId),
                listOf(savedProject.name, savedProject.bpm, savedProject.rootNoteId, savedProject.scaleNoteId),
                listOf(manifest.getString("name"), manifest.getDouble("bpm"), manifest.getInt("rootNoteId"), manifest.getInt("scaleId"))))
            assertEquals(listOf("Renamed", 140.0, 3, 1), values)

        // artwork from the gallery: the picked image replaces the artwork file
        val picture = File(app.cacheDir, "picked.jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        editor.findViewById<View>(R.id.replace_image_btn).performClick()
        waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        // Item 0 of the image dialog starts an ACTION_PICK activity for a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        val pick = shadowOf(editor).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // The picked file's URI comes back as the result's data.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        waitFor { beatFile(created, "artwork").readBytes().contentEquals(picture.readBytes()) }
        waitFor { beat(created.id!!)!!.cellArtworkFileName == "" }
    }

    @Test
    fun importingOnTheEditScreenAnalysesAndAFailedReimportKeepsThePreviousTrack() {
        startApp()
        val created = newProject("Draft")
        val editor = editScreen(created).get()
        import(editor, editor.findViewById(R.id.import_btn), wav("first.wav"))
        waitFor { beat(created.id!!)!!.duration == 300L }
        assertEquals("first.wav", stem(created)!!.fileName)
        val trackName = editor.findViewById<TextView>(R.id.custom_project_backtrack_value)
        waitFor { trackName.text.toString() == "first.wav" }

        // preview play toggles the engine's transport
        runFrames(100)
        // The playing state is read rather than assumed, and two taps must flip it and flip it
        // back.
        val wasPlaying = editor.viewModel.isPlaying.value!!
        editor.findViewById<View>(R.id.preview_play).performClick()
        waitFor { editor.viewModel.isPlaying.value == !wasPlaying }
        editor.findViewById<View>(R.id.preview_play).performClick()
        waitFor { editor.viewModel.isPlaying.value == wasPlaying }

        // reimport of a file the engine cannot analyse: back to the first track
        import(editor, editor.findViewById(R.id.reimport_btn), noise("broken.wav"))
        // After the failed reimport the stem row points to first.wav again, and the broken copy is
        // gone from stems.
        waitFor { stem(created)?.fileName == "first.wav" && !beatFile(created, "stems/broken.wav").exists() }
        assertTrue(beatFile(created, "stems/first.wav").exists())
        waitFor { trackName.text.toString() == "first.wav" }
    }

    @Test
    fun openFromTheEditorShowsTheNewProjectOnTheMainScreen() {
        val main = startApp()
        // A title on the main screen shows its first project is loaded before another one is
        // opened.
        waitFor { main.get().findViewById<TextView>(R.id.project_title).text.isNotEmpty() }
        val created = newProject("Opened")
        val editController = editScreen(created)
        val editor = editController.get()
        editor.findViewById<View>(R.id.custom_project_open_btn).performClick()
        assertTrue(editor.isFinishing)
        val intent = shadowOf(editor).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        // FLAG_ACTIVITY_CLEAR_TOP is tested as one bit, because other flags may be set too.
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        // the system clears the task down to a new MainActivity (standard launch mode)
        editController.pause().stop().destroy()
        main.pause().stop().destroy()
        // The new main screen is built from the editor's intent, so the project it loads must come
        // from that intent.
        val reopened = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        waitFor { reopened.findViewById<TextView>(R.id.project_title).text.toString() == "Opened" }
        assertEquals(created.defaultProjectId, loadedProjectId())
    }

    // ---- pick an audio file ----

    @Test
    fun theImportScreenAsksForStorageListsAudioAndFoldersAndReturnsThePickedPath() {
        val picked = wav("song.wav")
        File(music, "notes.txt").writeText("x")
        // A text file and a hidden folder, which the listing must leave out, sit next to an audio
        // file and a folder.
        File(music, ".hidden").mkdirs()
        wav("Album/inner.mp3")
        val controller = importScreen()
        var screen = controller.get()
        val asked = shadowOf(screen).lastRequestedPermission
        // The screen asks for READ_MEDIA_AUDIO alone.
        assertEquals(Manifest.permission.READ_MEDIA_AUDIO, asked.requestedPermissions.single())
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        // 0 is PackageManager.PERMISSION_GRANTED, answering the screen's own request code.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(0))

        walkTo(screen, music)
        // The names are sorted, since their listing order is not under test.
        assertEquals(listOf("Album", "song.wav"), names(shownFolder(screen, music)).sorted())
        tap(shownFolder(screen, music), "Album")
        assertEquals(listOf("inner.mp3"), names(shownFolder(screen, File(music, "Album"))))
        // Turned or recreated, the screen keeps the folder it shows.
        val state = Bundle().also { controller.saveInstanceState(it).pause().stop().destroy() }
        // setup(state) passes the saved bundle, so the new screen must return to Album by itself.
        screen = Robolectric.buildActivity(ImportFileActivity::class.java, screen.intent).setup(state).get()
        assertEquals(listOf("inner.mp3"), names(shownFolder(screen, File(music, "Album"))))
        // back_to_parent goes up one folder, from Album to Music.
        screen.findViewById<View>(R.id.back_to_parent).performClick()
        tap(shownFolder(screen, music), "song.wav")
        assertTrue(screen.isFinishing)
        // The picked file's absolute path comes back in the filePath extra.
        assertEquals(picked.absolutePath, shadowOf(screen).resultIntent.getStringExtra("filePath"))
    }

    @Test
    fun theStoragesMenuShowsTheChosenStorage() {
        wav("song.wav")
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        val appStorage = app.getExternalFilesDir(null)!!
        // Marking the app's external files folder as mounted makes the storages menu list it.
        ShadowEnvironment.setExternalStorageState(appStorage, Environment.MEDIA_MOUNTED)
        val screen = importScreen().get()
        shownFolder(screen, File(screen.rootPath))
        shadowOf(screen).clickMenuItem(R.id.action_storages)
        assertEquals("Internal storage", dialog.listView.adapter.getItem(0).toString())
        chooseInDialog(0)
        // the storage root is the part of the app's folder before "/Android"
        val storageRoot = File(appStorage.path.split("/Android")[0])
        assertEquals(storageRoot.path, screen.rootPath)
        // Only Android is listed, so the Music folder written earlier lies under another root.
        assertEquals(listOf("Android"), names(shownFolder(screen, storageRoot)))
    }
}
