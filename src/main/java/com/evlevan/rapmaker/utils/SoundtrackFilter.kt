/*
 * Accepts audio files by extension and non-hidden folders in a directory listing, and counts each
 * accepted kind. The counts keep growing across calls until clearFileAndFolderCount resets them,
 * so it must run before each listing to get per-listing totals.
 */
package com.evlevan.rapmaker.utils

import java.io.File
import java.io.FileFilter

class SoundtrackFilter : FileFilter {

    var numFolders = 0
    var numFiles = 0

    override fun accept(pathname: File): Boolean {
        val filename = pathname.name

        if (!pathname.isDirectory) {
            val n = audioExtensions.size
            for (i in 0 until n) {
                // The suffix test is case-sensitive, so "song.MP3" is rejected and not counted.
                if (filename.endsWith(audioExtensions[i])) {
                    ++numFiles
                    return true
                }
            }
            return false
        }
        // C'est n'est pas un fichier mais un dossier qui  commence par . qu'on veut cacher.
        if (filename.startsWith(".")) {
            return false
        }
        numFolders++
        return true
    }

    fun clearFileAndFolderCount() {
        numFolders = 0
        numFiles = 0
    }

    companion object {

        private val audioExtensions = arrayOf(".mp4", ".m4a", ".aac", ".flac", ".mp3", ".ogg", ".wav")
    }
}
