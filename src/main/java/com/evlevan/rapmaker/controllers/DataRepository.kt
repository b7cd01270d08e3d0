/*
 * Sits between callers and three data sources: the database DAOs, files under the application's
 * directories, and a remote JSON store feed fetched through a RequestQueue. Read methods hand back
 * DAO LiveData or run synchronous lookups. Write methods that touch both files and rows either run
 * on the caller's thread, sometimes inside a database transaction, or launch a fresh IO coroutine
 * and return a MutableLiveData that starts at null and is posted at most once. Type beats,
 * projects, stems, take records and exports are linked by ids, and each project id also names a
 * folder under projectDirectory. Pack locations are stored with the data directory prefix swapped
 * for "::DOCUMENTS::" and turned back into paths by getAbsolutePathFor, and callers share one
 * instance through getInstance.
 */
package com.evlevan.rapmaker.controllers

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.evlevan.rapmaker.app.RapMakerApp
import com.evlevan.rapmaker.database.RapMakerDatabase
import com.evlevan.rapmaker.database.entities.ProjectEntity
import com.evlevan.rapmaker.database.entities.ProjectExportEntity
import com.evlevan.rapmaker.database.entities.StemEntity
import com.evlevan.rapmaker.database.entities.TakeRecordEntity
import com.evlevan.rapmaker.database.entities.TypeBeatEntity
import com.evlevan.rapmaker.model.StoreTypeBeat
import com.evlevan.rapmaker.native_.MediaType
import com.evlevan.rapmaker.utils.JSONUtils
import com.evlevan.rapmaker.utils.PriceModel
import com.evlevan.rapmaker.utils.SoundtrackFilter
import com.evlevan.rapmaker.utils.clearFileOrDirectory
import com.evlevan.rapmaker.utils.copyFile
import com.evlevan.rapmaker.utils.generateIncrementalFileName
import com.evlevan.rapmaker.utils.getAbsolutePathFor
import com.evlevan.rapmaker.utils.getApplicationDataDir
import com.evlevan.rapmaker.utils.jsonURL
import com.mopub.volley.DefaultRetryPolicy
import com.mopub.volley.RequestQueue
import com.mopub.volley.toolbox.JsonObjectRequest
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.util.Date
import java.util.concurrent.Callable
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

/**
 * Helps to manage flow of data coming from database or network request.
 */
class DataRepository(rapMakerDatabase: RapMakerDatabase, val application: RapMakerApp){

    val database = rapMakerDatabase
    /**
     * Holds the last parsed store catalogue. Null means it was never loaded, was cleared, or the
     * request or parse failed. It is written with postValue because the Volley callbacks and
     * clearOnlineStore may run off the main thread.
     */
    val storeTypeBeatList = MutableLiveData<List<StoreTypeBeat>>()
    /**
     * Created lazily by loadStoreTypeBeats and dropped by stopNetworkRequest, so the next load
     * builds and starts a new queue.
     */
    var requestQueue : RequestQueue? = null
    /**
     * Guard that keeps at most one store request in flight. It is reset by both response callbacks
     * and by stopNetworkRequest.
     */
    private var runningNetworkRequest = false

    /**
     * Observers see the same null here that they see after a failed load.
     */
    fun clearOnlineStore() {
        storeTypeBeatList.postValue(null)
    }

    fun loadStoreTypeBeats(){
        // A second call while a request is pending queues nothing. The pending request's result
        // still lands in storeTypeBeatList for every observer.
        if(runningNetworkRequest)
            return

        if(requestQueue == null) {
            // The queue is built from the application's cache and network objects and does not
            // dispatch anything until start() is called.
            requestQueue = RequestQueue(application.cache, application.network)
            requestQueue?.start()
        }

        // The flag is set before the request is queued, so any call that arrives while the request
        // is in flight returns at the guard above.
        runningNetworkRequest = true
        // GET with a null body to jsonURL(). On success the JSONObject response is parsed into
        // StoreTypeBeat entries by retrieveStoreTypeBeats.
        val request = JsonObjectRequest(
            com.mopub.volley.Request.Method.GET, jsonURL(), null,
            {
                // A feed that cannot be read posts null, as a failed request does.
                storeTypeBeatList.postValue(try { retrieveStoreTypeBeats(it) } catch (e: JSONException) { null })
                runningNetworkRequest = false
            },
            {
                storeTypeBeatList.postValue(null)
                runningNetworkRequest = false
                it.printStackTrace()
            }
        )
        // Volley's DefaultRetryPolicy starts with a 5000 ms timeout, allows up to 2 retries, and
        // grows the timeout by itself times DEFAULT_BACKOFF_MULT (1) after each failure. That gives
        // attempts of 5 s, 10 s and 20 s, so about 35 s in the worst case before the error
        // callback runs.
        request.retryPolicy = DefaultRetryPolicy(5000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)

        requestQueue?.add(request)
    }

    fun stopNetworkRequest() {

        // The predicate matches every request, so all pending requests are cancelled. Volley does
        // not deliver responses to cancelled requests, so the flag is reset here rather than in a
        // callback.
        requestQueue?.cancelAll { true }
        requestQueue?.stop()
        runningNetworkRequest = false
        // Dropping the stopped queue forces the next loadStoreTypeBeats to create and start a new
        // one.
        requestQueue = null
    }


