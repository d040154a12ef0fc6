package com.dravono.apps.android.ui.program.details

/** The user's rating of the session (null when not rated yet) and whether it may be rated. */
data class RatingSection(val rating: Float?, val canRate: Boolean) : ProgramDetailsItem {
    fun rating() = rating
    fun canRate() = canRate
}
