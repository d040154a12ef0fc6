package com.dravono.apps.core.ui.utils

import android.content.res.ColorStateList
import android.widget.Button
import android.widget.RatingBar
import androidx.annotation.ColorInt
import com.dravono.apps.core.ui.theme.coloring.Coloring

/** Paints widgets with a theme colour. */
object ColoringUtils {

    /** Text buttons take the colour as their text colour. */
    @JvmStatic
    fun applyButtonColor(button: Button, @ColorInt color: Int) {
        button.setTextColor(color)
    }

    /** Rating stars take the accent colour. */
    @JvmStatic
    fun applyColoring(ratingBar: RatingBar, coloring: Coloring) {
        ratingBar.progressTintList = ColorStateList.valueOf(coloring.accentColor)
    }
}
