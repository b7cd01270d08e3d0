/*
 * Keeps one process-wide audio session in step with the native engine: it pushes stored recording
 * settings at startup, reopens the last saved project, copies the metronome sounds out of the
 * assets, and records each mixer or effect change into the open project. The native engine calls
 * the private handlers by their string names. Float changes are gathered in updateValuesMap under
 * updateAudioParametersMutex and handed to UpdateAudioParametersTask on an IO job that each newer
 * change cancels and restarts. Boolean changes are written into the project's JSON and saved
 * straight away. Recording gain, gate and direct monitoring go to shared preferences instead, and
 * init reads them back on the next start.
 */
package com.evlevan.rapmaker.controllers

import android.content.BroadcastReceiver
import android.content.IntentFilter

import androidx.preference.PreferenceManager

import com.evlevan.rapmaker.R
import com.evlevan.rapmaker.app.RapMakerApp
import com.evlevan.rapmaker.database.entities.ProjectEntity
import com.evlevan.rapmaker.database.entities.TypeBeatEntity
import com.evlevan.rapmaker.native_.NativeEngine
import com.evlevan.rapmaker.utils.PREF_TYPEBEAT_PRODUCT_ID_LOADED_KEY
import com.evlevan.rapmaker.utils.copyFile
import com.evlevan.rapmaker.utils.getApplicationDataDir

import java.io.File
import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import org.json.JSONObject

/**
 * Each construction runs the init block, which registers a headset receiver on the application and
 * native listeners for this object and starts two background loads; createInstance keeps that to
 * one instance.
 */
class NativeSessionController(internal val application: RapMakerApp) {
    private val repository: DataRepository = application.repository

    /**
     * Registered on the application in init for headset plug broadcasts.
     */
    var headsetIntentReceiver : BroadcastReceiver = HeadsetIntentReceiver()
    var shouldDisplayEarPlugTutorial : Boolean = true
    /**
     * Per-type-beat parameter values read by defaultFromTypeBeat; while it is null, every lookup
     * there returns null.
     */
    var defaultTypeBeatParameter : JSONObject ?= null

