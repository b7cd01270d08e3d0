package com.evlevan.rapmaker.controllers

import com.evlevan.rapmaker.database.entities.ProjectEntity
import com.evlevan.rapmaker.database.entities.StemEntity
import com.evlevan.rapmaker.database.entities.TakeRecordEntity
import com.evlevan.rapmaker.database.entities.TypeBeatEntity
import com.evlevan.rapmaker.native_.NativeEngine
import com.evlevan.rapmaker.utils.getAbsolutePathFor

import java.io.File

import org.json.JSONException
import org.json.JSONObject

/**
 * Loads a project into the engine when created, on the main thread. The engine answers the stems
 * with Engine.lengthInSeconds and Engine.peakPoints, which the session screen listens to.
 *
 * The controller's listeners are removed first and registered again only after the parameters
 * are pushed, without a callback, so that loading does not write the values back to the project.
 */
class LoadProjectTask(controller : NativeSessionController, project : ProjectEntity,
                      beatStems : List<StemEntity>, beatPath : String, typeBeat : TypeBeatEntity,
                      projectId : Long, takeRecord : TakeRecordEntity?) {
    init {
        val application = controller.application
        NativeEngine.unRegisterListener(controller)

        // Stems live in the beat folder's stems/. A stem whose path can't be resolved is skipped.
        NativeEngine.clearChannels()
        for(stem in beatStems){
            val stemPath = getAbsolutePathFor(application, beatPath, "stems/${stem.fileName}") ?: continue
            NativeEngine.loadStemOnChannel(stemPath, stem.channel)
        }

        // The description JSON of the channel 0 stem holds the beat's waveform data, when present.
        beatStems.firstOrNull { it.channel == 0 }?.let { stem ->
            val peakPath = getAbsolutePathFor(application, beatPath, "stems/${stem.descriptionFileName}")
            if(peakPath != null && File(peakPath).exists()) NativeEngine.loadJSONPeak(peakPath)
        }
        // The engine loops a page of 8 bars at the project's tempo.
        NativeEngine.broadcastValueFloat("Engine.bpm", project.bpm.toFloat())

        // Takes are stored by file name in Projects/<id>/takes.
        if(takeRecord != null){
            application.getTakeRecordsDirectory(projectId)?.let {
                NativeEngine.setRecordTrack(File(it, takeRecord.fileName).path)
            }
        }

        // Each value comes from the project, else from the type beat, else from
        // defaultAudioParameters. The project keeps the merged values, so later updates always
        // find a JSON object to write into.
        val typeBeatParameters = parseParameters(typeBeat.audioParameters)
        val audioParameters = JSONObject(NativeSessionController.defaultAudioParameters.toString())
        listOf(typeBeatParameters, parseParameters(project.audioParameters)).forEach { parameters ->
            parameters ?: return@forEach
            parameters.keys().forEach { audioParameters.put(it, parameters.get(it)) }
        }
        project.audioParameters = audioParameters.toString()

        // Mutes and effect enables are booleans, every other parameter is a float.
        audioParameters.keys().forEach { valueAddress ->
            if(valueAddress.endsWith(".mute") || valueAddress.startsWith("ChannelVoice.enable")){
                NativeEngine.broadcastValueBool(valueAddress, audioParameters.optBoolean(valueAddress))
            } else {
                val value = audioParameters.optDouble(valueAddress)
                if(!value.isNaN()) NativeEngine.broadcastValueFloat(valueAddress, value.toFloat())
            }
        }

        // An empty object still lets defaultFromTypeBeat fall back to defaultAudioParameters.
        controller.defaultTypeBeatParameter = typeBeatParameters ?: JSONObject()

        controller.registerListenersToNative()
    }

    // Returns null for a missing, empty or unreadable parameters string.
    private fun parseParameters(parameters : String?) : JSONObject?{
        if(parameters.isNullOrEmpty()) return null
        return try {
            JSONObject(parameters)
        }catch (e : JSONException){
            null
        }
    }
}