    /**
     * The LiveData getters below pass DAO results straight through. The Sync variants further down
     * return the row itself and are the ones used inside this class's coroutines and transactions.
     */
    fun getLocalTypeBeats() : LiveData<List<TypeBeatEntity>>{
        return database.typeBeatDao().getAll() as LiveData<List<TypeBeatEntity>>
    }



    fun findLocalTypeBeatFor(productId : String) : LiveData<TypeBeatEntity> {
        return database.typeBeatDao().findByProductId(productId) as LiveData<TypeBeatEntity>
    }

    fun findLocalTypeBeatFor(typeBeatId : Long) : LiveData<TypeBeatEntity> {
        return database.typeBeatDao().findById(typeBeatId) as LiveData<TypeBeatEntity>
    }

    fun findTypeBeatForProject(projectId : Long) : LiveData<TypeBeatEntity> {
        return database.typeBeatDao().findByProjectId(projectId) as LiveData<TypeBeatEntity>
    }

    fun findProjectFor(projectId: Long) : LiveData<ProjectEntity> {
        return database.projectsDao().findById(projectId)
    }

    fun findProjectSyncFor(projectId: Long) : ProjectEntity?{
        return database.projectsDao().findByIdSync(projectId)
    }

    fun findTypebeatSyncFor(typeBeatId: Long): TypeBeatEntity? {
        return database.typeBeatDao().findByIdSync(typeBeatId)
    }

    fun findTypebeatSyncFor(productId : String): TypeBeatEntity? {
        return database.typeBeatDao().findByProductIdSync(productId)
    }

    fun findProjectExportFor(projectExportId: Long) : LiveData<ProjectExportEntity>{
        return database.projectExportDao().findById(projectExportId)
    }

    fun findTakeRecordForProject(projectId: Long) : LiveData<TakeRecordEntity>{
        return database.takeRecordsDao().findByProjectId(projectId) as LiveData<TakeRecordEntity>
    }

    fun findTakeRecordForProjectSync(projectId : Long) : TakeRecordEntity? {
        return database.takeRecordsDao().findByProjectIdSync(projectId)
    }

    fun getSyncStems(typeBeatId : Long) : List<StemEntity>{
        // A null from the DAO becomes an empty list, so callers can iterate without a null check.
        return database.stemsDao().getAllFromTypeBeatSync(typeBeatId) ?: emptyList()
    }

    /**
     * Channel 0 is the channel that the backing-track methods in this class read, replace and
     * delete.
     */
    fun findStemFor(typeBeatId: Long, channel : Int = 0) : LiveData<StemEntity> {
        return database.stemsDao().findStemByTypebeatId(typeBeatId, channel) as LiveData<StemEntity>
    }

    fun findStemForSync(typeBeatId: Long, channel : Int = 0) : StemEntity? {
        return database.stemsDao().findStemByTypebeatIdSync(typeBeatId, channel)
    }



    /**
     * Runs on the caller's thread and requires project.id to be set, since !! throws otherwise. It
     * returns null when no take directory or free file name is available. Otherwise it inserts a
     * take row and points the project at it. The returned entity keeps id null, and the new row id
     * is stored only in project.loadedMicRecordId.
     */
    fun createTrackRecordSyncFor(project : ProjectEntity) : TakeRecordEntity? {

        val projectId = project.id!!

        val takeRecordsDirectory = application.getTakeRecordsDirectory(projectId) ?: return null
        val takeRecordsDir = File(takeRecordsDirectory)
        // The name is built from the "take" stem and ".flac" suffix with a limit of 999, and a
        // null result ends the method with null.
        val takesFileName = generateIncrementalFileName(takeRecordsDir, "take", ".flac", 999) ?: return null
        val takeFilePath = File(takeRecordsDir, takesFileName)

        // A leftover file with the chosen name is removed so the recorder starts from an empty
        // file. A failed delete is only logged to Crashlytics, and the record is still created.
        if(takeFilePath.exists()){
            if(!takeFilePath.delete()){
                FirebaseCrashlytics.getInstance().log("Cannot delete file : ${takeFilePath.path}")
            }
        }

        val takeRecord = TakeRecordEntity(
            id = null,
            projectId = project.id,
            dateCreated = Date(),
            fileName = takeFilePath.name,
            mediaType = MediaType.Audio.ordinal
        )
        val takeRecordId = database.takeRecordsDao().insert(takeRecord)

        // The project row is rewritten so its loaded mic record is the take just inserted.
        project.loadedMicRecordId = takeRecordId
        database.projectsDao().update(project)

        return takeRecord
    }

