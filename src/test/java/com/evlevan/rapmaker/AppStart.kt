/*
 * Runs the app's start-up in one Robolectric test and records it. The store is served from a local
 * server, the splash screen runs until it finishes, and the main screen it started runs until a
 * project is loaded. Each screen is then printed as its visible texts and saved as a 1080×1920
 * PNG.
 */
package com.evlevan.rapmaker

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evlevan.rapmaker.app.MainActivity
import com.evlevan.rapmaker.app.SplashScreenActivity
import com.evlevan.rapmaker.controllers.NativeSessionController
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import storeserver.StoreServer
import java.io.File

/**
 * The start command (`mvn test -Dtest=AppStart`, see the README): runs the app as a phone does, with the
 * store stand-in on 127.0.0.1 and the engine stand-in on java.library.path, and saves what each screen
 * shows under target/screens.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart : AppTest() {
    /**
     * The screens.dir system property can move the folder, and mkdirs runs once when the test is
     * built, so show never writes into a missing folder.
     */
    private val screens = File(System.getProperty("screens.dir", "target/screens")).apply { mkdirs() }

    private fun show(activity: Activity) {
        val root = activity.window.decorView
        // Measure and layout at a fixed phone size come first, because an activity built under
        // Robolectric is not laid out and would draw at zero size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        println("In front: ${activity.javaClass.simpleName}")
        fun texts(view: View) {
            // A view that is not VISIBLE is skipped together with its whole subtree, so texts
            // inside hidden panels are not printed.
            if (view.visibility != View.VISIBLE) return
            if (view is TextView && view.text.isNotBlank()) {
                // A view without an id is labelled text, and any other is labelled with its id's
                // resource entry name.
                val name = if (view.id != View.NO_ID) activity.resources.getResourceEntryName(view.id) else "text"
                println("  $name: ${view.text}")
            }
            if (view is ViewGroup) (0 until view.childCount).forEach { texts(view.getChildAt(it)) }
        }
        texts(root)
        val png = File(screens, "${activity.javaClass.simpleName}.png")
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  saved $png")
    }

    @Test
    fun start() {
        val store = StoreServer(File("stubs/store-server/store"), 0).apply { start() }
        // The property is set before any activity is built, and the finally block stops the server
        // even when a wait times out.
        System.setProperty("rapmaker.resource_url", store.url)
        try {
            grantRecordPermission()
            val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup()
            show(splash.get())
            waitFor { splash.get().isFinishing }
            val main = startedActivity(splash.get(), MainActivity::class.java)
            waitFor { NativeSessionController.getInstance()?.projectEntity != null }
            runFrames(1000)
            show(main.get())
        } finally {
            store.stop()
        }
    }
}
