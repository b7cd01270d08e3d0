/*
 * Opens RapMakerDatabase through Room on Robolectric's SQLite and checks three things. A fresh
 * schema answers the DAO calls shown, with the expected rows and constraint errors. Version 1 and
 * 2 files reach the current schema through MIGRATION_1_2 and MIGRATION_2_3. DataRepository writes
 * and reads rows for a pack install, a custom beat, takes, stems and exports. @Before makes
 * architecture-component tasks run inline, and each database from open() is recorded so @After can
 * close it and then restore the default executor.
 */
package com.evlevan.rapmaker.database

import android.content.Context
import android.database.sqlite.SQLiteConstraintException
import android.database.sqlite.SQLiteDatabase
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import androidx.lifecycle.LiveData
import androidx.room.Room
import com.evlevan.rapmaker.app.RapMakerApp
import com.evlevan.rapmaker.controllers.DataRepository
import com.evlevan.rapmaker.database.entities.ProjectEntity
import com.evlevan.rapmaker.database.entities.ProjectExportEntity
import com.evlevan.rapmaker.database.entities.StemEntity
import com.evlevan.rapmaker.database.entities.TakeRecordEntity
import com.evlevan.rapmaker.database.entities.TypeBeatEntity
import java.io.File
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The Room database against Robolectric's SQLite: schema (fresh and migrated), the DAO calls the
 * app makes, and the repository paths that write rows.
 */
@RunWith(RobolectricTestRunner::class)
class DatabaseTest {

    /**
     * Robolectric's application, used for Room's database files and for the repository's file
     * paths.
     */
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Each database from open() is added here. The migration test removes and closes the one it
     * opened only to create the file.
     */
    private val opened = mutableListOf<RapMakerDatabase>()

    // LiveData and Room's query executor run inline, so a LiveData holds its value as soon as it
    // is observed.
    @Before
    fun runArchTasksInline() {
        ArchTaskExecutor.getInstance().setDelegate(object : TaskExecutor() {
            override fun executeOnDiskIO(runnable: Runnable) = runnable.run()
            override fun postToMainThread(runnable: Runnable) = runnable.run()
            // Reporting the main thread lets LiveData's main-thread checks pass on the test
            // thread.
            override fun isMainThread() = true
        })
    }

    @After
    fun closeDatabases() {
        opened.forEach { it.close() }
        // A null delegate returns ArchTaskExecutor to its default executors for the next test.
        ArchTaskExecutor.getInstance().setDelegate(null)
    }

    // Built as RapMakerDatabase.buildDatabase does, plus main-thread queries for the test.
    private fun open(name: String) =
        Room.databaseBuilder(context, RapMakerDatabase::class.java, name)
            .addMigrations(MIGRATION_1_2)
            .addMigrations(MIGRATION_2_3)
            .allowMainThreadQueries()
            .build().also { opened += it }

    /**
     * The empty observer stays registered. With tasks inline, Room's query has run by the time
     * value is read, and null means no row.
     */
    private fun <T> LiveData<T>.now(): T? {
        observeForever { }
        return value
    }

    /**
     * Checks up to 100 times with 50 ms pauses, then asserts once more, for about 5 s in all; used
     * for repository results not ready on return.
     */
    private fun waitUntil(condition: () -> Boolean) {
        repeat(100) { if (condition()) return; Thread.sleep(50) }
        assertTrue("condition not met in 5 s", condition())
    }

    /**
     * Only productId and locationPath vary. locationPath is unique, as the failing insert below
     * shows.
     */
    private fun beat(productId: String, path: String) = TypeBeatEntity(
        null, "Beat", productId, 90.0, 1, 2, 1000L, 1, path, Date(5), "art", "cell",
        null, null, null, null, 0, null, null
    )

    private fun project(typeBeatId: Long) = ProjectEntity(
        null, typeBeatId, null, "Project", null, 90.0, 1, 2, Date(6), null, "{}"
    )

    /**
     * projectId may be null, which is how an export outlives its project.
     */
    private fun export(projectId: Long?) = ProjectExportEntity(
        null, projectId, "Song", "/songs/song.mp4", "/songs/art", null, 1000L, 10L, Date(7), 0
    )