    companion object{
        /**
         * Fallback for every address registered in registerListenersToNative except the three
         * recording ones, plus talkbox entries that have no handler here; Android's JSON parser
         * accepts the single-quoted keys written here.
         */
        val defaultAudioParameters = JSONObject(
            """{'Channel[0].volume': 1.0,'Channel[1].volume': 1.0,'Channel[2].volume': 1.0,'Channel[3].volume': 1.0,'ChannelVoice.volume': 1.0,'Channel[0].mute': false,'Channel[1].mute': false,'Channel[2].mute': false,'Channel[3].mute': false,'ChannelVoice.mute': false,'ChannelVoice.reverbSize': 0.7, 'ChannelVoice.reverbDryWet': 0.03, 'ChannelVoice.reverbDamping': 0.5, 'ChannelVoice.delayTime': 0.5, 'ChannelVoice.delayFeedback': 0.5, 'ChannelVoice.delayMix': 0.5, 'ChannelVoice.delayStereoOffset': 0.6, 'ChannelVoice.autoTuneDryWet': 1.0, 'ChannelVoice.autoTuneAmount': 0.0, 'ChannelVoice.autoTunePitch': 0.5, 'ChannelVoice.autoTuneGlide': 0.0, 'ChannelVoice.autoTuneHarmonizerSize': 0.0, 'ChannelVoice.compressorGain': 0.159, 'ChannelVoice.compressorThreshold': 0.45, 'ChannelVoice.compressorRatio': 0.159, 'ChannelVoice.eqBass': 0.5, 'ChannelVoice.eqMid': 0.5, 'ChannelVoice.eqHigh': 0.5, 'ChannelVoice.waveShaperDryWet': 1.0, 'ChannelVoice.waveShaperDrive': 0.0, 'ChannelVoice.chorusDepth': 0.3, 'ChannelVoice.chorusWidth': 0.5, 'ChannelVoice.chorusMixProportion': 0.7, 'ChannelVoice.chorusSpeed': 0.5, 'ChannelVoice.phaserDepth': 0.5, 'ChannelVoice.phaserRate': 0.5, 'ChannelVoice.phaserDryWet': 1.0, 'ChannelVoice.phaserFeedbackGain': 0.5, 'ChannelVoice.talkboxWet': 0.5, 'ChannelVoice.talkboxDry': 0.5, 'ChannelVoice.talkboxQuality': 1.0, 'ChannelVoice.talkboxOctaveOffset': 0.6, 'ChannelVoice.talkboxHarmonizer': 0.75, 'ChannelVoice.talkboxSignalQuantize': 1.0, 'ChannelVoice.talVocoderVolume': 1.0, 'ChannelVoice.talVocoderOsctranspose': 0.21473, 'ChannelVoice.talVocoderPulseSawfinetune': 0.5, 'ChannelVoice.talVocoderSuboscvolume': 1.0, 'ChannelVoice.talVocoderNoisevolume': 0.09970313, 'ChannelVoice.talVocoderHarmonics': 0.779218, 'ChannelVoice.enableReverb': true, 'ChannelVoice.enableCompressor': false,'ChannelVoice.enableEq': false,'ChannelVoice.enableDelay': false,'ChannelVoice.enableWaveShaper': false,'ChannelVoice.enableChorus': false,'ChannelVoice.enablePhaser': false,'ChannelVoice.enableTalVocoder': false}"""
        )

        /**
         * Volatile so a thread reading it without the lock sees the instance that createInstance
         * published.
         */
        @Volatile
        var Instance : NativeSessionController? = null
        /**
         * JvmName avoids a JVM clash with the getInstance getter generated for the Instance
         * property; returns null until createInstance has run.
         */
        @JvmName("instanceOrNull") fun getInstance() = Instance

        /**
         * Locks the companion so two racing first calls build only one controller; later calls,
         * even with another application, leave the existing one in place.
         */
        fun createInstance(application : RapMakerApp){
            synchronized(this){
                if(Instance == null) Instance = NativeSessionController(application)
            }
        }
    }

    /**
     * Looks the name up in the type beat's own parameters first, falling back to
     * defaultAudioParameters, and returns null when defaultTypeBeatParameter is unset or neither
     * source has a number. Example: type beat parameters lacking 'ChannelVoice.reverbSize' give
     * the fallback 0.7 as 0.7f; an address absent from both yields NaN from optDouble and so null.
     */
    fun defaultFromTypeBeat(parameterName : String) : Float?{
        val default = defaultAudioParameters.optDouble(parameterName)
        defaultTypeBeatParameter?.let {
            val result = it.optDouble(parameterName, default)
            return if(result.isNaN()) null else result.toFloat()
        } ?: return null
    }

    /**
     * The open project; assigned by loadProject under updateAudioParametersMutex and read by the
     * Boolean updateAudioParametersWith under the same lock.
     */
    var projectEntity : ProjectEntity?= null

    /**
     * -1 stands for no open project, and also for a loaded project whose id is still null.
     */
    fun getCurrentProjectId() = projectEntity?.id ?: -1L

    /**
     * Serializes access to projectEntity and updateValuesMap between the Main and IO coroutines
     * launched here.
     */
    val updateAudioParametersMutex = Mutex()
    /**
     * Latest pending float per parameter address; a later value for the same address overwrites
     * the earlier one, so a burst of reverbSize 0.2, 0.3, 0.4 leaves only 0.4 in the map.
     */
    val updateValuesMap = HashMap<String, Float>()
    /**
     * The most recent IO job running UpdateAudioParametersTask; each float change cancels it
     * before starting a new one.
     */
    var updateAudioParametersJob : Job ?= null

