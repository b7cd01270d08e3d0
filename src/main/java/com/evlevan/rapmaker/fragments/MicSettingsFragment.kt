/*
 * Shows the microphone recording level and gate sliders with their dB readouts and a direct
 * monitoring switch, kept in step with values held by NativeEngine. Each engine key is registered
 * in onStart with the name of the handler that receives its changes, and all of them are removed
 * in onStop. Callbacks therefore arrive only while the fragment is started, when the binding is
 * set. The switch does not change locally. Tapping the description toggles the engine value, and
 * the switch follows through onVoiceFeedbackStateChanged.
 */
package com.evlevan.rapmaker.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evlevan.rapmaker.R
import com.evlevan.rapmaker.databinding.FragmentMicSettingsBinding
import com.evlevan.rapmaker.native_.NativeEngine
import com.evlevan.rapmaker.utils.StringUtils

class MicSettingsFragment : Fragment() {

    private var _binding: FragmentMicSettingsBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMicSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.directMonitoringDesc.setOnClickListener {
            // Flips the engine value instead of the switch; the new state comes back through the
            // voiceFeedback listener.
            NativeEngine.toggleBoolValueAddress("ChannelVoice.voiceFeedback")
        }
        binding.recordingLvlSlider.apply {
            setOnSliderChangeListener(LvlSliderChangeListener())
        }
        binding.recordingGateSlider.apply {
            setOnSliderChangeListener(GateSliderChangeListener())
        }
    }

    override fun onStart() {
        super.onStart()
        // Native callbacks are resolved by method name
        NativeEngine.registerListener("ChannelVoice.voiceFeedback", this, ::onVoiceFeedbackStateChanged.name)
        // Display keys drive the text readouts and the plain keys drive slider positions. Passing
        // ::handler.name keeps each string in step if a handler is renamed.
        NativeEngine.registerListener("ChannelVoice.recordingGainDisplay", this, ::onRecordingGainDisplayChanged.name)
        NativeEngine.registerListener("ChannelVoice.recordingGain", this, ::onRecordingGainNormalChanged.name)
        NativeEngine.registerListener("ChannelVoice.recordingGateDisplay", this, ::onRecordingGateDisplayChanged.name)
        NativeEngine.registerListener("ChannelVoice.recordingGate", this, ::onRecordingGateNormalChanged.name)
    }

    override fun onStop() {
        super.onStop()
        // One call removes every key registered for this fragment in onStart.
        NativeEngine.unRegisterListener(this)
    }

    private fun onRecordingGainNormalChanged(recordingGainNormal: Float) {
        // Moves the slider to the engine's normalized gain.
        binding.recordingLvlSlider.setNormalizedProgress(recordingGainNormal)
    }

    private fun onRecordingGateNormalChanged(recordingGateNormal: Float) {
        binding.recordingGateSlider.setNormalizedProgress(recordingGateNormal)
    }

    private fun onRecordingGainDisplayChanged(recordingGainDisplay: Float) {
        // Formats the value to one decimal inside the db_display string. With no context attached,
        // the text is set to null.
        binding.recordingLvlValue.text = context?.getString(R.string.db_display, StringUtils.oneDecimalFormat.format(recordingGainDisplay))
    }

    private fun onRecordingGateDisplayChanged(recordingGateDisplay: Float) {
        binding.recordingGateValue.text = context?.getString(R.string.db_display, StringUtils.oneDecimalFormat.format(recordingGateDisplay))
    }

    private fun onVoiceFeedbackStateChanged(voiceFeedbackState: Boolean) {
        // Sets the switch from code and does not call back into the engine.
        binding.directMonitoringSwitch.isChecked = voiceFeedbackState
    }

}
