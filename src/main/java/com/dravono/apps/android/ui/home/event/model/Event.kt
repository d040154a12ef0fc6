package com.dravono.apps.android.ui.home.event.model

import com.dravono.apps.android.ui.home.event.views.EventView
import com.dravono.apps.core.ui.theme.coloring.Coloring

/** An event as the backend describes it: its name, its theme, the views it offers and its advertisement. */
data class Event(
    val id: String,
    val name: String,
    val coloring: Coloring,
    val views: List<EventView>,
    val advertisement: EventAdvertisement?
)