    init{
        // The engine gets the stored recording settings before this object registers for their
        // changes; when nothing has been saved, the defaults are gain 0.5, gate 0 and direct
        // monitoring off.
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(application)
        val recordingGain = sharedPref.getFloat("recording_gain", 0.5f)
        val recordingGate = sharedPref.getFloat("recording_gate", 0f)
        val directMonitor = sharedPref.getBoolean("direct_monitor", false)

        // A negative stored gain or gate is not sent, so the engine keeps whatever value it
        // already has.
        if(recordingGain >= 0f) NativeEngine.sendValueFloatWithListener("ChannelVoice.recordingGain", recordingGain, hashCode())
        if(recordingGate >= 0f) NativeEngine.sendValueFloatWithListener("ChannelVoice.recordingGate", recordingGate, hashCode())

        NativeEngine.sendValueBoolWithListener("ChannelVoice.voiceFeedback", directMonitor, hashCode())

        // These three register with the flag set to true, unlike the same addresses in
        // registerListenersToNative; their handlers write back to the same preference keys read
        // above.
        NativeEngine.registerListener("ChannelVoice.recordingGain", this, "onRecordingGainChanged", true)
        NativeEngine.registerListener("ChannelVoice.recordingGate", this, "onRecordingGateChanged", true)
        NativeEngine.registerListener("ChannelVoice.voiceFeedback", this, "onDirectMonitoringChanged", true)

        // Both loads start IO coroutines and return at once, so the metronome and the saved
        // project finish loading after the constructor, in no fixed order.
        loadMetronome()
        application.registerReceiver(headsetIntentReceiver, IntentFilter("android.intent.action.HEADSET_PLUG"))

        // -1 means no project was saved; loadProject writes this key only after all of its lookups
        // succeed.
        val projectId = sharedPref.getLong("project_id", -1)
        if(projectId >= 0) loadProject(projectId)
    }

    /**
     * Runs on an IO coroutine and stops silently if the project, its type beat or the type beat id
     * is missing. projectEntity and the saved preferences change only after every lookup has
     * succeeded, so a failed load keeps the previously open project.
     */
    fun loadProject(projectId : Long){
        CoroutineScope(Job() + Dispatchers.IO).launch {
            val project = repository.findProjectSyncFor(projectId) ?: return@launch
            val typeBeat = repository.findTypebeatSyncFor(project.typeBeatId) ?: return@launch
            // Runs before the entities are used anywhere else, so both projectEntity and
            // LoadProjectTask get the corrected key indices.
            workaroundKeyWrongIndex(project, typeBeat)
            val beatPath = typeBeat.locationPath
            val typeBeatId = typeBeat.id ?: return@launch
            val beatStems = repository.getSyncStems(typeBeatId)
            // A project with no take record gets a new one created here before the load continues;
            // a null project id is looked up as -1.
            val takeRecord = repository.findTakeRecordForProjectSync(project.id ?: -1)
                ?: repository.createTrackRecordSyncFor(project)

            // Takes the same lock as the Boolean parameter update, so that update's read, edit and
            // save of projectEntity cannot straddle the switch to a new project.
            updateAudioParametersMutex.withLock {
                this@NativeSessionController.projectEntity = project
            }
            // The next start reopens this project, and the library marks its beat as loaded.
            PreferenceManager.getDefaultSharedPreferences(application).edit().putLong("project_id", projectId)
                .putString(PREF_TYPEBEAT_PRODUCT_ID_LOADED_KEY, typeBeat.productId).apply()

            // LoadProjectTask is started on the main thread with the controller and every entity
            // gathered above.
            withContext(Dispatchers.Main){
                LoadProjectTask(this@NativeSessionController, project, beatStems, beatPath,
                        typeBeat, projectId, takeRecord)
            }
        }
    }