    /**
     * Registers an export that already exists on disk. The returned LiveData starts at null and is
     * posted only after the row is inserted. If the project or its type beat cannot be found, the
     * coroutine returns early and the value stays null.
     */
    fun createProjectExport(projectExportFilePath : String, referencedProjectId : Long) : LiveData<ProjectExportEntity> {

        val exportResult = MutableLiveData<ProjectExportEntity>()
        exportResult.value = null

        // Each call builds its own Job and scope, so nothing in the caller's lifecycle cancels
        // this work.
        CoroutineScope(Job() + Dispatchers.IO).launch {
            val projectEntity = database.projectsDao().findByIdSync(referencedProjectId) ?: return@launch
            val typeBeatEntity = database.typeBeatDao().findByIdSync(projectEntity.typeBeatId) ?: return@launch

            val exportFile = File(projectExportFilePath)
            // The artwork copy goes into the same folder as the export file. The !! throws inside
            // the coroutine when the path has no parent, for example a bare "song.m4a".
            val newFileFolder = exportFile.parentFile!!
            // The null suffix means the generated artwork name carries no extension.
            val artworkFileName = generateIncrementalFileName(newFileFolder, "artwork", null, 999)

            var artFilePath: String? = null
            if(artworkFileName != null){
                // The project's own artwork, stored under projectDirectory/<projectId>, wins when
                // its name is non-empty. Otherwise the type beat's artwork is resolved from its
                // stored locationPath.
                val artworkFileToCopy =

                    if(TextUtils.isEmpty(projectEntity.originalArtworkFilename))
                        File(getAbsolutePathFor(application, typeBeatEntity.locationPath, typeBeatEntity.artworkFileName) ?: "")
                    else
                        File(File(application.projectDirectory, projectEntity.id.toString()), projectEntity.originalArtworkFilename!!)

                // When the source file is absent, no copy is made and artworkFilePath stays null.
                if(artworkFileToCopy.exists()){
                    val newArtFile = File(newFileFolder, artworkFileName)

                    var artFileOutStream : FileOutputStream? = null
                    var artworkFileInStream : FileInputStream? = null
                    try {
                        newArtFile.createNewFile()
                        artFileOutStream = FileOutputStream(newArtFile)
                        artworkFileInStream = FileInputStream(artworkFileToCopy)
                        copyFile(artworkFileInStream, artFileOutStream)
                        artFileOutStream.close()
                        artworkFileInStream.close()
                    }catch (e: IOException){
                        FirebaseCrashlytics.getInstance().recordException(e)
                        artFileOutStream?.close()
                        artworkFileInStream?.close()
                    }finally {
                        artFileOutStream?.close()
                        artworkFileInStream?.close()
                    }

                    artFilePath = newArtFile.path
                }
            }

            // The artist comes from the default shared preferences key "artist_name" and is null
            // when that key was never set.
            val artistName = PreferenceManager.getDefaultSharedPreferences(application).getString("artist_name", null)


            // Size and date are read from the export file at this moment, so it must be fully
            // written before this call. For a missing file, File.length() and lastModified() both
            // return 0, which gives fileSize 0 and a date at the epoch.
            val projectExportEntity = ProjectExportEntity(
                null,
                projectId = referencedProjectId,
                name = projectEntity.name,
                filePath = projectExportFilePath,
                artworkFilePath = artFilePath,
                artist = artistName,
                duration = typeBeatEntity.duration,
                fileSize = exportFile.length(),
                dateCreated = Date(exportFile.lastModified()),
                mediaType = MediaType.Audio.ordinal
            )
            // The generated id is copied back so the posted entity carries its row id.
            projectExportEntity.id = database.projectExportDao().insert(projectExportEntity)

            exportResult.postValue(projectExportEntity)
        }

        return exportResult
    }

    /**
     * Builds a project from the type beat's name, cell artwork, bpm and key, then records it as
     * the type beat's default. typeBeat.id must be set, since the !! throws inside the coroutine.
     * The posted project keeps id null, and its new id is written to typeBeat.defaultProjectId.
     */
    fun createDefaultProjectFor(typeBeat : TypeBeatEntity) : LiveData<ProjectEntity> {

        val defaultProject = MutableLiveData<ProjectEntity>()
        defaultProject.value = null

        CoroutineScope(Job() + Dispatchers.IO).launch {
            val newDefaultProject = ProjectEntity( id = null, typeBeatId = typeBeat.id!!, loadedMicRecordId = null, name = typeBeat.name, originalArtworkFilename = typeBeat.cellArtworkFileName, bpm = typeBeat.bpm, rootNoteId = typeBeat.rootNoteId, scaleNoteId = typeBeat.scaleNoteId, dateCreated = Date(), lyrics = null, audioParameters = "")
            val newProjectId = addProjectToDB(newDefaultProject)
            typeBeat.defaultProjectId = newProjectId

            // The project's folder is named after its new row id, which is why the insert must
            // come first.
            File(application.projectDirectory, newProjectId.toString()).mkdirs()

            // The type beat row is written last, once the project row and folder both exist.
            database.typeBeatDao().update(typeBeat)

            defaultProject.postValue(newDefaultProject)
        }

        return defaultProject
    }

