package com.dravono.apps.core.ui.adapter.vh.document

/** A document attached to an exhibitor or a session. */
data class DocumentItem(val id: String, val title: String, val url: String)