    // Resets out-of-range key indices to 0 and persists the corrected entities.
    private fun workaroundKeyWrongIndex(projectEntity : ProjectEntity, typeBeatEntity : TypeBeatEntity){
        // Valid indices run from 0 to each array's size minus one; if rootNotes had 12 entries, a
        // rootNoteId of 12 or -1 would be reset to 0.
        val notes = application.resources.getStringArray(R.array.rootNotes)
        val scales = application.resources.getStringArray(R.array.scaleNotes)
        // Fields are changed in place on the passed objects, so the caller's project and type beat
        // carry the corrected indices afterwards.
        var needUpdateTypeBeat = false
        var needUpdateProject = false
        if(typeBeatEntity.rootNoteId !in notes.indices) {
            typeBeatEntity.rootNoteId = 0
            needUpdateTypeBeat = true
        }
        if(typeBeatEntity.scaleNoteId !in scales.indices){
            typeBeatEntity.scaleNoteId = 0
            needUpdateTypeBeat = true
        }
        if(projectEntity.rootNoteId !in notes.indices) {
            projectEntity.rootNoteId = 0
            needUpdateProject = true
        }

        if(projectEntity.scaleNoteId !in scales.indices){
            projectEntity.scaleNoteId = 0
            needUpdateProject = true
        }

        // Each entity is written at most once, however many of its fields were reset; the DAO
        // calls run on the caller's thread, which is the IO coroutine in loadProject.
        if(needUpdateTypeBeat){
            application.database.typeBeatDao().update(typeBeatEntity)
        }
        if(needUpdateProject){
            application.database.projectsDao().update(projectEntity)
        }

    }

