package com.evlevan.rapmaker.binding

import java.io.File

/**
 * A click on a file explorer row, folder or file.
 */
interface FileClickCallback {
    fun onFileClick(file: File)
}
