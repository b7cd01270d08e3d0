package com.evlevan.rapmaker.fragments

import com.evlevan.rapmaker.controllers.NativeSessionController
import com.evlevan.rapmaker.widgets.BindSliderToValueAddressListener

/**
 * Recording gate slider of MicSettingsFragment. The fragment listens to the same address and sets
 * the slider back from the engine, the default included.
 */
class GateSliderChangeListener : BindSliderToValueAddressListener("ChannelVoice.recordingGate", 0f) {

    // 0 is NativeSessionController's default gate, used when no type beat gives one.
    override fun resetValue() =
        NativeSessionController.Instance?.defaultFromTypeBeat("ChannelVoice.recordingGate") ?: 0f
}
