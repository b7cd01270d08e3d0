/*
 * Makes a button that shows the enabled state of an effect through its activated state. It also
 * implements the compat interface for tinting compound drawables. Both tint setters work the same
 * way: they apply the tint to each non-null compound drawable, set all four drawables again, and
 * record the value so the matching getter can return it.
 */
package com.evlevan.rapmaker.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatButton
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.TintableCompoundDrawablesView

class FxTabButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.buttonStyle) : AppCompatButton(context, attrs, defStyleAttr), TintableCompoundDrawablesView {

    private var currentTintList: ColorStateList? = null
    private var currentTintMode: PorterDuff.Mode? = null

    fun onFxEnabled(enabled: Boolean) {
        // With the activated state set, any state-list colors or drawables on this button that
        // define an activated variant are used.
        isActivated = enabled
    }

    override fun setSupportCompoundDrawablesTintMode(tintMode: PorterDuff.Mode?) {
        // A null mode returns early, so the drawables and the stored mode stay as they were.
        tintMode?: return
        // The copy keeps all four slots in order, so empty slots stay null when the drawables are
        // set again.
        val drawables = compoundDrawables.copyOf()
        repeat(compoundDrawables.size) {
            val drawable = compoundDrawables[it] ?: return@repeat
            val wrapped = DrawableCompat.wrap(drawable)
            DrawableCompat.setTintMode(wrapped, tintMode)
            drawables[it] = drawable
        }
        // The four slots are left, top, right and bottom, which is the order compoundDrawables
        // returns.
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3])
        currentTintMode = tintMode
    }

    override fun getSupportCompoundDrawablesTintList(): ColorStateList? = currentTintList


    override fun getSupportCompoundDrawablesTintMode(): PorterDuff.Mode? = currentTintMode

    override fun setSupportCompoundDrawablesTintList(tint: ColorStateList?) {
        // A null tint list returns early and does not clear the tint list stored before.
        tint?: return
        val drawables = compoundDrawables.copyOf()
        repeat(compoundDrawables.size) {
            val drawable = compoundDrawables[it] ?: return@repeat
            val wrapped = DrawableCompat.wrap(drawable)
            DrawableCompat.setTintList(wrapped, tint)
            drawables[it] = drawable
        }
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3])
        currentTintList = tint
    }


}
