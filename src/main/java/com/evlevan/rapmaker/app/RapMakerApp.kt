/*
 * Application class that turns on crash reporting, sets up a 1 MB disk cache and an HTTP network
 * stack, and hooks push-notification opens. Each access to the database and repository goes back
 * to their shared getInstance accessors. A push open with additional data goes to
 * manageDeepLinkInfos, which the handler always calls with isInAppFocus false. The destination
 * intent is therefore wrapped in a SplashScreenActivity intent under the extra "push_intent", and
 * the splash screen later hands it on to MainActivity. The directory getters resolve a subfolder
 * of getApplicationDataDir, create it when it is missing and return its absolute path.
 */
package com.evlevan.rapmaker.app

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.evlevan.rapmaker.controllers.DataRepository
import com.evlevan.rapmaker.database.RapMakerDatabase
import com.evlevan.rapmaker.marketing.PushPages
import com.evlevan.rapmaker.utils.getApplicationDataDir
import com.mopub.volley.Cache
import com.mopub.volley.toolbox.BasicNetwork
import com.mopub.volley.toolbox.DiskBasedCache
import com.mopub.volley.toolbox.HurlStack
import com.onesignal.OneSignal
import java.io.File
import org.json.JSONObject

class RapMakerApp  : Application() {

    companion object {
        private const val ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID"
    }

    /**
     * Built when the application object is constructed, so it exists before onCreate runs.
     */
    val network: BasicNetwork = BasicNetwork(HurlStack())
    /**
     * Assigned only in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var cache: Cache
    /**
     * Not stored: every read calls RapMakerDatabase.getInstance again.
     */
    val database: RapMakerDatabase
        get() = RapMakerDatabase.getInstance(this)
    /**
     * Each read goes through the database getter above, so both getInstance calls run every time.
     */
    val repository: DataRepository
    get() = DataRepository.getInstance(database, this)

    override fun onCreate() {
        super.onCreate()
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        // The cache lives under cacheDir with a limit of 1024 * 1024 = 1,048,576 bytes.
        cache = DiskBasedCache(cacheDir, 1024 * 1024)

        OneSignal.initWithContext(this)
        OneSignal.setAppId(ONESIGNAL_APP_ID)

        // Additional data takes priority; the launch URL is opened only when additionalData is
        // null.
        OneSignal.setNotificationOpenedHandler { notificationInfos ->
            notificationInfos.notification.additionalData?.let {
                manageDeepLinkInfos(it, false)
            } ?: run {
                notificationInfos.notification.launchURL?.let {
                    val uri = Uri.parse(it)
                    val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                        // NEW_TASK is required because startActivity is called from the
                        // Application context, not from an Activity.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    startActivity(intent)
                }
            }
        }

        // Completing with the same notification object lets it show unchanged while the app is in
        // the foreground.
        OneSignal.setNotificationWillShowInForegroundHandler { notificationInfos ->
            notificationInfos.complete(notificationInfos.notification)

        }
    }

    /**
     * Returns null when there is no application data dir and an empty string when mkdirs fails.
     * isInit starts true, so a directory that already exists is accepted without calling mkdirs.
     */
    val importDirectory: String? get() {
        var importPath: File
        var isInit = true
        getApplicationDataDir(this)?.let { applicationDataDir ->
            importPath = File(applicationDataDir, "tpdbz")
            if (!importPath.exists())
                isInit = importPath.mkdirs()
            if (isInit) {
                return File(applicationDataDir, "tpdbz").absolutePath
            } else {
                Log.e("TP Sample Dir", "Directory not created")
                return ""
            }
        }?: run{
            return null
        }
        return null
    }

