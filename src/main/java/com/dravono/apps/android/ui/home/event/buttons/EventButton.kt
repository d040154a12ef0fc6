package com.dravono.apps.android.ui.home.event.buttons

import androidx.annotation.ColorInt
import com.dravono.apps.android.ui.home.event.views.EventView

/** A button of an event view: its title, icon and colour, and the [view] it opens. */
data class EventButton @JvmOverloads constructor(val title: String, val iconUrl: String?, @ColorInt val color: Int, val view: EventView? = null)
