/*
 * Builds a panel of slider rows for one effect's parameters and ties them to NativeEngine values
 * addressed by string. onCreate reads the arguments. onCreateView adds one row per parameter and
 * registers each row for value and display changes. It also registers the fragment for the
 * effect's enable flag. The bypass switch toggles that flag, and the change returns through
 * onEnableFx. onDestroyView unregisters every row and the fragment.
 */
package com.evlevan.rapmaker.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.evlevan.rapmaker.R
import com.evlevan.rapmaker.databinding.FragmentFxParametersBinding
import com.evlevan.rapmaker.native_.NativeEngine
import com.evlevan.rapmaker.widgets.FxListenedConstraintLayout

class FxParametersFragment : Fragment() {

    lateinit var binding: FragmentFxParametersBinding
    private var title: String? = null
    private var fxParamsArray: Array<out FxParameter>? = null
    private var fxName: String? = null
    /**
     * When false, the bypass switch is hidden and the effect is shown as always enabled.
     */
    private var canDisableFx = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val parcelables = arguments?.getParcelableArray("fx_params")
        // Casts each element to FxParameter. A missing argument gives an empty array, so no rows
        // are built.
        fxParamsArray = Array(parcelables?.size ?: 0) {parcelables!![it] as FxParameter}
        title = arguments?.getString("title_key")
        fxName = arguments?.getString("fx_name")
        // A missing key keeps the default of true.
        canDisableFx = arguments?.getBoolean("fx_switch_active", true) ?: true //can stay default if boolean is not found
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_fx_parameters, container, false)
        val spaceBetween = resources.getDimensionPixelSize(R.dimen.mic_settings_space_between_values)
        fxParamsArray?.forEach { fxParam ->
            val listenedConstraintLayout = FxListenedConstraintLayout(context!!)
            // The bottom margin is set after addView because the row's layout params exist only
            // once it has been added.
            binding.fxParamsContainer.addView(listenedConstraintLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                (listenedConstraintLayout.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = spaceBetween
                listenedConstraintLayout.setLabelText(fxParam.labelResId)
                listenedConstraintLayout.valueResId = fxParam.valueResId
            fxParam.valueAddress?.let {
                // Callbacks are named as strings, so renaming a row method means changing these
                // names too.
                NativeEngine.registerListener(it, listenedConstraintLayout, "onValueNormalizedChanged")
                // The display text uses the value address plus "Display". For example, address A
                // is listened to at ADisplay.
                NativeEngine.registerListener(it+"Display", listenedConstraintLayout, "onValueDisplayChanged")
                listenedConstraintLayout.bindSliderToValueAddress(it, fxParam.defaultValue)
                listenedConstraintLayout.valueDisplayPresentation = fxParam.displayPresentationMode
                if (canDisableFx)
                    fxName?.let {
                        // Here it refers to fxName, so each row also follows the same enable flag
                        // the fragment listens to.
                        NativeEngine.registerListener("ChannelVoice.enable"+it, listenedConstraintLayout, "onEnableFx")
                    }
            }
        }
        binding.tabLabel.text = title
        // The initial state until the native side reports the flag through onEnableFx.
        binding.enableFx = !canDisableFx //if disable is disabled then fx is apply = true
        binding.fxBypassSwitch.visibility = if(canDisableFx) View.VISIBLE else View.GONE
        binding.fxBypassSwitch.setOnClickListener {
            fxName?.let {
                // Only the native value is toggled here. The switch's shown state updates when the
                // change returns through onEnableFx.
                NativeEngine.toggleBoolValueAddress("ChannelVoice.enable$it")
            }
        }
        registerEnableListener()
        return binding.root
    }

    private fun registerEnableListener() {
        // No listener is registered when the switch is hidden, because the effect is treated as
        // always on.
        if (!canDisableFx) return

        fxName?.let {
            // onEnableFx is private and is reached only through this named registration.
            NativeEngine.registerListener("ChannelVoice.enable$it", this, "onEnableFx")
        }
    }

    private fun onEnableFx(enable: Boolean) {
        binding.enableFx = enable
        // Applies the change at once instead of on the next frame.
        binding.executePendingBindings()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The rows are the listeners registered in onCreateView.
        binding.fxParamsContainer.children.forEach { NativeEngine.unRegisterListener(it) }
        // Removes the fragment's own enable listener from registerEnableListener.
        NativeEngine.unRegisterListener(this)
    }
}