    @Test
    fun freshDatabaseServesEveryDaoCallOfTheApp() {
        val db = open("fresh.db")
        val beats = db.typeBeatDao()
        val projects = db.projectsDao()
        val stems = db.stemsDao()

        // Type beats: the user prefix splits getAll from getAllCustoms.
        val beatId = beats.insert(beat("pack.one", "::DOCUMENTS::/TypeBeats/one"))
        val customId = beats.insert(beat("com.evlevan.rapmaker.user.x", "::DOCUMENTS::/TypeBeats/x"))
        // getAll leaves out the user-prefixed beat, and getAllCustoms returns only that beat.
        assertEquals(listOf(beatId), beats.getAll().now()!!.map { it.id })
        assertEquals(listOf(customId), beats.getAllCustoms().now()!!.map { it.id })
        val stored = beats.findByIdSync(beatId)!!
        // Equality with a freshly built entity checks that every column, Date(5) included,
        // survives the round trip.
        assertEquals(beat("pack.one", "::DOCUMENTS::/TypeBeats/one").copy(id = beatId), stored)
        assertEquals(beatId, beats.findByProductIdSync("pack.one")!!.id)
        assertEquals(beatId, beats.findByProductId("pack.one").now()!!.id)
        assertEquals(beatId, beats.findByProductIdAndVersionSync("pack.one", 1)!!.id)
        // Only version 1 was stored, so the version-2 lookup finds nothing.
        assertNull(beats.findByProductIdAndVersionSync("pack.one", 2))
        stored.defaultProjectId = 3
        beats.update(stored)
        assertEquals(3L, beats.findById(beatId).now()!!.defaultProjectId)
        // A new productId with the existing locationPath is still rejected.
        assertThrows(SQLiteConstraintException::class.java) {
            beats.insert(beat("pack.two", "::DOCUMENTS::/TypeBeats/one"))
        }

        // Projects, with their foreign key to TypeBeats enforced.
        val projectId = projects.insert(project(beatId))
        assertEquals(project(beatId).copy(id = projectId), projects.findByIdSync(projectId))
        assertEquals(listOf(projectId), projects.findAllProjectsFromTypebeatSync(beatId)!!.map { it.id })
        assertEquals(emptyList<ProjectEntity>(), projects.findAllProjectsFromTypebeatSync(customId))
        // No type beat has id 999, so the foreign key rejects this project.
        assertThrows(SQLiteConstraintException::class.java) { projects.insert(project(999)) }
        // The beat still has a project, so deleting it breaks the foreign key.
        assertThrows(SQLiteConstraintException::class.java) { beats.delete(beats.findByIdSync(beatId)!!) }
        assertEquals(beatId, beats.findByProjectId(projectId).now()!!.id)

        // Take records, then the project points at its take.
        val takeId = db.takeRecordsDao().insert(TakeRecordEntity(null, projectId, Date(8), "take001.flac", 0))
        assertEquals(TakeRecordEntity(takeId, projectId, Date(8), "take001.flac", 0), db.takeRecordsDao().findByProjectIdSync(projectId))
        assertEquals(takeId, db.takeRecordsDao().findByProjectId(projectId).now()!!.id)
        assertNull(db.takeRecordsDao().findByProjectIdSync(projectId + 1))
        // also changes the loaded entity in place, and update receives that same object.
        projects.update(projects.findByIdSync(projectId)!!.also { it.loadedMicRecordId = takeId; it.lyrics = "la" })
        assertEquals("la", projects.findById(projectId).now()!!.lyrics)
        assertEquals(takeId, projects.findByIdSync(projectId)!!.loadedMicRecordId)

        // Stems: id 0 is generated; one channel is deleted or found at a time.
        val stemId = stems.insert(StemEntity(0, beatId, "drums.m4a", 1, "drums.json"))
        stems.insert(StemEntity(0, beatId, "beat.m4a", 0, "beat.json"))
        assertEquals(StemEntity(stemId, beatId, "drums.m4a", 1, "drums.json"), stems.findStemByTypebeatIdSync(beatId, 1))
        assertEquals("beat.m4a", stems.findStemByTypebeatId(beatId, 0).now()!!.fileName)
        stems.update(stems.findStemByTypebeatIdSync(beatId, 0)!!.also { it.fileName = "new.wav" })
        assertEquals("new.wav", stems.findStemByTypebeatIdSync(beatId, 0)!!.fileName)
        // After channel 0 is deleted, the channel-1 stem is the only row left for this beat.
        stems.deleteStemByChannelSync(beatId, 0)
        assertNull(stems.findStemByTypebeatIdSync(beatId, 0))
        assertEquals(listOf(stemId), stems.getAllFromTypeBeatSync(beatId)!!.map { it.id })

        // Exports keep their row when the project goes (projectId set to null).
        val exports = db.projectExportDao()
        val exportId = exports.insert(export(projectId))
        assertEquals(export(projectId).copy(id = exportId), exports.findById(exportId).now())
        assertEquals("/songs/art", exports.findArtById(exportId).now())
        exports.update(exports.findById(exportId).now()!!.also { it.artist = "Me"; it.artworkFilePath = null })
        assertEquals("Me", exports.getAll().now()!!.single().artist)
        assertNull(exports.findArtById(exportId).now())
        projects.delete(projects.findByIdSync(projectId)!!)
        assertNull(exports.findById(exportId).now()!!.projectId)
        exports.delete(exports.findById(exportId).now()!!)
        assertEquals(emptyList<ProjectExportEntity>(), exports.getAll().now())

        // With the project deleted above and the last stem removed, the beat row can be deleted.
        stems.delete(stems.findStemByTypebeatIdSync(beatId, 1)!!)
        beats.delete(beats.findByIdSync(beatId)!!)
        assertNull(beats.findById(beatId).now())
    }

