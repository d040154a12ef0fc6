package com.dravono.apps.core.ui.utils

import android.content.res.ColorStateList
import android.widget.RatingBar
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.view.ViewCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dravono.apps.core.ui.theme.coloring.Coloring

/** Paints widgets with a theme colour. */
object ColoringUtils {

    /** Text buttons take the colour as their text colour. */
    @JvmStatic
    fun applyButtonColor(button: TextView, @ColorInt color: Int) {
        button.setTextColor(color)
    }

    /** Rating stars take the accent colour. */
    @JvmStatic
    fun applyColoring(ratingBar: RatingBar, coloring: Coloring) {
        ratingBar.progressTintList = ColorStateList.valueOf(coloring.accentColor)
    }

    /** The pull-to-refresh spinner takes the primary colour. */
    @JvmStatic
    fun applySwipeColoring(refreshLayout: SwipeRefreshLayout, coloring: Coloring) {
        refreshLayout.setColorSchemeColors(coloring.primaryColor)
    }

    /** A text field's underline takes the primary colour. */
    @JvmStatic
    fun colorEditText(editText: TextView, coloring: Coloring) {
        ViewCompat.setBackgroundTintList(editText, ColorStateList.valueOf(coloring.primaryColor))
    }
}