    // The native engine invokes the listed methods by name when a parameter changes.
    internal fun registerListenersToNative(){
        // Nothing in Kotlin ties these method-name strings to the private handlers below, so
        // renaming a handler means changing its string here too. These first three addresses are
        // also registered in init, there with the flag set to true.
        NativeEngine.registerListener("ChannelVoice.recordingGain", this, "onRecordingGainChanged", false)
        NativeEngine.registerListener("ChannelVoice.recordingGate", this, "onRecordingGateChanged", false)
        NativeEngine.registerListener("ChannelVoice.voiceFeedback", this, "onDirectMonitoringChanged", false)

        NativeEngine.registerListener("ChannelVoice.autoTuneDryWet", this, "onTuneMixChanged", false)
        NativeEngine.registerListener("ChannelVoice.autoTuneAmount", this, "onTuneAmountChanged", false)
        NativeEngine.registerListener("ChannelVoice.autoTunePitch", this, "onPitchChanged", false)
        NativeEngine.registerListener("ChannelVoice.autoTuneGlide", this, "onGlideChanged", false)
        NativeEngine.registerListener("ChannelVoice.autoTuneHarmonizerSize", this, "onAutoTuneHarmonizerSizeChanged", false)

        NativeEngine.registerListener("ChannelVoice.compressorGain", this, "onCompGainChanged", false)
        NativeEngine.registerListener("ChannelVoice.compressorThreshold", this, "onCompThresholdChanged", false)
        NativeEngine.registerListener("ChannelVoice.compressorRatio", this, "onCompRatioChanged", false)

        NativeEngine.registerListener("ChannelVoice.reverbSize", this, "onReverbSizeChanged", false)
        NativeEngine.registerListener("ChannelVoice.reverbDryWet", this, "onReverbDryWetChanged", false)
        NativeEngine.registerListener("ChannelVoice.reverbDamping", this, "onReverbDampChanged", false)


        NativeEngine.registerListener("ChannelVoice.delayTime", this, "onDelayTimeChanged", false)
        NativeEngine.registerListener("ChannelVoice.delayFeedback", this, "onDelayFeedbackChanged", false)
        NativeEngine.registerListener("ChannelVoice.delayMix", this, "onDelayMixChanged", false)
        NativeEngine.registerListener("ChannelVoice.delayStereoOffset", this, "onDelayStereoOffsetChanged", false)

        NativeEngine.registerListener("ChannelVoice.eqBass", this, "onBassChanged", false)
        NativeEngine.registerListener("ChannelVoice.eqMid", this, "onMidChanged", false)
        NativeEngine.registerListener("ChannelVoice.eqHigh", this, "onHighChanged", false)

        NativeEngine.registerListener("ChannelVoice.chorusDepth", this, "onChorusDepthChanged", false)
        NativeEngine.registerListener("ChannelVoice.chorusWidth", this, "onChorusWidthChanged", false)
        NativeEngine.registerListener("ChannelVoice.chorusMixProportion", this, "onChorusMixChanged", false)
        NativeEngine.registerListener("ChannelVoice.chorusSpeed", this, "onChorusSpeedChanged", false)


        NativeEngine.registerListener("ChannelVoice.waveShaperDryWet", this, "onWaveShaperDryWetChanged", false)
        NativeEngine.registerListener("ChannelVoice.waveShaperDrive", this, "onWaveShaperDriveChanged", false)

        NativeEngine.registerListener("ChannelVoice.talVocoderVolume", this, "onVocoderVolumeChanged", false)
        NativeEngine.registerListener("ChannelVoice.talVocoderOsctranspose", this, "onVocoderOctaveChanged", false)
        NativeEngine.registerListener("ChannelVoice.talVocoderPulseSawfinetune", this, "onVocoderDetuneChanged", false)
        NativeEngine.registerListener("ChannelVoice.talVocoderSuboscvolume", this, "onVocoderSubChanged", false)
        NativeEngine.registerListener("ChannelVoice.talVocoderNoisevolume", this, "onVocoderNoiseChanged", false)
        NativeEngine.registerListener("ChannelVoice.talVocoderHarmonics", this, "onVocoderEnrichChanged", false)

        NativeEngine.registerListener("ChannelVoice.phaserDepth", this, "onPhaserDepthChanged", false)
        NativeEngine.registerListener("ChannelVoice.phaserRate", this, "onPhaserRateChanged", false)
        NativeEngine.registerListener("ChannelVoice.phaserDryWet", this, "onPhaserDryWetChanged", false)
        NativeEngine.registerListener("ChannelVoice.phaserFeedbackGain", this, "onPhaserFeedbackGainChanged", false)

        // Four numbered channels plus the voice channel, matching the Channel entries in
        // defaultAudioParameters.
        NativeEngine.registerListener("Channel[0].volume", this, "onChannel0VolumeChanged", false)
        NativeEngine.registerListener("Channel[1].volume", this, "onChannel1VolumeChanged", false)
        NativeEngine.registerListener("Channel[2].volume", this, "onChannel2VolumeChanged", false)
        NativeEngine.registerListener("Channel[3].volume", this, "onChannel3VolumeChanged", false)
        NativeEngine.registerListener("ChannelVoice.volume", this, "onChannelVoiceVolumeChanged", false)

        NativeEngine.registerListener("Channel[0].mute", this, "onChannel0MuteChanged", false)
        NativeEngine.registerListener("Channel[1].mute", this, "onChannel1MuteChanged", false)
        NativeEngine.registerListener("Channel[2].mute", this, "onChannel2MuteChanged", false)
        NativeEngine.registerListener("Channel[3].mute", this, "onChannel3MuteChanged", false)
        NativeEngine.registerListener("ChannelVoice.mute", this, "onChannelVoiceMuteChanged", false)


        // Enable switches take Booleans, so their handlers go through the Boolean overload and are
        // saved at once.
        NativeEngine.registerListener("ChannelVoice.enableReverb", this, "onEnableReverb", false)
        NativeEngine.registerListener("ChannelVoice.enableCompressor", this, "onEnableCompressor", false)
        NativeEngine.registerListener("ChannelVoice.enableEq", this, "onEnableEq", false)
        NativeEngine.registerListener("ChannelVoice.enableDelay", this, "onEnableDelay", false)
        NativeEngine.registerListener("ChannelVoice.enableChorus", this, "onEnableChorus", false)
        NativeEngine.registerListener("ChannelVoice.enableWaveShaper", this, "onEnableWaveShaper", false)
        NativeEngine.registerListener("ChannelVoice.enablePhaser", this, "onEnablePhaser", false)
        NativeEngine.registerListener("ChannelVoice.enableTalVocoder", this, "onEnableVocoder", false)
    }