    @Test
    fun olderVersionsOpenThroughTheMigrations() {
        for (version in 1..2) {
            val name = "v$version.db"
            // Version 3 less what the migrations add: Projects without lyrics (1 -> 2) and
            // ProjectExports with the same columns under a plain foreign key (2 -> 3).
            open(name).openHelper.writableDatabase
            // Room has written the current schema to the file; its handle is closed and dropped
            // from opened so plain SQLite can edit the file.
            opened.removeAt(opened.lastIndex).close()
            SQLiteDatabase.openDatabase(context.getDatabasePath(name).path, null, SQLiteDatabase.OPEN_READWRITE).use { old ->
                if (version == 1) old.execSQL("ALTER TABLE Projects DROP COLUMN lyrics")
                // The rebuilt ProjectExports has no ON DELETE clause, so the SET NULL checked
                // below can only come from MIGRATION_2_3.
                old.execSQL("DROP TABLE ProjectExports")
                old.execSQL("CREATE TABLE ProjectExports (id INTEGER PRIMARY KEY AUTOINCREMENT, projectId INTEGER, name TEXT NOT NULL, filePath TEXT NOT NULL, artworkFilePath TEXT, artist TEXT, duration INTEGER NOT NULL, fileSize INTEGER NOT NULL, dateCreated INTEGER, mediaType INTEGER NOT NULL, FOREIGN KEY(projectId) REFERENCES Projects(id))")
                // One row per table. lyrics is never named, so the migrated project must read
                // lyrics as null.
                old.execSQL("INSERT INTO TypeBeats (id, name, productId, bpm, rootNoteId, scaleNoteId, duration, version, locationPath, artworkFileName, cellArtworkFileName, store_priceModel) VALUES (1, 'Beat', 'pack.one', 90, 0, 0, 1000, 1, 'one', 'art', 'cell', 1)")
                old.execSQL("INSERT INTO Projects (id, typeBeatId, name, bpm, rootNoteId, scaleNoteId, audioParameters) VALUES (1, 1, 'Project', 90, 0, 0, '{}')")
                old.execSQL("INSERT INTO ProjectExports (id, projectId, name, filePath, duration, fileSize, mediaType) VALUES (1, 1, 'Song', '/song.mp4', 1000, 10, 0)")
                // Sets SQLite's user_version, which Room reads to choose the migrations from this
                // version up to 3.
                old.version = version
            }

            // Opening migrates and then validates the schema; it throws on any difference.
            val db = open(name)
            assertNull(db.projectsDao().findByIdSync(1)!!.lyrics)
            assertEquals(1L, db.projectExportDao().findById(1).now()!!.projectId)
            db.projectsDao().delete(db.projectsDao().findByIdSync(1)!!)
            assertNull("SET NULL after $version -> 3", db.projectExportDao().findById(1).now()!!.projectId)
        }
    }

