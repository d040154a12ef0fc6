package com.dravono.apps.core.ui.adapter.vh

/** A section's title row. */
data class SectionItem(val title: String)
