/*
 * Installs type beat packs into the app's type beats directory, either by unzipping archives found
 * in the import directory or by copying packs bundled in the app's assets, and registers each one
 * through the repository. Both import paths record the product ids being installed and call
 * onInstallBegin. They then do the file work on an IO coroutine and switch to the main dispatcher
 * to clear those ids and call onInstallDone with a success flag. getInstance hands out one shared
 * instance, so all callers share the listener set and the installing ids. After a successful asset
 * copy, a manifest in the assets can pick a default project, whose id is stored in the default
 * shared preferences.
 */
package com.evlevan.rapmaker.controllers

import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import androidx.preference.PreferenceManager
import com.evlevan.rapmaker.app.RapMakerApp
import com.evlevan.rapmaker.utils.JSONUtils
import com.evlevan.rapmaker.utils.clearFileOrDirectory
import com.evlevan.rapmaker.utils.copyAssetDir
import com.evlevan.rapmaker.utils.unzipFile
import java.io.File
import java.io.FileFilter
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.lingala.zip4j.exception.ZipException

class ImportPackManager(private val application: RapMakerApp) {

    /**
     * Listeners are iterated on the calling thread when an install starts and on the main
     * dispatcher when it ends; because this is a set, adding the same listener twice keeps one
     * entry.
     */
    private val listeners = hashSetOf<InstallListener>()
    /**
     * Ids stay here from the start call until the main-dispatcher block that reports
     * onInstallDone, which is the window in which isInstallingPack returns true.
     */
    var currentProductIdsInstalling = hashSetOf<String>()

    fun addListener(installListener: InstallListener) {
        listeners.add(installListener)
    }

    fun removeListener(installListener: InstallListener) {
        listeners.remove(installListener)
    }

    fun isInstallingPack(productId: String) = currentProductIdsInstalling.contains(productId)

    /**
     * Matching is case-sensitive and on the path suffix: "beat.typebeat" is accepted, "beat.ZIP"
     * and a directory named "x.zip" are rejected.
     */
    private class ZipFileFilter : FileFilter {
        override fun accept(file: File): Boolean =
            !file.isDirectory && (file.path.endsWith(".zip") || file.path.endsWith(".typebeat"))
    }

    /**
     * Returns the repository's verdict for the folder, which both import paths use as the per-pack
     * success flag.
     */
    fun importTypeBeat(tempFolderPath: String): Boolean {
        return application.repository.installTypeBeatPack(tempFolderPath)
    }

    /**
     * With a null productId nothing is tracked and no listener is notified, but the archives are
     * still imported. Each early exit below reports failure for the given id.
     */
    fun importZipInImportDir(productId: String?) {
        productId?.let {
            currentProductIdsInstalling.add(it)
            listeners.forEach { it.onInstallBegin(productId) }
        }
        CoroutineScope(Job() + Dispatchers.IO).launch {
            val importDirectory = application.importDirectory
            if (TextUtils.isEmpty(importDirectory)) {
                withContext(Dispatchers.Main) {
                    productId?.let {
                        currentProductIdsInstalling.remove(it)
                        listeners.forEach {listener -> listener.onInstallDone(arrayOf(productId), false) }
                    }
                }
                return@launch
            }
            val rootImportFolder = File(importDirectory!!)
            // listFiles returns null when the path is not a readable directory; an empty array
            // instead skips the loop and reports success.
            val zipFiles = rootImportFolder.listFiles(ZipFileFilter())
            if (zipFiles == null){
                withContext(Dispatchers.Main) {
                    productId?.let {
                        currentProductIdsInstalling.remove(it)
                        listeners.forEach {listener -> listener.onInstallDone(arrayOf(productId), false) }
                    }
                }
                return@launch
            }

            val typeBeatDirectory = application.typeBeatsDirectory
            if (TextUtils.isEmpty(typeBeatDirectory)) {
                withContext(Dispatchers.Main) {
                    productId?.let {
                        currentProductIdsInstalling.remove(it)
                        listeners.forEach {listener -> listener.onInstallDone(arrayOf(productId), false) }
                    }
                }
                return@launch
            }

            // tStart is taken once, so each log line shows the time since the first archive began,
            // not the time for that archive alone.
            val tStart = SystemClock.elapsedRealtime()
            var hasSucceeded = true
            for (zipFile in zipFiles) {
                try {
                    //Step 1 : unzip
                    val extractedFolder = unzipFile(typeBeatDirectory!!, zipFile, null)
                    //Step 2 : move file content in appropriate directory & register in db.
                    // If unzipFile or the import throws ZipException or IOException, or the
                    // repository rejects the pack, this delete is skipped, so the archive stays in
                    // the import directory and is picked up again on the next call.
                    if (importTypeBeat(extractedFolder.absolutePath)) {
                        zipFile.delete() // Remove the archive once imported
                    } else {
                        hasSucceeded = false
                    }

                } catch (e: ZipException) {
                    hasSucceeded = false
                    e.printStackTrace()
                } catch (e: IOException) {
                    hasSucceeded = false
                    e.printStackTrace()
                }
                val timePassed = SystemClock.elapsedRealtime() - tStart
                Log.w("Import", "Time passed importing ${zipFile.name} : $timePassed")
            }
            // Listeners are told once every archive has been tried, with false if any of them
            // failed.
            withContext(Dispatchers.Main) {
                productId?.let {
                    currentProductIdsInstalling.remove(it)
                    listeners.forEach {listener -> listener.onInstallDone(arrayOf(productId), hasSucceeded) }
                }
            }
        }
    }

