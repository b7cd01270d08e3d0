package com.evlevan.rapmaker

import androidx.preference.PreferenceManager
import com.evlevan.rapmaker.controllers.NativeSessionController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test

class StartAppTest : AppTest() {
    @Test
    fun firstStartImportsTheBundledPackAndOpensItsProject() {
        val main = startApp()
        val projectId = PreferenceManager.getDefaultSharedPreferences(app).getLong("project_id", -1)
        assertTrue(projectId >= 0)
        val beat = offMain { app.repository.findTypebeatSyncFor("com.evlevan.typebeat.liltekkaloveforransom") }
        assertNotNull(beat)
        assertEquals(4, offMain { app.repository.getSyncStems(beat!!.id!!) }.size)
        waitFor { NativeSessionController.getInstance()?.getCurrentProjectId() == projectId }
        assertNotNull(main.get())
    }
}
