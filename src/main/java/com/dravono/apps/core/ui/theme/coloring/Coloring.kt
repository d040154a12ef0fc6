package com.dravono.apps.core.ui.theme.coloring

import android.graphics.Color
import androidx.annotation.ColorInt
import java.io.Serializable

/**
 * The colours of the current event's theme that every screen, row and widget paints with.
 */
data class Coloring(
    @ColorInt val primaryColor: Int,
    @ColorInt val accentColor: Int,
    @ColorInt val primaryTextColor: Int
) : Serializable {

    companion object {
        /** The app's own colours (res/values/colors.xml), until an event brings its theme. */
        @JvmField
        val DEFAULT = Coloring(Color.parseColor("#1565C0"), Color.parseColor("#EF6C00"), Color.parseColor("#212121"))
    }
}