    /**
     * Each Float handler only forwards its address to the Float overload of
     * updateAudioParametersWith, which batches it.
     */
    private fun onTuneMixChanged(tuneMix : Float) = updateAudioParametersWith("ChannelVoice.autoTuneDryWet", tuneMix)
    private fun onTuneAmountChanged(tuneAmount : Float) = updateAudioParametersWith("ChannelVoice.autoTuneAmount", tuneAmount)
    private fun onPitchChanged(pitch : Float) = updateAudioParametersWith("ChannelVoice.autoTunePitch", pitch)
    private fun onGlideChanged(glide : Float) = updateAudioParametersWith("ChannelVoice.autoTuneGlide", glide)
    private fun onAutoTuneHarmonizerSizeChanged(size : Float) = updateAudioParametersWith("ChannelVoice.autoTuneHarmonizerSize", size)

    private fun onCompGainChanged(compGain : Float) = updateAudioParametersWith("ChannelVoice.compressorGain", compGain)
    private fun onCompThresholdChanged(compThreshold : Float) = updateAudioParametersWith("ChannelVoice.compressorThreshold", compThreshold)
    private fun onCompRatioChanged(compRatio : Float) = updateAudioParametersWith("ChannelVoice.compressorRatio", compRatio)

    private fun onReverbSizeChanged(reverbSize : Float) = updateAudioParametersWith("ChannelVoice.reverbSize", reverbSize)
    private fun onReverbDampChanged(reverbDamping : Float) = updateAudioParametersWith("ChannelVoice.reverbDamping", reverbDamping)
    private fun onReverbDryWetChanged(reverbDryWet : Float) = updateAudioParametersWith("ChannelVoice.reverbDryWet", reverbDryWet)

    private fun onBassChanged(bass : Float) = updateAudioParametersWith("ChannelVoice.eqBass", bass)
    private fun onMidChanged(mid : Float) = updateAudioParametersWith("ChannelVoice.eqMid", mid)
    private fun onHighChanged(high : Float) = updateAudioParametersWith("ChannelVoice.eqHigh", high)

    private fun onDelayTimeChanged(delayTime : Float) = updateAudioParametersWith("ChannelVoice.delayTime", delayTime)
    private fun onDelayFeedbackChanged(delayFeedback : Float) = updateAudioParametersWith("ChannelVoice.delayFeedback", delayFeedback)
    private fun onDelayMixChanged(delayMix : Float) = updateAudioParametersWith("ChannelVoice.delayMix", delayMix)
    private fun onDelayStereoOffsetChanged(delayStereoOffset : Float) = updateAudioParametersWith("ChannelVoice.delayStereoOffset", delayStereoOffset)

    private fun onChorusDepthChanged(chorusDepth : Float) = updateAudioParametersWith("ChannelVoice.chorusDepth", chorusDepth)
    private fun onChorusWidthChanged(chorusWidth : Float) = updateAudioParametersWith("ChannelVoice.chorusWidth", chorusWidth)
    private fun onChorusMixChanged(chorusMixProportion : Float) = updateAudioParametersWith("ChannelVoice.chorusMixProportion", chorusMixProportion)
    private fun onChorusSpeedChanged(chorusSpeed : Float) = updateAudioParametersWith("ChannelVoice.chorusSpeed", chorusSpeed)

    private fun onWaveShaperDryWetChanged(waveShaperDryWet : Float) = updateAudioParametersWith("ChannelVoice.waveShaperDryWet", waveShaperDryWet)
    private fun onWaveShaperDriveChanged(waveShaperDrive : Float) = updateAudioParametersWith("ChannelVoice.waveShaperDrive", waveShaperDrive)

