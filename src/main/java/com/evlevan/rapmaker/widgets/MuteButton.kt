/*
 * Makes an image button that shows the mute state of one channel. Its tint depends on whether it
 * is selected. While it is attached to a window, it listens to the native engine for the mute
 * value of the channel named in its tag. Each change from the engine sets the selected state on
 * the main thread.
 */
package com.evlevan.rapmaker.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet

import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.ImageViewCompat

import com.evlevan.rapmaker.R
import com.evlevan.rapmaker.native_.NativeEngine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MuteButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageButton(context, attrs, defStyleAttr) {

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.MuteButton, defStyleAttr, 0)
        val checkedColor = array.getColor(R.styleable.MuteButton_checkedColor, Color.TRANSPARENT)
        array.recycle()
        val uncheckedColor = ResourcesCompat.getColor(resources, R.color.rapMakerFillGrey3, null)
        // When selected, the button uses rapMakerFillGrey3; otherwise it uses checkedColor, which
        // is transparent if the attribute is absent.
        val buttonStateList = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_selected),
                intArrayOf()
            ),
            intArrayOf(
                uncheckedColor,
                checkedColor
            )
        )

        ImageViewCompat.setImageTintList(this, buttonStateList)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The tag must hold a String; a tag of 2 gives the key "Channel2.mute".
        val address = tag as String
        // The callback is named by a string here, which is why onMuteChanged carries @Keep.
        NativeEngine.registerListener("Channel$address.mute", this,  "onMuteChanged")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removing the listener on detach stops engine callbacks from reaching a view that is off
        // screen.
        NativeEngine.unRegisterListener(this)
    }

    @Keep
    private fun onMuteChanged(muteState: Boolean) {
        // The update is launched on Dispatchers.Main, so the view state changes on the main thread
        // whatever thread makes the call.
        CoroutineScope(Job() + Dispatchers.Main).launch {
            isSelected = muteState
        }
    }
}
