package com.evlevan.rapmaker.binding

import android.view.View
import com.evlevan.rapmaker.database.entities.ProjectExportEntity

/**
 * Clicks on an exported track row, and on its options button (the view the menu anchors to).
 */
interface ProjectExportCallback {
    fun onProjectExportClick(projectExport: ProjectExportEntity)

    fun onProjectExportOptionClick(itemMenu: View, projectExport: ProjectExportEntity)
}