    private fun onVocoderVolumeChanged(vocoderVolume : Float) = updateAudioParametersWith("ChannelVoice.talVocoderVolume", vocoderVolume)
    private fun onVocoderOctaveChanged(vocoderOctave : Float) = updateAudioParametersWith("ChannelVoice.talVocoderOsctranspose", vocoderOctave)
    private fun onVocoderDetuneChanged(vocoderDetune : Float) = updateAudioParametersWith("ChannelVoice.talVocoderPulseSawfinetune", vocoderDetune)
    private fun onVocoderSubChanged(vocoderSub : Float) = updateAudioParametersWith("ChannelVoice.talVocoderSuboscvolume", vocoderSub)
    private fun onVocoderNoiseChanged(vocoderNoise : Float) = updateAudioParametersWith("ChannelVoice.talVocoderNoisevolume", vocoderNoise)
    private fun onVocoderEnrichChanged(vocoderEnrich : Float) = updateAudioParametersWith("ChannelVoice.talVocoderHarmonics", vocoderEnrich)

    private fun onPhaserDepthChanged(phaserDepth : Float) = updateAudioParametersWith("ChannelVoice.phaserDepth", phaserDepth)
    private fun onPhaserRateChanged(phaserRate : Float) = updateAudioParametersWith("ChannelVoice.phaserRate", phaserRate)
    private fun onPhaserDryWetChanged(phaserDryWet : Float) = updateAudioParametersWith("ChannelVoice.phaserDryWet", phaserDryWet)
    private fun onPhaserFeedbackGainChanged(phaserFeedbackGain : Float) = updateAudioParametersWith("ChannelVoice.phaserFeedbackGain", phaserFeedbackGain)

    private fun onChannel0VolumeChanged(volume : Float) = updateAudioParametersWith("Channel[0].volume", volume)
    private fun onChannel1VolumeChanged(volume : Float) = updateAudioParametersWith("Channel[1].volume", volume)
    private fun onChannel2VolumeChanged(volume : Float) = updateAudioParametersWith("Channel[2].volume", volume)
    private fun onChannel3VolumeChanged(volume : Float) = updateAudioParametersWith("Channel[3].volume", volume)
    private fun onChannelVoiceVolumeChanged(volume : Float) = updateAudioParametersWith("ChannelVoice.volume", volume)

    /**
     * Boolean handlers resolve to the Boolean overload, which writes straight into the project's
     * stored JSON.
     */
    private fun onChannel0MuteChanged(mute : Boolean) = updateAudioParametersWith("Channel[0].mute", mute)
    private fun onChannel1MuteChanged(mute : Boolean) = updateAudioParametersWith("Channel[1].mute", mute)
    private fun onChannel2MuteChanged(mute : Boolean) = updateAudioParametersWith("Channel[2].mute", mute)
    private fun onChannel3MuteChanged(mute : Boolean) = updateAudioParametersWith("Channel[3].mute", mute)
    private fun onChannelVoiceMuteChanged(mute : Boolean) = updateAudioParametersWith("ChannelVoice.mute", mute)

    private fun onEnableCompressor(enable : Boolean) = updateAudioParametersWith("ChannelVoice.enableCompressor", enable)
    private fun onEnableReverb(enable : Boolean) = updateAudioParametersWith("ChannelVoice.enableReverb", enable)
    private fun onEnableEq(enable : Boolean) = updateAudioParametersWith("ChannelVoice.enableEq", enable)
    private fun onEnableDelay(enable : Boolean) = updateAudioParametersWith("ChannelVoice.enableDelay", enable)
    private fun onEnableChorus(enable : Boolean) = updateAudioParametersWith("ChannelVoice.enableChorus", enable)
    private fun onEnableWaveShaper(enable : Boolean) = updateAudioParametersWith("ChannelVoice.enableWaveShaper", enable)
    private fun onEnablePhaser(enable : Boolean) = updateAudioParametersWith("ChannelVoice.enablePhaser", enable)
    private fun onEnableVocoder(enable : Boolean) = updateAudioParametersWith("ChannelVoice.enableTalVocoder", enable)

    /**
     * Recording settings go to shared preferences instead of the project, so they persist across
     * project switches and are re-sent by init on the next start.
     */
    private fun onRecordingGainChanged(value : Float) =
            PreferenceManager.getDefaultSharedPreferences(application).edit().putFloat(
                    "recording_gain", value).apply()

