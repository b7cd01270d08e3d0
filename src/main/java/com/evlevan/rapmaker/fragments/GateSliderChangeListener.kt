package com.evlevan.rapmaker.fragments

import com.evlevan.rapmaker.controllers.NativeSessionController
import com.evlevan.rapmaker.native_.NativeEngine
import com.evlevan.rapmaker.widgets.MvSlider

/**
 * Recording gate slider of MicSettingsFragment. The fragment listens to the same address and sets
 * the slider back from the engine, the default included.
 */
class GateSliderChangeListener : MvSlider.OnSliderChangeListener {

    override fun onSliderProgressWillChange(slider: MvSlider, progress: Float) {
        NativeEngine.sendValueFloatWithListener("ChannelVoice.recordingGate", progress, slider.hashCode())
        slider.normalizedProgress = progress
    }

    override fun onSliderProgressWillGoBackToDefault(slider: MvSlider) {
        // 0 is NativeSessionController's default gate, used when no type beat gives one.
        val defaultGate = NativeSessionController.Instance?.defaultFromTypeBeat("ChannelVoice.recordingGate")
            ?: 0f
        NativeEngine.sendValueFloatWithListener("ChannelVoice.recordingGate", defaultGate, slider.hashCode())
    }
}
