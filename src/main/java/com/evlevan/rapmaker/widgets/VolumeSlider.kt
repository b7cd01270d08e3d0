/*
 * Binds a slider to one engine channel's volume and mute state. While attached, it listens for
 * Channel<channel>.logVolume and Channel<channel>.mute. A volume update moves the slider unless
 * nativeDisabled is set. A mute update changes the fill colour. setEnabled and onMuteChanged share
 * isMuted, so whichever runs last leaves the correct fill colour.
 */
package com.evlevan.rapmaker.widgets

import android.content.Context
import android.util.AttributeSet

import androidx.core.content.res.ResourcesCompat

import com.evlevan.rapmaker.R
import com.evlevan.rapmaker.native_.NativeEngine

class VolumeSlider @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : MvSlider(context, attrs, defStyleAttr) {

    val channel: String
    val muteColor: Int
    val disableColor: Int


    /**
     * Remembered even while the slider is disabled, so that re-enabling it picks the mute or
     * normal fill.
     */
    private var isMuted = false


    init {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.VolumeSlider, defStyleAttr, 0)
        // The channel attribute selects the engine channel, giving keys such as
        // "Channel0.logVolume". It defaults to "0" when unset.
        channel = attributes.getString(R.styleable.VolumeSlider_channel) ?: "0"

        muteColor = ResourcesCompat.getColor(resources, R.color.rapMakerFillGrey3, null)
        disableColor = ResourcesCompat.getColor(resources, R.color.rapMakerFillGrey1, null)

        attributes.recycle()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration happens again on every attach.
        NativeEngine.registerListener("Channel${channel}.logVolume", this, "onVolumeChanged")

        NativeEngine.registerListener("Channel${channel}.mute",this, "onMuteChanged")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pairs with the registrations made in onAttachedToWindow.
        NativeEngine.unRegisterListener(this)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (enabled) {
            alpha = 1f
            fillColorPaint.color = if (isMuted) muteColor else fillColor
        } else {
            alpha = .6f
            fillColorPaint.color = disableColor
        }
    }


    /**
     * This is not called directly in this class; its name is passed to
     * NativeEngine.registerListener.
     */
    private fun onVolumeChanged(volumeNormalized: Float) {
        // While nativeDisabled is set, engine volume updates do not move the slider.
        if (nativeDisabled) return
            setNormalizedProgress(volumeNormalized)
    }

    private fun onMuteChanged(muteState: Boolean) {
        isMuted = muteState
        // A disabled slider keeps its disabled colour; setEnabled(true) applies the mute colour.
        if (!isEnabled) return
        if (muteState) {
            fillColorPaint.color = muteColor
        } else {
            fillColorPaint.color = fillColor
        }
        invalidate()
    }


}
