package com.dravono.apps.core.ui.theme.coloring

import androidx.annotation.ColorInt
import java.io.Serializable

/**
 * The colours of the current event's theme that every screen, row and widget paints with.
 */
data class Coloring(
    @ColorInt val primaryColor: Int,
    @ColorInt val accentColor: Int,
    @ColorInt val primaryTextColor: Int
) : Serializable