    /**
     * The ids are registered and onInstallBegin is fired before the coroutine starts, so
     * isInstallingPack is true as soon as this returns.
     */
    fun importOBBTypeBeats(typeBeatProductIds: Array<String>) {
        currentProductIdsInstalling.addAll(typeBeatProductIds)
        listeners.forEach {listener -> listener.onInstallBegin(*typeBeatProductIds) }
        CoroutineScope(Job() + Dispatchers.IO).launch {
            val assetManager = application.assets


            // Starting at true means an empty id array skips the loop and goes on to the manifest
            // step and a success report.
            var copyDone = true
            // Stops at the first product that fails to copy or install. Products done before it
            // stay, but every id in the batch is reported as failed.
            for (typeBeatProductId in typeBeatProductIds) {
                copyDone = copyEmbeddedTypeBeat(typeBeatProductId)
                if (!copyDone) {
                    break
                }
            }
            if (!copyDone) {
                withContext(Dispatchers.Main) {
                    currentProductIdsInstalling.removeAll(typeBeatProductIds)
                    // Listeners get a copy of the array, not the caller's own instance.
                    listeners.forEach {listener -> listener.onInstallDone(typeBeatProductIds.copyOf(), false) }
                }
                return@launch
            }

            var projectIdToLoad: Long? = null
            // A missing manifest makes open throw IOException, which yields null here; the
            // default-project step is then skipped and success is still reported.
            val manifest = try {
                assetManager.open("manifest.json")
            } catch (e: IOException) {
                null
            }?.let {
                JSONUtils.readJSONFileFromStream(it)
            }

            manifest?.let {
                // An empty value skips the lookup, so no project id is stored.
                val productIdToLoad = manifest.optString("defaultProductId")
                if (!TextUtils.isEmpty(productIdToLoad)) {
                    val repository  = application.repository
                    // These synchronous repository lookups run on the IO coroutine, before
                    // switching to the main dispatcher.
                    val defaultTypeBeat = repository.findTypebeatSyncFor(productIdToLoad)
                    val defaultProject = defaultTypeBeat?.defaultProjectId?.let { projectId ->
                        repository.findProjectSyncFor(projectId)
                    }
                    // The project id is saved only when both the type beat and its default
                    // project are found.
                    if (defaultProject != null) {
                        projectIdToLoad = defaultProject.id
                    }
                }
            }

            withContext(Dispatchers.Main) {
                // The preference is written with apply before listeners are told, so a listener
                // reading "project_id" sees the new value.
                projectIdToLoad?.let { id ->
                    PreferenceManager.getDefaultSharedPreferences(application).edit()
                        .putLong("project_id", id).apply()
                }
                currentProductIdsInstalling.removeAll(typeBeatProductIds)
                listeners.forEach {listener -> listener.onInstallDone(typeBeatProductIds.copyOf(), true) }
            }
        }
    }

    /**
     * Runs synchronously and does file and database work, so it is called from the IO coroutine.
     * It returns false when there is no type beats directory or the asset copy fails; otherwise it
     * returns the repository result.
     */
    fun copyEmbeddedTypeBeat(typeBeatProductId: String):Boolean {
        val typeBeatDirectory = application.typeBeatsDirectory
        if (typeBeatDirectory == null) {
            //failed importing!
            return false
        }

        val assetManager = application.assets
        // The target is typeBeatsDirectory/productId. An existing folder is passed to
        // clearFileOrDirectory(false), a missing one is created, and a stems subfolder is ensured
        // before copying.
        val extractionFolder = File(typeBeatDirectory, typeBeatProductId).also {
            if (it.exists()) {
                it.clearFileOrDirectory(false)
            } else {
                it.mkdirs()
            }
            val stemsDir = File(it, "stems")
            if (!stemsDir.exists()) {
                stemsDir.mkdirs()
            }
        }
        val typeBeatList = assetManager.list(typeBeatProductId)
        val typeBeatStems = assetManager.list("$typeBeatProductId/stems/")
        if (!copyAssetDir(assetManager, typeBeatProductId, extractionFolder)) {
            return false
        }

        return importTypeBeat(extractionFolder.path)
    }

    companion object {
        @Volatile
        private var Instance: ImportPackManager? = null

        /**
         * The volatile field is read without locking. The synchronized block checks again, so
         * concurrent first calls create a single instance. The application argument is used only
         * by the call that creates it.
         */
        fun getInstance(application: RapMakerApp): ImportPackManager =
            Instance ?: synchronized(this) {
                Instance ?: ImportPackManager(application).also { Instance = it }
            }
    }
}
