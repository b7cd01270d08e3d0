package com.evlevan.rapmaker.fragments

import com.evlevan.rapmaker.controllers.NativeSessionController
import com.evlevan.rapmaker.native_.NativeEngine
import com.evlevan.rapmaker.widgets.MvSlider

/**
 * Recording gain slider of MicSettingsFragment. The fragment listens to the same address and sets
 * the slider back from the engine, the default included.
 */
class LvlSliderChangeListener : MvSlider.OnSliderChangeListener {

    override fun onSliderProgressWillChange(slider: MvSlider, progress: Float) {
        NativeEngine.sendValueFloatWithListener("ChannelVoice.recordingGain", progress, slider.hashCode())
        slider.normalizedProgress = progress
    }

    override fun onSliderProgressWillGoBackToDefault(slider: MvSlider) {
        // 0.5 is NativeSessionController's default gain, used when no type beat gives one.
        val defaultGain = NativeSessionController.Instance?.defaultFromTypeBeat("ChannelVoice.recordingGain")
            ?: 0.5f
        NativeEngine.sendValueFloatWithListener("ChannelVoice.recordingGain", defaultGain, slider.hashCode())
    }
}
