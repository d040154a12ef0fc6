package com.dravono.apps.core.ui.adapter.tags

/** A tag as text. */
data class TextTag(val value: String)