    /**
     * getJSONArray throws JSONException when "inapp" is missing or is not an array, and so does
     * getJSONObject for a non-object element. The caller in loadStoreTypeBeats turns either case
     * into a null list rather than a partial one.
     */
    private fun retrieveStoreTypeBeats(onlineStoreJSON: JSONObject): List<StoreTypeBeat> {
        val storeTypeBeatsList = mutableListOf<StoreTypeBeat>()

        val inAppProducts = onlineStoreJSON.getJSONArray("inapp")
        val arrayLength = inAppProducts.length()
        for(index in 0 until arrayLength){
            val productJSON = inAppProducts.getJSONObject(index)

            val productId = productJSON.optString("productId")
            if(!TextUtils.isEmpty(productId)){
                // "priceModel_android" takes precedence over "priceModel", which defaults to 0.
                // An index outside PriceModel.values() counts as Inactive. Inactive entries and
                // entries with an empty productId are left out of the list.
                val priceModelIndex = productJSON.optInt("priceModel_android", productJSON.optInt("priceModel", 0))
                // Worked example: with "priceModel": 1 and no "priceModel_android", the index is
                // 1, giving PriceModel.values()[1] if that entry exists. An index of -1 gives null
                // from getOrNull, which falls back to Inactive, so that entry is skipped.
                val priceModel = PriceModel.values().getOrNull(priceModelIndex) ?: PriceModel.Inactive
                if(priceModel != PriceModel.Inactive) {

                    // org.json's optString returns an empty string for a missing key, so absent
                    // optional fields reach StoreTypeBeat as "" rather than null. The price model
                    // is passed as its ordinal.
                    storeTypeBeatsList.add(
                        StoreTypeBeat(
                            productId,
                            productJSON.optString("name"),
                            productJSON.optString("subtitle"),
                            productJSON.optString("genreName"),
                            productJSON.optString("tags"),
                            priceModel.ordinal,
                            productJSON.optString("cellArtwork"),
                            productJSON.optString("artwork"),
                            productJSON.optString("preview"),
                            productJSON.optString("resource")
                        )
                    )
                }
            }
        }
        return storeTypeBeatsList
    }

    fun installTypeBeatPack (typeBeatPath : String) : Boolean {
        // Everything below runs in one database transaction. The result is true when there is
        // nothing to install (missing path) or when this exact productId and version is already
        // present. It is false when the manifest is missing or unreadable, the stems folder is
        // absent, or a stem description cannot be read; the last two throw PackRejectedException
        // so that the rows inserted before them are rolled back.
        return try { database.runInTransaction(Callable {

            val typeBeatFolder = File(typeBeatPath)

            if(!typeBeatFolder.exists()){
                return@Callable true
            }

            val manifestFile = File(typeBeatFolder, "manifest.json")
            if(!manifestFile.exists())
                return@Callable false

            val manifestJSON = JSONUtils.readJSONFile(manifestFile)
                ?: return@Callable false

            val productId = manifestJSON.optString("productId")
                ?: return@Callable false

            // optInt gives 0 when "version" is absent, and that 0 is what the duplicate check
            // below compares against.
            val versionNum = manifestJSON.optInt("version")

            // Duplicates are matched on productId and version together, so a new version of an
            // installed product is inserted as a second type beat row.
            val existingVersion = database.typeBeatDao().findByProductIdAndVersionSync(productId, versionNum)
            if(existingVersion != null){//Typebeat already exists
                // The incoming folder is deleted because that version's files and rows are already
                // installed.
                clearFileOrDirectory(typeBeatFolder, true)
                return@Callable true
            }

            // The audioParameters object is stored as its JSON text on both the type beat and the
            // project. The project gets an empty string when the manifest has none.
            val audioParameters = manifestJSON.optJSONObject("audioParameters")
            val typeBeat = TypeBeatEntity(
                name = manifestJSON.optString("name"),
                productId = manifestJSON.optString("productId"),
                bpm = manifestJSON.optDouble("bpm", 0.0),
                rootNoteId = manifestJSON.optInt("rootNoteId", 0),
                scaleNoteId = manifestJSON.optInt("scaleId", 0),
                duration = manifestJSON.optLong("duration", 0),
                version = manifestJSON.optInt("version"),
                // Stored relative to the application data directory
                locationPath = typeBeatPath.replaceFirst(getApplicationDataDir(application).toString(), "::DOCUMENTS::"),
                dateImported = Date(),

                artworkFileName = manifestJSON.optString("artwork"),
                cellArtworkFileName = manifestJSON.optString("cellArtwork"),
                previewFileName = manifestJSON.optString("preview"),
                audioParameters = audioParameters?.toString(),
                store_priceModel = PriceModel.Free.ordinal,
                id = null, defaultProjectId = null, store_genreName = null, store_subtitle = null, store_tags = null
            )

            // The type beat is inserted first because the project and every stem row need its id.
            val newTypebeatId = addTypeBeatToDB(typeBeat)
            typeBeat.id = newTypebeatId

            val projectEntity = ProjectEntity(
                typeBeatId = newTypebeatId,
                name = typeBeat.name,
                bpm = typeBeat.bpm,
                rootNoteId = typeBeat.rootNoteId,
                scaleNoteId = typeBeat.scaleNoteId,
                dateCreated = Date(),
                audioParameters = audioParameters?.toString() ?: "",
                id = null, loadedMicRecordId = null, originalArtworkFilename = null, lyrics = null
            )
            val newProjectId = addProjectToDB(projectEntity)

            // The pack folder is renamed in place to "<productId>_<version>", for example
            // productId "abc" at version 3 becomes "abc_3" beside the original. The renameTo
            // result is not checked, and the stems are then looked for under the new name.
            val typeBeatDirectoryPath = File(typeBeatFolder.parent, "${typeBeat.productId}_${typeBeat.version}")
            typeBeatFolder.renameTo(typeBeatDirectoryPath)

            val stemsDir = File(typeBeatDirectoryPath, "stems")
            if(!stemsDir.exists()){
                throw PackRejectedException()
            }

            typeBeat.defaultProjectId = newProjectId
            // locationPath is rewritten to point at the renamed folder. For example,
            // "<dataDir>/x/abc_3" is stored as "::DOCUMENTS::/x/abc_3".
            typeBeat.locationPath = typeBeatDirectoryPath.path.replaceFirst(getApplicationDataDir(application).toString(), "::DOCUMENTS::")

            // Folder creation and the rename above are file-system changes. A later
            // PackRejectedException rolls back only the database rows, not these changes.
            File(application.projectDirectory, newProjectId.toString()).mkdirs()

            database.typeBeatDao().update(typeBeat)

            // walkTopDown also descends into nested folders, and each .json file becomes one stem
            // row while other files are ignored. When the description omits "filename", the name
            // is derived, so "drums.json" gives "drums.m4a". A missing "channel" gives 0.
            stemsDir.walkTopDown().forEach { file ->
                if (file.extension == "json") {
                    // Any exception while reading, or a null result, is recorded to Crashlytics
                    // and rejects the whole pack.
                    val json = try {
                        JSONUtils.readJSONFile(file)
                    }catch (e: Exception){
                        FirebaseCrashlytics.getInstance().recordException(e)
                        throw PackRejectedException()
                    }
                        ?: throw PackRejectedException()
                    val stemEntity = StemEntity(
                        typeBeatId = newTypebeatId,
                        fileName = json.optString("filename", file.nameWithoutExtension + ".m4a"),
                        descriptionFileName = file.name,
                        channel = json.optInt("channel", 0)
                    )
                    database.stemsDao().insert(stemEntity)
                }
            }

            return@Callable true
        }) } catch (e: PackRejectedException) { false }
    }