    /**
     * Same resolution as getImportDirectory, but a failed mkdirs only logs and the method returns
     * null.
     */
    val typeBeatsDirectory: String? get() {
        var typeBeatPath: File
        var isInit = true
        getApplicationDataDir(this)?.let { applicationDataDir ->
            typeBeatPath = File(applicationDataDir, "TypeBeats")
            if (!typeBeatPath.exists())
                isInit = typeBeatPath.mkdirs()
            if (isInit) {
                return File(applicationDataDir, "TypeBeats").absolutePath
            } else {
                Log.e("TP Sample Dir", "Directory not created")
            }
        }?: run{
            return null
        }
        return null
    }

    /**
     * Root for per-project folders; getTakeRecordsDirectory builds its paths on top of it.
     */
    val projectDirectory: String? get() {
        var projectPath: File
        var isInit = true
        getApplicationDataDir(this)?.let { applicationDataDir ->
            projectPath = File(applicationDataDir, "Projects")
            if(!projectPath.exists()) {
            isInit = projectPath.mkdirs()
        }
            if (isInit) {
                return File(applicationDataDir, "Projects").absolutePath
            } else {
                Log.e("TP Project Dir", "Directory not created")
            }
        }?: run{
            return null
        }
        return null
    }
    /**
     * With projectId 42 the path is <Projects>/42/takes, and mkdirs creates the "42" level too.
     * Returns null if the Projects directory can't be resolved or the folder can't be created.
     */
    fun getTakeRecordsDirectory(projectId: Long): String? {
        var takePath: File
        var isInit = true
        projectDirectory?.let { projectPath ->
            takePath = File(projectPath, "$projectId/takes")
            if(!takePath.exists())
                isInit = takePath.mkdirs()
            if (isInit) {
                return takePath.absolutePath
            } else {
                Log.e("TP Project Dir", "Directory not created")
            }
        }
        return null
    }

    /**
     * Same pattern for "Exports": null if there is no data dir or mkdirs fails.
     */
    val exportDirectory: String? get() {
        var exportPath: File
        var isInit = true
        getApplicationDataDir(this)?.let { applicationDataDir ->
            exportPath = File(applicationDataDir, "Exports")
            if(!exportPath.exists())
                isInit = exportPath.mkdirs()
            if (isInit) {
                return File(applicationDataDir, "Exports").absolutePath
            } else {
                Log.e("TP Project Dir", "Directory not created")
            }
        }?: run{
            return null
        }
        return null
    }

    /**
     * org.json's optString returns an empty string for a missing key, so an absent "page" matches
     * neither branch and nothing is launched.
     */
    private fun manageDeepLinkInfos(jsonData: JSONObject, isInAppFocus: Boolean) {
        jsonData.optString("page").let {
            if (it == PushPages.subscription) {
                Intent(applicationContext, IntersititalPremiumActivity::class.java).let {premiumIntent ->
                    // When the app has focus, the target activity is brought forward directly
                    // instead of going through the splash screen.
                    if (isInAppFocus) {
                        premiumIntent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(premiumIntent)
                    } else {
                        // The target intent travels as a Parcelable extra; SplashScreenActivity
                        // copies it onto the MainActivity intent.
                        Intent(applicationContext, SplashScreenActivity::class.java).let {splashIntent ->
                            splashIntent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_NEW_TASK
                            splashIntent.putExtra("push_intent", premiumIntent)
                            startActivity(splashIntent)
                        }
                    }
                }
            }
            else if (it == PushPages.storeTypeBeats){
                // A missing productId gives an empty string, so LibraryActivity still opens, with
                // an empty "product_id_to_focus".
                jsonData.optString("productId").let {productId ->
                    Intent(applicationContext, LibraryActivity::class.java).let {libraryIntent ->
                        libraryIntent.putExtra("product_id_to_focus", productId)
                        if (isInAppFocus) {
                            libraryIntent.flags =
                                Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(libraryIntent)
                        } else {
                            Intent(
                                applicationContext,
                                SplashScreenActivity::class.java
                            ).let { splashIntent ->
                                splashIntent.flags =
                                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_NEW_TASK
                                splashIntent.putExtra("push_intent", libraryIntent)
                                startActivity(splashIntent)
                            }
                        }
                    }
                }
            }
        }
    }
}
