package com.dravono.apps.tracking

import timber.log.Timber

/**
 * The app's analytics. There is no analytics backend: each event is kept in [events], in the
 * order tracked, and written to the log through Timber.
 */
class Analytics {

    /** One tracked event: its name and its values by name. */
    data class Event(val name: String, val values: Map<String, Any>)

    private val tracked = mutableListOf<Event>()

    val events: List<Event> @Synchronized get() = tracked.toList()

    @Synchronized
    fun track(name: String, vararg values: Pair<String, Any>) {
        val event = Event(name, mapOf(*values))
        tracked += event
        Timber.d("Analytics: %s", event)
    }

    fun trackDocumentOpened(eventId: String, documentId: String) =
        track("document_opened", "eventId" to eventId, "documentId" to documentId)
}
