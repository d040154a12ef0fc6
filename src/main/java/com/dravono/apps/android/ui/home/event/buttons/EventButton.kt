package com.dravono.apps.android.ui.home.event.buttons

import androidx.annotation.ColorInt

/** A button of an event view: its title, icon and colour. */
data class EventButton(val title: String, val iconUrl: String?, @ColorInt val color: Int)
