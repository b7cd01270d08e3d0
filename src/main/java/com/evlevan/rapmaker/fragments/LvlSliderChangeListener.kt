package com.evlevan.rapmaker.fragments

import com.evlevan.rapmaker.controllers.NativeSessionController
import com.evlevan.rapmaker.widgets.BindSliderToValueAddressListener

/**
 * Recording gain slider of MicSettingsFragment. The fragment listens to the same address and sets
 * the slider back from the engine, the default included.
 */
class LvlSliderChangeListener : BindSliderToValueAddressListener("ChannelVoice.recordingGain", 0.5f) {

    // 0.5 is NativeSessionController's default gain, used when no type beat gives one.
    override fun resetValue() =
        NativeSessionController.Instance?.defaultFromTypeBeat("ChannelVoice.recordingGain") ?: 0.5f
}
