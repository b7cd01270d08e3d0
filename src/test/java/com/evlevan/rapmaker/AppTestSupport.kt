package com.evlevan.rapmaker

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.evlevan.rapmaker.app.LibraryActivity
import com.evlevan.rapmaker.app.MainActivity
import com.evlevan.rapmaker.app.RapMakerApp
import com.evlevan.rapmaker.app.RewardedAdActivityBase
import com.evlevan.rapmaker.app.SplashScreenActivity
import com.evlevan.rapmaker.billing.BillingController
import com.evlevan.rapmaker.controllers.DataRepository
import com.evlevan.rapmaker.controllers.DownloadPackManager
import com.evlevan.rapmaker.controllers.ImportPackManager
import com.evlevan.rapmaker.controllers.NativeSessionController
import com.evlevan.rapmaker.database.RapMakerDatabase
import com.evlevan.rapmaker.native_.NativeEngine
import com.evlevan.rapmaker.utils.AdUtils
import com.google.ads.consent.ConsentStatus
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** The app under Robolectric: frames come every 16 ms of the looper's clock, as on a phone (the engine refreshes on each). */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @Before
    fun freshProcess() {
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        // Each test gets a new Application, but the JVM keeps the app's singletons: drop them, as a new
        // process would. The engine library stays loaded; its refresh loop died with the last test's looper.
        // The engine outlives them too: the last controller's listeners would write into this test's projects.
        NativeSessionController.getInstance()?.let { NativeEngine.unRegisterListener(it) }
        singletons.forEach { (type, field) ->
            type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        LibraryActivity.CURRENT_PRODUCT_ID_UNLOCKED = null
        RewardedAdActivityBase.mobileAdsInitialized = false
        AdUtils.currentStatus = AdUtils.CONSENT_NOT_FETCHED
        AdUtils.isInRgpdRestriction = false
        AdUtils.currentConsentStatus = ConsentStatus.UNKNOWN
        // The system creates the manifest's content providers before the app runs; Robolectric doesn't.
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA)
            .providers.forEach { info ->
                val provider = Class.forName(info.name).getDeclaredConstructor().newInstance() as ContentProvider
                provider.attachInfo(app, info)
                ShadowContentResolver.registerProviderInternal(info.authority, provider)
            }
        if (engineLoaded) NativeEngine.refreshListenersAndPostCallback()
        NativeEngine.isAudioInitialized = false
        engineLoaded = true
    }

    companion object {
        private var engineLoaded = false
        private val singletons = listOf(
            RapMakerDatabase::class.java to "instance", DataRepository::class.java to "Instance",
            ImportPackManager::class.java to "Instance", DownloadPackManager::class.java to "Instance",
            NativeSessionController::class.java to "Instance", BillingController::class.java to "Instance"
        )
    }
}

/** Runs the main looper frame by frame (the engine refreshes on each frame) while background work finishes. */
fun waitFor(timeoutMs: Long = 15000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        if (System.currentTimeMillis() > end) throw AssertionError("timed out")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17))
        Thread.sleep(5)
    }
}

/** Lets the frames of [ms] milliseconds pass. */
fun runFrames(ms: Long) {
    val end = System.currentTimeMillis() + ms
    waitFor { System.currentTimeMillis() > end }
}

val app: RapMakerApp get() = RuntimeEnvironment.getApplication() as RapMakerApp

fun grantRecordPermission() = shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)

/** The next activity that [from] started, as the system would create it. */
fun <T : Activity> startedActivity(from: Activity, type: Class<T>): ActivityController<T> {
    val intent: Intent = shadowOf(from).nextStartedActivity
    assertNotNull("no activity started", intent)
    return Robolectric.buildActivity(type, intent).setup()
}

/** Starts the app as its launcher does, through the first-run import, up to the main screen. */
fun startApp(): ActivityController<MainActivity> {
    grantRecordPermission()
    val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup()
    waitFor { splash.get().isFinishing }
    return startedActivity(splash.get(), MainActivity::class.java)
}

/** Runs [block] off the main thread, as the app does its database work. */
fun <T> offMain(block: () -> T): T {
    var result: Result<T>? = null
    val thread = Thread { result = runCatching(block) }
    thread.start()
    thread.join()
    return result!!.getOrThrow()
}