    /**
     * These three insert helpers return the new row id that the DAO insert produces.
     */
    fun addTypeBeatToDB(typeBeat: TypeBeatEntity) : Long {
        return database.typeBeatDao().insert(typeBeat)
    }

    fun addProjectToDB(project: ProjectEntity) : Long {
        return database.projectsDao().insert(project)
    }

    fun addStemToDB(stem : StemEntity) : Long{
        return database.stemsDao().insert(stem)
    }

    /**
     * Resolves artwork for an export that is still being prepared. The project's own artwork name
     * is used if set, otherwise the type beat's, and either is resolved against the type beat's
     * stored location. The LiveData stays null when the project, type beat or path cannot be
     * found.
     */
    fun findTempProjectExportArt(projectId: Long) : LiveData<String> {

        val artFilePath = MutableLiveData<String>()
        artFilePath.value = null

        CoroutineScope(Job() + Dispatchers.IO).launch {
            val projectEntity = database.projectsDao().findByIdSync(projectId) ?: return@launch
            val typeBeatEntity = database.typeBeatDao().findByIdSync(projectEntity.typeBeatId) ?: return@launch

            val artworkFileName = projectEntity.originalArtworkFilename ?: typeBeatEntity.artworkFileName

            val path = getAbsolutePathFor(application, typeBeatEntity.locationPath, artworkFileName) ?: return@launch

            artFilePath.postValue(path)
        }

        return artFilePath
    }

    fun findProjectExportArt(projectExportId: Long) : LiveData<String> {
        return database.projectExportDao().findArtById(projectExportId)
    }

    fun getProjectExports() : LiveData<List<ProjectExportEntity>>{
        return database.projectExportDao().getAll()
    }

    fun getCustomTypeBeats() : LiveData<List<TypeBeatEntity>> {
        return database.typeBeatDao().getAllCustoms() as LiveData<List<TypeBeatEntity>>
    }

    /**
     * Deletes, in order, the export file, its artwork copy when one was recorded, and a
     * "<filePath>.peaks" sidecar, for example "/a/song.m4a.peaks". Delete results are not checked,
     * and the row is removed in every case.
     */
    fun deleteProjectExport(projectExportEntity: ProjectExportEntity) {

        CoroutineScope(Job() + Dispatchers.IO).launch {
            val projectArtworkPath = projectExportEntity.artworkFilePath
            val projectFilePath = projectExportEntity.filePath
            val peaksFilePath = projectExportEntity.filePath + ".peaks"

            val exportFileToDelete = File(projectFilePath)
            exportFileToDelete.delete()

            if (projectArtworkPath != null) {
                val artFile = File(projectArtworkPath)
                artFile.delete()
            }

            //ignore error if didn't delete
            val peaksFileToDelete = File(peaksFilePath)
            peaksFileToDelete.delete()

            database.projectExportDao().delete(projectExportEntity)
        }
    }

    /**
     * A type beat without an id makes this a no-op. Otherwise project folders and rows go first,
     * then stem rows, then the type beat row, and finally the pack folder on disk.
     */
    fun deleteCustomTypebeat(typeBeat: TypeBeatEntity){
        CoroutineScope(Job() + Dispatchers.IO).launch {
            val typeBeatId = typeBeat.id ?: return@launch
            val relatedProject = database.projectsDao().findAllProjectsFromTypebeatSync(typeBeatId) ?: emptyList()

            for(project in relatedProject){
                val dir = File(application.projectDirectory, project.id.toString())
                if(dir.exists())
                    clearFileOrDirectory(dir, true)
                database.projectsDao().delete(project)
            }
            // With foreign keys on, the type beat row can only go once no project or stem row
            // references it.
            database.stemsDao().getAllFromTypeBeatSync(typeBeatId)?.forEach { database.stemsDao().delete(it) }

            // The absolute folder path is taken from the entity's stored locationPath.
            val absoluteTypebeatPath = getAbsolutePathFor(application, typeBeat.locationPath, "")

            database.typeBeatDao().delete(typeBeat)

            if(absoluteTypebeatPath != null) {
                val typebeatFolder = File(absoluteTypebeatPath)
                if(typebeatFolder.exists())
                    clearFileOrDirectory(typebeatFolder, true)
            }
        }
    }

