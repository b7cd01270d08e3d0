/*
 * Queues pack downloads through the Android DownloadManager into the app's import directory and
 * tracks each download id against its product id. The completion receiver is registered when the
 * first download is tracked and unregistered when the last one is removed, so it listens only
 * while downloads are pending. On completion it looks up the sku, drops the entry and checks the
 * status. It then either reports failure to listeners, showing a toast for some reasons, or asks
 * ImportPackManager to import the zip and reports success.
 */
package com.evlevan.rapmaker.controllers

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import android.util.LongSparseArray
import android.widget.Toast
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.evlevan.rapmaker.R
import com.evlevan.rapmaker.app.RapMakerApp
import com.evlevan.rapmaker.utils.absoluteResourceURL
import java.io.File

class DownloadPackManager(val application: RapMakerApp){
    companion object {
        /**
         * Double-checked locking: Volatile makes the write visible to other threads, and the
         * application passed on the first call is kept for good.
         */
        @Volatile
        private var Instance : DownloadPackManager? = null

        fun getInstance(application: RapMakerApp): DownloadPackManager =
            Instance ?: synchronized(this){
                Instance ?: DownloadPackManager(application).also { Instance = it }
            }
    }


    /**
     * Maps a DownloadManager id to the product id; whether it is empty decides whether the
     * receiver is registered.
     */
    private var packDownloadArray = LongSparseArray<String>()
    private val downloadListeners = HashSet<DownloadListener>()

    private val downloadReceiver = object : BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID,-1L)
            // Ids not in the map return here and the receiver stays registered.
            val sku = getSkuFromDownloadId(downloadId) ?: return
            // Removed before any status check so each id is handled once; removing the last entry
            // unregisters this receiver from inside its own onReceive.
            removeDownload(downloadId)
            val query = DownloadManager.Query()
            query.setFilterById(downloadId)
            val dm =
                context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            var fileDownloadURI : String? = null
            var title : String? = null
            var canContinue = true
            dm.query(query)?.let { dmCursor ->
                if (dmCursor.moveToFirst()){
                    title = dmCursor.getString(dmCursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TITLE))
                    fileDownloadURI = dmCursor.getString(dmCursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI))
                    // Only STATUS_FAILED stops processing; failure reasons not listed below show
                    // no toast but still report failure.
                    if (dmCursor.getInt(dmCursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED){
                        canContinue = false
                        when(dmCursor.getInt(dmCursor.getColumnIndexOrThrow(DownloadManager.COLUMN_REASON))){
                            DownloadManager.ERROR_UNKNOWN,
                            DownloadManager.ERROR_DEVICE_NOT_FOUND,
                            DownloadManager.ERROR_FILE_ERROR,
                            DownloadManager.ERROR_CANNOT_RESUME,
                            DownloadManager.ERROR_TOO_MANY_REDIRECTS,
                            DownloadManager.ERROR_HTTP_DATA_ERROR
                            -> {
                                Toast.makeText(
                                    context,
                                    context.getString(R.string.error_download_try_again, title),
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                            DownloadManager.ERROR_INSUFFICIENT_SPACE ->{
                                Toast.makeText(
                                    context,
                                    context.getString(R.string.error_download_space),
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }
                    }
                }
                // This return leaves onReceive only on failure; a null cursor skips this block,
                // leaving title and URI null for the checks below.
                dmCursor.close()
                if (!canContinue){
                    downloadListeners.forEach {
                        it.onDownloadDone(downloadId, sku, false)
                    }
                    return
                }
            }


            // A null URI means the file is not available as a successful download, so failure is
            // reported without a toast.
            if (dm.getUriForDownloadedFile(downloadId) == null){
                downloadListeners.forEach {
                    it.onDownloadDone(downloadId, sku, false)
                }
            } else if (fileDownloadURI == null){
                Toast.makeText(
                        context,
                        context.getString(R.string.error_pack_install, title),
                        Toast.LENGTH_LONG
                ).show()
                downloadListeners.forEach {
                    it.onDownloadDone(downloadId, sku, false)
                }
            } else {
                // The import runs on the receiver's thread and finishes before listeners hear of
                // success.
                ImportPackManager.getInstance(application).importZipInImportDir(sku)

                downloadListeners.forEach {
                    it.onDownloadDone(downloadId, sku, true)
                }
            }
        }
    }


    /**
     * Returns a clone so callers can read it without holding the lock.
     */
    @Synchronized
    fun getCopyPackDownloadsArray(): LongSparseArray<String> =
            packDownloadArray.clone()

    @Synchronized
    private fun putNewDownload(downloadId: Long, sku: String) {
        // Registers only on the first download: two downloads register once, and removing both
        // unregisters once.
        if (packDownloadArray.size() == 0)
            application.registerReceiver(downloadReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))

        packDownloadArray.put(downloadId, sku)
    }

    @Synchronized
    private fun removeDownload(downloadId: Long) {
        packDownloadArray.remove(downloadId)
        // Called only after the sku lookup succeeded, so the map was not empty before this
        // removal.
        if (packDownloadArray.size() == 0)
            application.unregisterReceiver(downloadReceiver)
    }

    /**
     * Listeners are held until unregistered, and the set ignores duplicates.
     */
    fun registerDownloadListener(listener : DownloadListener){
        downloadListeners.add(listener)
    }

    fun unregisterDownloadListener(listener: DownloadListener) {
        downloadListeners.remove(listener)
    }

    @Synchronized
    private fun getSkuFromDownloadId(downloadId: Long) : String? {
        return packDownloadArray[downloadId]
    }

    fun startDownload(downloadUrl: String, title : String, productId : String){
        val dm = application.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // Returns early when indexOfValue finds productId among the tracked values; the check runs
        // before the folder and storage checks.
        if (getCopyPackDownloadsArray().indexOfValue(productId) >= 0)
            return

        // The saved file is named after the last path segment of the resolved URL, so
        // ".../packs/beat.zip" is written to importFolder/beat.zip.
        val packUri = Uri.parse(absoluteResourceURL(downloadUrl))
        val request = DownloadManager.Request(packUri)
        request.setTitle(title)

        val importFolder = application.importDirectory
        // A null or empty import folder stops here with a toast, and nothing is queued.
        if (TextUtils.isEmpty(importFolder)){
            Toast.makeText(application, R.string.error_download_dir, Toast.LENGTH_LONG).show()
            return
        }
        if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()){
            Toast.makeText(application, R.string.error_download_dir, Toast.LENGTH_LONG).show()
            return
        }

        try {
            request.setDestinationUri(
                Uri.fromFile(
                    File(
                        importFolder,
                        packUri.lastPathSegment
                    )
                )
            )
        }catch (e: IllegalStateException){
            FirebaseCrashlytics.getInstance().log("Import Dir : $importFolder")
            FirebaseCrashlytics.getInstance().log("DownloadURI : $packUri")
            // An IllegalStateException is logged to Crashlytics with the folder and URI, and no
            // download is queued.
            FirebaseCrashlytics.getInstance().recordException(e)
            Toast.makeText(application, R.string.error_download_dir, Toast.LENGTH_LONG).show()

            return
        }

        val downloadId : Long = dm.enqueue(request)
        // The id exists only once enqueue returns, so tracking, and with it receiver registration,
        // follows the enqueue.
        putNewDownload(downloadId, productId)
    }
}
