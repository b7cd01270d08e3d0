package com.evlevan.rapmaker.utils

import android.content.Context
import android.content.res.AssetManager
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Locale
import net.lingala.zip4j.ZipFile

private const val DOCUMENTS_PLACEHOLDER = "::DOCUMENTS::"

/**
 * The app's external files folder, which holds TypeBeats, Projects, Exports, tpdbz and metronome.
 * Null without a context or when the external storage is not available.
 */
fun getApplicationDataDir(context: Context?): File? {
    return context?.getExternalFilesDir(null)
}

/**
 * Expands a leading "::DOCUMENTS::" in locationPath to the application data folder and appends
 * fileName; an empty fileName gives the folder itself. Returns null when either argument is null,
 * or when the path needs the data folder and there is none.
 */
fun getAbsolutePathFor(context: Context?, locationPath: String?, fileName: String?): String? {
    val location = locationPath ?: return null
    val name = fileName ?: return null
    val absoluteLocation = if (location.startsWith(DOCUMENTS_PLACEHOLDER)) {
        val applicationDataDir = getApplicationDataDir(context) ?: return null
        location.replaceFirst(DOCUMENTS_PLACEHOLDER, applicationDataDir.toString())
    } else {
        location
    }
    return File(absoluteLocation, name).path
}

@JvmName("getAbsolutePathForContext")
fun Context.getAbsolutePathFor(locationPath: String?, fileName: String?): String? =
    getAbsolutePathFor(this, locationPath, fileName)

/**
 * Copies the whole source into destination, then closes both streams, also on failure.
 */
fun copyFile(source: InputStream, destination: OutputStream) {
    source.use { input ->
        destination.use { output ->
            input.copyTo(output)
        }
    }
}

@JvmName("copyFileFromInputStream")
fun InputStream.copyFile(destination: OutputStream) = copyFile(this, destination)

/**
 * Returns the first name "<prefix>NNN<extension>" that does not exist in dir, counting from 001
 * to max, or null when all are taken. For example "take001.flac", or "artwork001" with a null
 * extension.
 */
fun generateIncrementalFileName(dir: File, prefix: String, extension: String?, max: Int): String? {
    for (index in 1..max) {
        val fileName = String.format(Locale.US, "%s%03d%s", prefix, index, extension ?: "")
        if (!File(dir, fileName).exists()) {
            return fileName
        }
    }
    return null
}

@JvmName("generateIncrementalFileNameInDir")
fun File.generateIncrementalFileName(prefix: String, extension: String?, max: Int): String? =
    generateIncrementalFileName(this, prefix, extension, max)

/**
 * Deletes everything inside a directory. With deleteItself the file or directory is deleted too;
 * without it a plain file is left as is.
 */
fun clearFileOrDirectory(fileOrDirectory: File, deleteItself: Boolean) {
    if (fileOrDirectory.isDirectory) {
        fileOrDirectory.listFiles()?.forEach { child ->
            clearFileOrDirectory(child, true)
        }
    }
    if (deleteItself) {
        fileOrDirectory.delete()
    }
}

@JvmName("clearFileOrDirectoryOfFile")
fun File.clearFileOrDirectory(deleteItself: Boolean) = clearFileOrDirectory(this, deleteItself)

/**
 * Copies the assets folder assetPath and its subfolders into destinationDir, replacing files of
 * the same name. An asset entry without children is taken for a file. Returns false when a copy
 * throws IOException; files copied before it stay.
 */
fun copyAssetDir(assetManager: AssetManager, assetPath: String, destinationDir: File): Boolean {
    return try {
        if (!destinationDir.exists()) {
            destinationDir.mkdirs()
        }
        val children = assetManager.list(assetPath) ?: emptyArray()
        for (child in children) {
            val childAssetPath = "$assetPath/$child"
            val childDestination = File(destinationDir, child)
            if (assetManager.list(childAssetPath).isNullOrEmpty()) {
                copyFile(assetManager.open(childAssetPath), FileOutputStream(childDestination))
            } else if (!copyAssetDir(assetManager, childAssetPath, childDestination)) {
                return false
            }
        }
        true
    } catch (e: IOException) {
        e.printStackTrace()
        false
    }
}

/**
 * Extracts zipFile into destinationDir and returns the pack folder. An archive whose entries all
 * sit in one top folder is extracted as is and that folder is returned; otherwise its content goes
 * into a folder named after the archive, e.g. "beat.zip" into "beat". Throws ZipException when the
 * archive cannot be read or extracted.
 */
fun unzipFile(destinationDir: String, zipFile: File, password: String?): File {
    ZipFile(zipFile, password?.toCharArray()).use { zip ->
        val entryNames = zip.fileHeaders.map { it.fileName.replace('\\', '/') }
        val topFolder = entryNames.firstOrNull()?.substringBefore('/', "")
        val hasSingleTopFolder = !topFolder.isNullOrEmpty()
                && entryNames.all { it.startsWith("$topFolder/") }
        val packFolder: File
        if (hasSingleTopFolder) {
            zip.extractAll(destinationDir)
            packFolder = File(destinationDir, topFolder!!)
        } else {
            packFolder = File(destinationDir, zipFile.nameWithoutExtension)
            zip.extractAll(packFolder.path)
        }
        return packFolder
    }
}
