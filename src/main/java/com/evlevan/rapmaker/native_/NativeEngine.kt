/*
 * Loads the "native-lib" library and exposes its audio engine through JNI calls. These cover
 * transport, recording, stems, metronome, analysis, export and a value-address messaging system.
 * On first access, the init block starts a loop that calls refreshListeners once per display
 * frame. It also ties the audio device's enabled state to whether the app is in the foreground.
 * The lifecycle hooks only act after initialiseNative has set isAudioInitialized. Listeners are
 * passed to native code together with their hashCode as a key. First access must happen on a
 * thread with a Looper, normally the main thread, because Choreographer.getInstance() and
 * lifecycle observers require it.
 */
package com.evlevan.rapmaker.native_

import android.content.Context
import android.view.Choreographer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

object NativeEngine{
    /**
     * One callback instance is reused for the whole process lifetime, because each run posts
     * itself again.
     */
    private val refreshCallback : Choreographer.FrameCallback

    init {
        // The library must load before anything else in init, since the frame callback and
        // lifecycle observers call external functions.
        System.loadLibrary("native-lib")

        //We are using Choreographer to refresh listeners every frame
        refreshCallback = Choreographer.FrameCallback {
            refreshListenersAndPostCallback()
        }
        // Only the first frame is posted here; refreshListenersAndPostCallback re-posts after
        // every later frame.
        Choreographer.getInstance().postFrameCallback(refreshCallback)

        // ON_START fires when the app's first activity starts and ON_STOP after its last one
        // stops. The isAudioInitialized check keeps the native device from being toggled before
        // initialiseNative.
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onForeground() {
                if (isAudioInitialized) setAudioDeviceEnabled(true)
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onBackground() {
                if (isAudioInitialized) setAudioDeviceEnabled(false)
            }
        })
    }

    /**
     * Each call posts the callback once more. Calling it outside the frame callback would leave
     * two pending posts, so refreshListeners would run more than once per frame.
     */
    fun refreshListenersAndPostCallback(){
        refreshListeners()
        Choreographer.getInstance().postFrameCallback(refreshCallback)
    }

    /**
     * Set only by initialiseNative, after the native init returns without throwing, and read by
     * the lifecycle observer.
     */
    var isAudioInitialized = false

    external fun rewindPosition()

    external fun setAudioDeviceEnabled(shouldBeEnabled: Boolean)

    external fun initialiseNativeInternal(applicationContext: Context)

    external fun loadMetronomeFiles(tickFilePath: String, cycleTickFilePath: String)

    external fun loadJSONPeak(peakJsonPath: String)
    external fun loadOrCreateExportPathAt(peakPath: String)
    external fun setRecordPermission(isRecordGranted: Boolean)

    external fun startExportAt(exportPath: String)
    external fun toggleTransportState()
    external fun toggleMute(channelIndicator: String)
    external fun toggleRecordState()
    external fun analyzeTrack(audioFilePath: String, typebeatJSONFilePath: String, stemJSONFilePath: String)
    external fun setSpeakerOutput(isSpeakerOutput: Boolean)
    external fun loadStemOnChannel(stemPath: String, channel: Int)
    external fun getBufferSize(): Int
    external fun getSampleRate(): Int
    external fun clearChannels()
    external fun setRecordTrack(recordPath: String)




    // Broadcasting Value
    external fun toggleBoolValueAddress(valueAddress: String)

    external fun broadcastValueFloat(valueAddress: String, value: Float)

    external fun broadcastValueInt(valueAddress: String, value: Int)

    external fun broadcastValueBool(valueAddress: String, value: Boolean)

    external fun sendValueFloatWithListener(
        valueAddress: String,
        value: Float,
        listenerHashCode: Int
    )

    external fun sendValueIntWithListener(valueAddress: String, value: Int, listenerHashCode: Int)

    external fun sendValueBoolWithListener(valueAddress: String, value: Boolean, listenerHashCode: Int)

    //Listeners
    private external fun registerListenerInternal(valueAddress: String, listener:Any, listenerHashCode: Int, methodName: String?, shouldCallback: Boolean)
    private external fun unRegisterListenerInternal(listener:Any, listenerHashCode: Int, valueAddress: String?/*listener can be registered at multiple location*/)
    external fun refreshListeners()

    /**
     * The key is the listener's hashCode, so two objects with equal hashCode values, such as equal
     * data class instances, reach native code with the same key.
     */
    fun registerListener(valueAddress: String, listener: Any, methodName: String? = null, shouldCallback: Boolean = true){
        registerListenerInternal(valueAddress, listener, listener.hashCode(), methodName, shouldCallback)
    }

    fun unRegisterListenerAt(valueAddress: String, listener: Any){
        unRegisterListenerInternal(listener, listener.hashCode(), valueAddress)
    }
    /**
     * Passes null as the address, which is the only way this differs from unRegisterListenerAt.
     */
    fun unRegisterListener(listener: Any){
        unRegisterListenerInternal(listener, listener.hashCode(), null)
    }


    /**
     * The flag is set after the native call, so an exception there leaves foreground and
     * background events ignored.
     */
    fun initialiseNative(applicationContext: Context){
        initialiseNativeInternal(applicationContext)
        isAudioInitialized = true
    }
}
