package com.dravono.apps.android.ui.home.event.views

/**
 * One of the event's views (its program, people, exhibitors...), as [type] says, under [label];
 * [display] tells how to show it where there are several ways ("playlist" for a program).
 */
open class EventView @JvmOverloads constructor(val id: String, val type: String, val label: String, val display: String? = null) {
    /** The tabs a "myvisit" view shows (MyVisitTabType names, lower case). */
    val tabs: List<String>? = null
}
