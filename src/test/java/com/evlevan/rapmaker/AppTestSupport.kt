package com.evlevan.rapmaker

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.evlevan.rapmaker.app.MainActivity
import com.evlevan.rapmaker.app.RapMakerApp
import com.evlevan.rapmaker.app.SplashScreenActivity
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** The app under Robolectric: frames come every 16 ms of the looper's clock, as on a phone (the engine refreshes on each). */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @Before
    fun frameEvery16ms() {
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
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
