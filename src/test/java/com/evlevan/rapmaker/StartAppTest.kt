/*
 * Starts the app under Robolectric and checks which project the native session loads. On a first
 * start, the id saved under the "project_id" preference must be the default project of the bundled
 * pack's type beat, which has four stems. After a project is picked in the library and a fresh
 * process starts, that project must load again.
 */
package com.evlevan.rapmaker

import android.app.Activity
import android.content.Intent
import androidx.preference.PreferenceManager
import com.evlevan.rapmaker.controllers.NativeSessionController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class StartAppTest : AppTest() {
    /**
     * Null while no NativeSessionController instance exists, so the comparisons below stay false
     * until one does.
     */
    private fun loadedProjectId() = NativeSessionController.getInstance()?.getCurrentProjectId()

    @Test
    fun firstStartImportsTheBundledPackAndOpensItsProject() {
        startApp()
        // The default of -1 means the key is absent, and then the next assertion fails.
        val projectId = PreferenceManager.getDefaultSharedPreferences(app).getLong("project_id", -1)
        assertTrue(projectId >= 0)
        val beat = offMain { app.repository.findTypebeatSyncFor("com.evlevan.typebeat.liltekkaloveforransom") }
        assertNotNull(beat)
        assertEquals(beat!!.defaultProjectId, projectId)
        assertEquals(4, offMain { app.repository.getSyncStems(beat.id!!) }.size)
        waitFor { loadedProjectId() == projectId }
    }

    @Test
    fun aRestartReopensTheLastOpenedProject() {
        val main = startApp().get()
        val custom = offMain { app.repository.createCustomTypebeatAndProjectEntity("Second") }!!
        main.findViewById<android.view.View>(R.id.go_to_library_btn).performClick()
        val libraryRequest = shadowOf(main).nextStartedActivityForResult.intent
        shadowOf(main).receiveResult(libraryRequest, Activity.RESULT_OK,
            Intent().putExtra("project_id", custom.defaultProjectId))
        waitFor { loadedProjectId() == custom.defaultProjectId }

        freshProcess()
        startApp()
        waitFor { loadedProjectId() == custom.defaultProjectId }
    }
}
