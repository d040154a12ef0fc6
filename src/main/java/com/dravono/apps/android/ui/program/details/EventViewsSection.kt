package com.dravono.apps.android.ui.program.details

import com.dravono.apps.android.ui.home.event.buttons.EventButton

/** The session's links to the event's views, shown as buttons. */
data class EventViewsSection(val buttons: List<EventButton>) : ProgramDetailsItem
