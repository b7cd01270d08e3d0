package com.evlevan.rapmaker.utils

import com.evlevan.rapmaker.controllers.NativeSessionController
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.util.UUID
import org.json.JSONException
import org.json.JSONObject

object JSONUtils {

    /**
     * Returns null when the file is missing, cannot be read or does not hold a JSON object.
     */
    fun readJSONFile(file: File): JSONObject? {
        return try {
            readJSONFileFromStream(FileInputStream(file))
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Reads the whole stream as UTF-8 and closes it. Returns null when it cannot be read or does
     * not hold a JSON object.
     */
    fun readJSONFileFromStream(inputStream: InputStream): JSONObject? {
        return try {
            inputStream.bufferedReader().use { JSONObject(it.readText()) }
        } catch (e: IOException) {
            e.printStackTrace()
            null
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Manifest of a new user type beat, with the keys installTypeBeatPack reads. Its productId is
     * USER_PRODUCT_ID_PREFIX followed by a random UUID. BPM, key and duration stay at 0 until a
     * backing track is analysed.
     */
    fun generateJSONTypebeat(name: String): JSONObject {
        return JSONObject().apply {
            put("productId", USER_PRODUCT_ID_PREFIX + UUID.randomUUID().toString())
            put("version", 1)
            put("name", name)
            put("bpm", 0.0)
            put("rootNoteId", 0)
            put("scaleId", 0)
            put("duration", 0L)
            put("artwork", "artwork")
            put("cellArtwork", "cell_artwork")
            put("audioParameters", JSONObject(NativeSessionController.defaultAudioParameters.toString()))
        }
    }

    /**
     * Stem description: the audio file name in the stems folder and its channel. The analysis adds
     * "rmsLevels" later.
     */
    fun generateJSONStem(fileName: String, channel: Int): JSONObject {
        return JSONObject().apply {
            put("filename", fileName)
            put("channel", channel)
        }
    }
}
