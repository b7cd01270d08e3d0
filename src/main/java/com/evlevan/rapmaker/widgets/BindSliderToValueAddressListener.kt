package com.evlevan.rapmaker.widgets

import com.evlevan.rapmaker.native_.NativeEngine

/**
 * Sends the slider's value to the engine at valueAddress, with the slider's hash code as the
 * sender, and defaultValue when the slider goes back to its default. The view listening at that
 * address (FxListenedConstraintLayout) has its own hash code, so the engine notifies it and it
 * sets the slider's progress, the default included.
 */
open class BindSliderToValueAddressListener(private val valueAddress: String, private val defaultValue: Float) :
    MvSlider.OnSliderChangeListener {

    /** The value a reset sends. */
    protected open fun resetValue() = defaultValue

    override fun onSliderProgressWillChange(slider: MvSlider, progress: Float) {
        NativeEngine.sendValueFloatWithListener(valueAddress, progress, slider.hashCode())
        slider.normalizedProgress = progress
    }

    override fun onSliderProgressWillGoBackToDefault(slider: MvSlider) {
        NativeEngine.sendValueFloatWithListener(valueAddress, resetValue(), slider.hashCode())
    }
}
