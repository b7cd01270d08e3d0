/*
 * Pairs a file path with a flag marking folders.
 */
package com.evlevan.rapmaker.objects

data class FileItem(
    val filePath: String,
    val isFolder: Boolean
)