    /**
     * Fire-and-forget update on a new IO scope, so callers get no completion signal.
     */
    fun updateProjectExport(projectExportEntity: ProjectExportEntity) {
        CoroutineScope(Job() + Dispatchers.IO).launch {
            database.projectExportDao().update(projectExportEntity)
        }
    }

    /**
     * Both Sync updates run on the caller's thread.
     */
    fun updateTypeBeatSync(typeBeatEntity: TypeBeatEntity){
        database.typeBeatDao().update(typeBeatEntity)
    }
    fun updateProjectSync(projectEntity: ProjectEntity){
        database.projectsDao().update(projectEntity)
    }

    /**
     * Runs on the Default dispatcher and posts the direct children accepted by SoundtrackFilter. A
     * missing folder leaves the value null. When listFiles returns null, for example because the
     * path is a regular file, null is posted.
     */
    fun getFilesFrom(filePath: String): LiveData<List<File>> {

        val files = MutableLiveData<List<File>>()
        files.value = null

        CoroutineScope(Job() + Dispatchers.Default).launch {

            val fileFrom = File(filePath)
            if(!fileFrom.exists()){
                return@launch
            }

            files.postValue(fileFrom.listFiles(SoundtrackFilter())?.toList())
        }

        return files
    }

    /**
     * Runs as one transaction on the caller's thread and returns the new type beat, or null when a
     * folder or the manifest cannot be created. The pack folder is named after the generated
     * productId under typeBeatsDirectory, and any old folder of that name is cleared first.
     */
    fun createCustomTypebeatAndProjectEntity(name : String) : TypeBeatEntity? {

        val newTypebeatAndProject = database.runInTransaction(Callable<TypeBeatEntity?> {
            val typeBeatJSON = JSONUtils.generateJSONTypebeat(name)
            val typeBeatProductId = typeBeatJSON.getString("productId")

            val typeBeatsFolder = application.typeBeatsDirectory
            val newTypeBeatPackFilePath = File(typeBeatsFolder, typeBeatProductId)

            if(newTypeBeatPackFilePath.exists()){
                clearFileOrDirectory(newTypeBeatPackFilePath, true)
            }

            if(!newTypeBeatPackFilePath.mkdirs()){
                return@Callable null
            }

            val stemsDir = File(newTypeBeatPackFilePath, "stems")
            if(!stemsDir.mkdirs()){
                return@Callable null
            }

            // Only JSONException is caught here. An IOException from FileWriter propagates out of
            // runInTransaction to the caller.
            var fWriter: BufferedWriter? = null
            try {
                val manifestFile = File(newTypeBeatPackFilePath, "manifest.json")
                fWriter = BufferedWriter(FileWriter(manifestFile))
                fWriter.write(typeBeatJSON.toString())
            }catch (e: JSONException){
                FirebaseCrashlytics.getInstance().recordException(e)
                fWriter?.close()
                return@Callable null
            }finally {
                fWriter?.close()
            }

            // The shared default audio parameters are stored as JSON text on both the type beat
            // and its default project.
            val audioParameters = NativeSessionController.defaultAudioParameters

            val newTypeBeat = TypeBeatEntity(
                name = name,
                productId = typeBeatProductId,
                bpm = 0.0,
                rootNoteId = 0,
                scaleNoteId = 0,
                duration = 0L,
                version = 1,
                locationPath = newTypeBeatPackFilePath.path.replaceFirst(getApplicationDataDir(application).toString(), "::DOCUMENTS::"),
                dateImported = Date(),

                artworkFileName = "artwork",
                cellArtworkFileName = "cell_artwork",
                previewFileName = null,
                audioParameters = audioParameters.toString(),
                store_priceModel = PriceModel.Free.ordinal,
                id = null, defaultProjectId = null, store_genreName = null, store_subtitle = null, store_tags = null
            )

            // The artwork names "artwork" and "cell_artwork" set above match the files that
            // copyDefaultArtwork writes into the pack folder.
            val newTypebeatId = addTypeBeatToDB(newTypeBeat)
            newTypeBeat.id = newTypebeatId

            // nextInt's upper bound is exclusive, so the pick is 1 to 6. For example, 4 selects
            // "artworks/artwork_4_652.jpg" and "artworks/artwork_4_652x163.jpg". The copy's
            // Boolean result is ignored.
            val randomPic = Random.nextInt(1, 7)
            copyDefaultArtwork(newTypeBeat, randomPic)

            val projectEntity = ProjectEntity(
                typeBeatId = newTypebeatId,
                name = newTypeBeat.name,
                bpm = newTypeBeat.bpm,
                rootNoteId = newTypeBeat.rootNoteId,
                scaleNoteId = newTypeBeat.scaleNoteId,
                dateCreated = Date(),
                audioParameters = NativeSessionController.defaultAudioParameters.toString(),
                id = null, loadedMicRecordId = null, originalArtworkFilename = null, lyrics = null
            )
            val newProjectId = addProjectToDB(projectEntity)
            newTypeBeat.defaultProjectId = newProjectId

            File(application.projectDirectory, newProjectId.toString()).mkdirs()

            // The type beat row is updated last so it records its default project id.
            database.typeBeatDao().update(newTypeBeat)

            return@Callable newTypeBeat
        })

        return newTypebeatAndProject
    }