    private fun onRecordingGateChanged(value : Float) =
            PreferenceManager.getDefaultSharedPreferences(application).edit().putFloat(
                "recording_gate", value).apply()

    private fun onDirectMonitoringChanged(value : Boolean) =
            PreferenceManager.getDefaultSharedPreferences(application).edit().putBoolean(
                "direct_monitor", value).apply()

    /**
     * Runs on IO under the mutex: parses projectEntity's JSON string, sets one key and saves the
     * project immediately. With no open project, or no stored parameters, the change is dropped.
     * Example: 'ChannelVoice.enableEq' set to true turns a stored false into true in the JSON
     * before updateProjectSync is called.
     */
    private fun updateAudioParametersWith(valueAddress : String, state : Boolean) {
        CoroutineScope(Job() + Dispatchers.IO).launch {
            updateAudioParametersMutex.withLock {
                val audioParameter = projectEntity?.audioParameters ?: return@launch
                val  audioParameters = JSONObject(audioParameter)
                audioParameters.putOpt(valueAddress, state)

                // Writing back inside the lock keeps a concurrent loadProject from swapping
                // projectEntity between the read above and this write.
                projectEntity!!.audioParameters = audioParameters.toString()
                repository.updateProjectSync(projectEntity!!)
            }
        }

    }

    /**
     * Records the value in updateValuesMap and restarts UpdateAudioParametersTask, so a quick
     * series of changes is handed on through the newest task instead of one task per value. Unlike
     * the Boolean overload, it never reads projectEntity itself.
     */
    private fun updateAudioParametersWith(valueAddress : String, value : Float) {
        // The outer coroutine runs on Main, so in the code here updateAudioParametersJob is only
        // read and replaced on that thread.
        CoroutineScope(Job() + Dispatchers.Main).launch {
            updateAudioParametersMutex.withLock {
                updateValuesMap[valueAddress] = value
            }

            // Cancelling the previous job leaves its values in updateValuesMap, which the new task
            // can reach through the controller it is given.
            updateAudioParametersJob?.cancel()
            updateAudioParametersJob = CoroutineScope(Job() + Dispatchers.IO).launch {
                UpdateAudioParametersTask(this@NativeSessionController)
            }

        }
    }

    /**
     * Copies both metronome sounds out of the assets on IO and hands them to LoadMetronomeTask on
     * Main; if either copy fails, neither sound is loaded.
     */
    private fun loadMetronome(){
        CoroutineScope(Job() + Dispatchers.IO).launch {
            val regularBeat = manageMetronomeFile("Beep.wav")
            val accentBeat = manageMetronomeFile("Beep_16.wav")
            if(regularBeat == null || accentBeat == null) return@launch
            withContext(Dispatchers.Main){
                LoadMetronomeTask(regularBeat, accentBeat)
            }
        }
    }

    /**
     * Returns dataDir/dirName/fileName, copying it from the asset with the same relative path the
     * first time. For example, manageFile("metronome", "Beep.wav") copies asset metronome/Beep.wav
     * once, and later calls return the existing file without opening the asset. Returns null when
     * the data dir is unavailable, the folder cannot be created, or the copy throws IOException.
     */
    private fun manageFile(dirName : String, fileName : String) : File?{
        val dir = getApplicationDataDir(application) ?: return null
        val assetDataDir = File(dir, dirName)
        if(!assetDataDir.exists()){
            if(!assetDataDir.mkdirs()) return null
        }
        val assets = application.assets
        val file = File(assetDataDir, fileName)
        if(!file.exists()){
            try{
                val assetInputStream = assets.open("$dirName/$fileName")
                assetInputStream.copyFile(file.outputStream())
            }catch (exception : IOException){
                exception.printStackTrace()
                // Removes a partial copy so the exists() check above does not later return an
                // incomplete file.
                file.delete()
                return null
            }
        }

        return file
    }

    /**
     * Metronome sounds live under the metronome folder in both the assets and the data dir.
     */
    private fun manageMetronomeFile(fileName : String) : File? = manageFile("metronome", fileName)

}
