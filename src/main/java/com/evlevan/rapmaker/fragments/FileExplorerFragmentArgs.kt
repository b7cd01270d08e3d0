/*
 * Holds the optional filePath argument of FileExplorerFragment and converts it to and from a
 * Bundle or a SavedStateHandle under the key "filePath". A missing key and a stored null both give
 * a null path, matching the default.
 */
package com.evlevan.rapmaker.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class FileExplorerFragmentArgs(
  val filePath: String? = null
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("filePath", this.filePath)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("filePath", this.filePath)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): FileExplorerFragmentArgs {
      // The class loader is set before reading so that unparcelled values resolve against this
      // app's classes.
      bundle.setClassLoader(FileExplorerFragmentArgs::class.java.classLoader)
      val __filePath : String?
      if (bundle.containsKey("filePath")) {
        __filePath = bundle.getString("filePath")
      } else {
        __filePath = null
      }
      return FileExplorerFragmentArgs(__filePath)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): FileExplorerFragmentArgs {
      val __filePath : String?
      if (savedStateHandle.contains("filePath")) {
        __filePath = savedStateHandle["filePath"]
      } else {
        __filePath = null
      }
      return FileExplorerFragmentArgs(__filePath)
    }
  }
}