    @Test
    fun repositoryWritesAndReadsItsRows() {
        val app = RuntimeEnvironment.getApplication() as RapMakerApp
        val db = open("repository.db")
        // Built over this test's own database, not the app's.
        val repository = DataRepository(db, app)

        // Install a pack: type beat, default project and one stem per description.
        val pack = File(app.getExternalFilesDir(null), "TypeBeats/incoming")
        File(pack, "stems").mkdirs()
        File(pack, "manifest.json").writeText("""{"productId": "pack.one", "version": 2, "name": "One", "bpm": 92.5, "artwork": "a.jpg", "cellArtwork": "c.jpg"}""")
        // drums.json gives only a channel and beat.json only a filename. The stems asserted below
        // are drums.m4a on channel 1 and beat.wav on channel 0.
        File(pack, "stems/drums.json").writeText("""{"channel": 1}""")
        File(pack, "stems/beat.json").writeText("""{"filename": "beat.wav"}""")
        assertTrue(repository.installTypeBeatPack(pack.path))
        val installed = repository.findTypebeatSyncFor("pack.one")!!
        // The pack is placed at productId_version under the ::DOCUMENTS:: root: pack.one version 2
        // gives pack.one_2.
        assertEquals("::DOCUMENTS::/TypeBeats/pack.one_2", installed.locationPath)
        val project = repository.findProjectSyncFor(installed.defaultProjectId!!)!!
        assertEquals(installed.id, project.typeBeatId)
        // Sorted by channel, because the order of stem rows is not asserted.
        assertEquals(listOf("beat.wav" to 0, "drums.m4a" to 1), repository.getSyncStems(installed.id!!).map { it.fileName to it.channel }.sortedBy { it.second })

        // A custom beat, then its take, backing track and export.
        val custom = repository.createCustomTypebeatAndProjectEntity("Mine")!!
        assertEquals(listOf(custom.id), repository.getCustomTypeBeats().now()!!.map { it.id })
        // getLocalTypeBeats lists the installed pack but not the custom beat.
        assertEquals(listOf(installed.id), repository.getLocalTypeBeats().now()!!.map { it.id })
        val customProject = repository.findProjectSyncFor(custom.defaultProjectId!!)!!
        val take = repository.createTrackRecordSyncFor(customProject)!!
        assertEquals(take.fileName, repository.findTakeRecordForProjectSync(customProject.id!!)!!.fileName)
        // Creating a take also points the project's loadedMicRecordId at it.
        assertNotNull(repository.findProjectSyncFor(customProject.id!!)!!.loadedMicRecordId)
        // Four zero bytes are enough; only the file name reaches the stem row.
        val track = File(app.cacheDir, "mine.wav").apply { writeBytes(ByteArray(4)) }
        assertEquals("mine.wav", repository.importAudioFile(customProject.id!!, track.path)!!.fileName)
        assertEquals("mine.wav", repository.findStemFor(custom.id!!).now()!!.fileName)
        val exported = repository.createProjectExport(File(app.cacheDir, "song.mp4").path, customProject.id!!)
        // createProjectExport returns a LiveData that is filled later, so the test polls it.
        waitUntil { exported.value != null }
        assertEquals(customProject.id, repository.findProjectExportFor(exported.value!!.id!!).now()!!.projectId)

        // Deleting the custom beat takes its project and stems along; the export stays.
        repository.deleteCustomTypebeat(custom)
        waitUntil { repository.findTypebeatSyncFor(custom.id!!) == null }
        assertNull(repository.findProjectSyncFor(customProject.id!!))
        assertEquals(emptyList<StemEntity>(), repository.getSyncStems(custom.id!!))
        assertNull(repository.getProjectExports().now()!!.single().projectId)
        // The installed pack's project is untouched by the custom beat's deletion.
        assertNotNull(repository.findProjectSyncFor(project.id!!))
    }
}
