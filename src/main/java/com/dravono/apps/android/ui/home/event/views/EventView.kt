package com.dravono.apps.android.ui.home.event.views

/** One of the event's views (its program, people, exhibitors...), as [type] says, under [label]. */
open class EventView(val id: String, val type: String, val label: String)
