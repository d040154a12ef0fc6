package com.dravono.apps.android.ui.home.event.views

/** An event view that is a web page at [url]. */
class RedirectionEventView(label: String, private val url: String) : EventView(url, "redirection", label) {
    fun url() = url
}
