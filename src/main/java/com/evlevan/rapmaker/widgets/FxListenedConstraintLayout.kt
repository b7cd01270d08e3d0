/*
 * Builds a parameter control entirely in code from three children: a label, a value text and an
 * MvSlider. Constraints place the label at the top start, the value after the label on the same
 * baseline, and the slider below the label across the full width. Callers set the label with
 * setLabelText. They connect the slider to a value address with bindSliderToValueAddress and turn
 * it on or off with onEnableFx. The value text is written from valueResId and
 * valueDisplayPresentation, and the slider is moved with a normalized value.
 */
package com.evlevan.rapmaker.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.constraintlayout.widget.ConstraintLayout

import com.evlevan.rapmaker.R
import com.evlevan.rapmaker.utils.StringUtils

import kotlin.math.roundToInt

class FxListenedConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val fxParamSlider = MvSlider(
        ContextThemeWrapper(context, R.style.FxParamsSlider),
    )

    private val fxParamLabel = TextView(
        ContextThemeWrapper(context, R.style.FxParamsLabel),
    )
    private val fxParamValue = TextView(
        ContextThemeWrapper(context, R.style.FxParamsValue),
    )

    /**
     * A value below zero means no format string has been set, and onValueDisplayChanged then
     * leaves the value text alone.
     */
    @StringRes
    var valueResId = -1

    var valueDisplayPresentation = FxDisplayValuePresentation.INT

    init {
        // A width of 0 means match constraints, so with both start and end constrained to the
        // parent the slider stretches across the whole width.
        addView(fxParamSlider, 0, resources.getDimensionPixelSize(R.dimen.mic_settings_slider_height))

        addView(fxParamLabel, WRAP_CONTENT, WRAP_CONTENT)
        addView(fxParamValue, WRAP_CONTENT, WRAP_CONTENT)

        fxParamLabel.text = "This is a fucking test"
        fxParamValue.text = " Well , 42"

        // Only the label gets an id, because it is the only child the others constrain to: the
        // slider sits below it and the value aligns to its end and baseline.
        fxParamLabel.id = R.id.fx_label

        (fxParamSlider.layoutParams as ConstraintLayout.LayoutParams).apply {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToBottom = fxParamLabel.id
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }

        (fxParamLabel.layoutParams as ConstraintLayout.LayoutParams).apply {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        }

        (fxParamValue.layoutParams as ConstraintLayout.LayoutParams).apply {
            startToEnd = fxParamLabel.id
            baselineToBaseline = fxParamLabel.id
            // The margin puts a fixed gap between the end of the label and the start of the value
            // text.
            marginStart = resources.getDimensionPixelSize(R.dimen.mic_settings_label_value_space)
        }
    }

    private fun onValueDisplayChanged(valueDisplay: Float) {
        // The format resource must accept one argument, which is an Int for the INT and
        // INT_ROUNDED cases and a formatted string for ONE_DECIMAL.
        if (valueResId >= 0) {
            // INT truncates and INT_ROUNDED rounds, so 2.7 shows as 2 or 3. ONE_DECIMAL passes the
            // value through StringUtils.oneDecimalFormat. Any other presentation leaves the text
            // unchanged.
            when (valueDisplayPresentation) {
                FxDisplayValuePresentation.INT -> fxParamValue.text = context.getString(valueResId, valueDisplay.toInt())
                FxDisplayValuePresentation.INT_ROUNDED -> fxParamValue.text = context.getString(valueResId, valueDisplay.roundToInt())
                FxDisplayValuePresentation.ONE_DECIMAL -> fxParamValue.text = context.getString(valueResId, StringUtils.oneDecimalFormat.format(valueDisplay))
            }
        }
    }

    private fun onValueNormalizedChanged(valueNormalized: Float) {
        // This sets the slider directly from a normalized value, so it stays separate from the
        // display-value text path.
        fxParamSlider.setNormalizedProgress(valueNormalized)
    }

    fun setLabelText(@StringRes resId: Int) {
        fxParamLabel.setText(resId)
    }

    fun bindSliderToValueAddress(valueAddress: String, defaulValue: Float) {
        // A new BindSliderToValueAddressListener is built from the address and the default value
        // on each call.
        fxParamSlider.setOnSliderChangeListener(
            BindSliderToValueAddressListener(valueAddress, defaulValue)
        )
    }

    fun onEnableFx(fxEnabled: Boolean) {
        fxParamSlider.isEnabled = fxEnabled
    }

}
