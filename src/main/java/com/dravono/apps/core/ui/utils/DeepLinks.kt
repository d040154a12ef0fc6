package com.dravono.apps.core.ui.utils

/** Links that this app itself opens. */
object DeepLinks {

    const val SCHEME = "najahconnect"

    /** The link to the event [eventId]. */
    @JvmStatic
    fun eventLink(eventId: String): String = "$SCHEME://event/$eventId"
}
