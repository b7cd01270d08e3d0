/*
 * Builds the navigation action that opens a folder. Its arguments bundle stores the path under
 * "filePath", the key that FileExplorerFragment reads.
 */
package com.evlevan.rapmaker.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.evlevan.rapmaker.R

/**
 * The private constructor means the directions are reached only through the companion's factory.
 */
class FileExplorerFragmentDirections private constructor() {
  private data class ActionGoToFolder(
    val filePath: String? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_go_to_folder

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        result.putString("filePath", this.filePath)
        return result
      }
  }

  companion object {
    fun actionGoToFolder(filePath: String? = null): NavDirections = ActionGoToFolder(filePath)
  }
}
