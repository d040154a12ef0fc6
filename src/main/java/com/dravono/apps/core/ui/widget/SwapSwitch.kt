/*
 * applyColoring gives the thumb and track the accent colour when checked and greys otherwise, and
 * the label the primary text colour.
 */
package com.dravono.apps.core.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat
import com.dravono.apps.core.ui.theme.coloring.Coloring

/** A switch whose "on" state takes the theme's accent colour. */
class SwapSwitch @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SwitchCompat(context, attrs) {

    fun applyColoring(coloring: Coloring) {
        // The empty state set matches any state, so it must come after the checked one to act as
        // the fallback.
        val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf())
        thumbTintList = ColorStateList(states, intArrayOf(coloring.accentColor, Color.LTGRAY))
        trackTintList = ColorStateList(states, intArrayOf(coloring.accentColor, Color.GRAY))
        setTextColor(coloring.primaryTextColor)
    }
}
