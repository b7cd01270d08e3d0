package com.evlevan.rapmaker.controllers

import kotlinx.coroutines.sync.withLock

import org.json.JSONObject

/**
 * Writes the coalesced float values of controller.updateValuesMap into the loaded project's
 * audioParameters and saves the project. It is a suspending function, not a class, because it
 * waits for updateAudioParametersMutex: a job cancelled while waiting writes nothing, and the
 * values it would have written stay in the map for the next task. Once written, they are removed
 * from the map. Nothing is written while no project is loaded.
 */
suspend fun UpdateAudioParametersTask(controller : NativeSessionController){
    controller.updateAudioParametersMutex.withLock {
        val project = controller.projectEntity ?: return
        if(controller.updateValuesMap.isEmpty()) return

        val audioParameters = JSONObject(project.audioParameters)
        for((valueAddress, value) in controller.updateValuesMap){
            audioParameters.putOpt(valueAddress, value)
        }
        controller.updateValuesMap.clear()

        project.audioParameters = audioParameters.toString()
        controller.application.repository.updateProjectSync(project)
    }
}