    /**
     * Called after a backing track has been analysed. It discards the previous track's files when
     * they are not the stem currently recorded on channel 0. It then copies bpm, key and duration
     * from the manifest onto the type beat and its project. Example: a channel 0 stem "beat.m4a"
     * with an old name "old.wav" deletes stems/old.wav and stems/old.json.
     */
    fun updateAnalyzedBackingTrackFor(typeBeat : TypeBeatEntity, project: ProjectEntity, optionalOldBackingTrackName: String?) {

        // -1 stands in for a missing type beat id.
        val currentBackingTrack = database.stemsDao().findStemByTypebeatIdSync(typeBeat.id ?: -1, 0)
        val isTheSameAsRecorded = currentBackingTrack != null
                && currentBackingTrack.fileName != null
                && currentBackingTrack.fileName == (optionalOldBackingTrackName ?: "")
        if (!isTheSameAsRecorded) {//If not the current backing track, delete the old audio and description files
            val audioFile = File(getAbsolutePathFor(application, "${typeBeat.locationPath}/stems", optionalOldBackingTrackName ?: "") ?: "")
            val waveFormFile = File(
                getAbsolutePathFor(application,
                                   "${typeBeat.locationPath}/stems",
                                   "${audioFile.nameWithoutExtension}.json") ?: ""
            )

            audioFile.delete()
            waveFormFile.delete()
        }

        // Without a resolvable manifest path the method returns after the deletions above, and no
        // rows are updated.
        val manifestFilePath = getAbsolutePathFor(application, typeBeat.locationPath, "manifest.json") ?: return

        try {
            val manifestFileToUpdate = File(manifestFilePath)
            val json = JSONUtils.readJSONFile(manifestFileToUpdate) ?: return

            typeBeat.bpm = json.optDouble("bpm", 0.0)
            typeBeat.scaleNoteId = json.optInt("scaleId", 0)
            typeBeat.rootNoteId = json.optInt("rootNoteId", 0)
            typeBeat.duration = json.optLong("duration", 0)

            updateTypeBeatSync(typeBeat)

            // The project takes only bpm and key from the type beat. Duration stays on the type
            // beat row.
            project.bpm = typeBeat.bpm
            project.rootNoteId = typeBeat.rootNoteId
            project.scaleNoteId = typeBeat.scaleNoteId
            updateProjectSync(project)
        }catch (e: IOException){
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * With a null or empty name, the channel 0 stem row is removed, files are left on disk, and
     * the method returns null. Otherwise the channel 0 row is repointed at stems/<fileName> and
     * "<base>.json". The null return also covers a missing project, type beat or stem row.
     */
    fun revertBackingTrackToFile(projectId : Long, fileName: String?) : StemEntity? {
        val projectEntity = database.projectsDao().findByIdSync(projectId) ?: return null

        val typebeatEntity = database.typeBeatDao().findByIdSync(projectEntity.typeBeatId)

        if(TextUtils.isEmpty(fileName)){
            typebeatEntity?.id?.let { database.stemsDao().deleteStemByChannelSync(it, 0) }
            return null
        }
        else{

            val stemEntity = typebeatEntity?.id?.let { database.stemsDao().findStemByTypebeatIdSync(it, 0) } ?: return null
            val currentBackingTrack = stemEntity.fileName
            // Example: the current row is "take_2.m4a" with description "take_2.json" and fileName
            // is "beat.m4a". The two take_2 files are deleted, and the row becomes "beat.m4a" and
            // "beat.json".
            if(currentBackingTrack != (fileName ?: "")) {//If not the current backing track, delete its audio and description files
                val audioFile = File(getAbsolutePathFor(application, typebeatEntity.locationPath, "stems/${stemEntity.fileName}") ?: "")
                val waveFormFile = File(getAbsolutePathFor(application, typebeatEntity.locationPath, "stems/${stemEntity.descriptionFileName}") ?: "")

                audioFile.delete()
                waveFormFile.delete()
            }

            // The file is used only to derive names, and its existence is not checked.
            val originalFile = File(getAbsolutePathFor(application, typebeatEntity.locationPath, "stems/$fileName") ?: return null)

            stemEntity.fileName = originalFile.name
            stemEntity.descriptionFileName = "${originalFile.nameWithoutExtension}.json"

            database.stemsDao().update(stemEntity)

            return stemEntity
        }
    }

    /**
     * Copies an outside audio file into the pack's stems folder under its own name and writes a
     * matching description file. The new file then replaces the channel 0 stem. For example,
     * "/a/b/song.mp3" becomes stems/song.mp3 plus stems/song.json. It returns null when the
     * project, type beat or location is missing or the copy fails.
     */
    fun importAudioFile(projectId: Long, filePath: String): StemEntity? {

        val projectEntity = database.projectsDao().findByIdSync(projectId) ?: return null

        val typebeatEntity = database.typeBeatDao().findByIdSync(projectEntity.typeBeatId) ?: return null

        val songFileAtPath = File(filePath)

        val songsFileFolder = typebeatEntity.locationPath ?: run {
            return null
        }

        val songFile = File(getAbsolutePathFor(application, songsFileFolder, "stems/${songFileAtPath.name}") ?: return null)

        var fIn : FileInputStream? = null
        var fOut : FileOutputStream? = null

        try {
            fIn = FileInputStream(songFileAtPath)
            fOut = FileOutputStream(songFile)
            copyFile(fIn, fOut)
            fIn.close()
            fOut.close()
        }catch (e: IOException){
            FirebaseCrashlytics.getInstance().recordException(e)
            fIn?.close()
            fOut?.close()
            return null
        }finally {
            fIn?.close()
            fOut?.close()
        }

        val stemDescriptionFileName = "${songFileAtPath.nameWithoutExtension}.json"

        // The generated description names the copied file and channel 0, the same channel as the
        // row inserted below.
        val stemJSON = JSONUtils.generateJSONStem(songFileAtPath.name, 0)

        var fWriter: BufferedWriter? = null
        try {
            val stemJSONFile = File( songFile.parent, stemDescriptionFileName)
            fWriter = BufferedWriter(FileWriter(stemJSONFile))
            fWriter.write(stemJSON.toString())
        }catch (e: JSONException){
            FirebaseCrashlytics.getInstance().recordException(e)
            fWriter?.close()
            return null
        }finally {
            fWriter?.close()
        }

        // Existing channel 0 rows are cleared before the insert. The files written above are
        // already in place when this runs.
        database.stemsDao().deleteStemByChannelSync(typebeatEntity.id ?: return null, 0)

        val stemEntity = StemEntity(
            typeBeatId = typebeatEntity.id ?: return null,
            fileName = songFileAtPath.name,
            descriptionFileName = stemDescriptionFileName,
            channel = 0//DEFAULT
        )

        database.stemsDao().insert(stemEntity)

        return stemEntity
    }

    /**
     * Read-modify-write of the pack manifest, with put replacing any existing value for the key.
     * Keys such as "bpm", "scaleId", "rootNoteId" and "duration" are what
     * updateAnalyzedBackingTrackFor later reads back. A missing manifest or a null read returns
     * silently.
     */
    fun updateCustomTypeBeatJSON(typeBeat: TypeBeatEntity, key: String, value: Any) {
        val manifestFile = File(getAbsolutePathFor(application, typeBeat.locationPath, "manifest.json") ?: "")

        if(!manifestFile.exists())
            return

        var fWriter: BufferedWriter? = null
        try {
            val manifestJSON = JSONUtils.readJSONFile(manifestFile) ?: return

            manifestJSON.put(key, value)

            fWriter = BufferedWriter(FileWriter(manifestFile))
            fWriter.write(manifestJSON.toString())
        }catch (e: JSONException){
            FirebaseCrashlytics.getInstance().recordException(e)
            fWriter?.close()
            return
        }finally {
            fWriter?.close()
        }
    }

    /**
     * Writes the bundled artwork pair into the pack folder as "artwork" and "cell_artwork", first
     * deleting any existing files. It returns false when a path cannot be resolved, a delete
     * fails, or an asset cannot be read or written.
     */
    private fun copyDefaultArtwork(typeBeatEntity: TypeBeatEntity, artIndex : Int) : Boolean {
        val artWorkFile = getAbsolutePathFor(application, typeBeatEntity.locationPath, "artwork") ?: return false
        val cellArtWorkFile = getAbsolutePathFor(application, typeBeatEntity.locationPath, "cell_artwork") ?: return false

        val assets = application.assets
        val artWorkFileToCreate = File(artWorkFile)
        val cellArtWorkFileToCreate = File(cellArtWorkFile)

        if(artWorkFileToCreate.exists() && !artWorkFileToCreate.delete()){
            return false
        }

        if(cellArtWorkFileToCreate.exists() && !cellArtWorkFileToCreate.delete()){
            return false
        }

        return try {

            val artStream: InputStream = assets.open("artworks/artwork_${artIndex}_652.jpg")
            val artOutStream = FileOutputStream(artWorkFileToCreate)

            val cellArtStream = assets.open("artworks/artwork_${artIndex}_652x163.jpg")
            val cellArtOutStream = FileOutputStream(cellArtWorkFileToCreate)

            copyFile(artStream, artOutStream)
            copyFile(cellArtStream, cellArtOutStream)

            true
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
    }

    companion object {

        @Volatile private var Instance: DataRepository? = null

        /**
         * Double-checked locking: the fast path reads without a lock, and the second check inside
         * synchronized ensures only one repository is built. Later calls ignore their arguments
         * and return that first instance.
         */
        fun getInstance(database: RapMakerDatabase, application: RapMakerApp) =
            Instance ?: synchronized(this) {
                Instance ?: DataRepository(
                    database,
                    application
                ).also {
                    Instance = it
                }
            }
    }
}

/** Rolls back installTypeBeatPack's transaction for a pack rejected after its rows went in. */
private class PackRejectedException : Exception()
