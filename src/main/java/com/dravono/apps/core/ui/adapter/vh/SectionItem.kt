package com.dravono.apps.core.ui.adapter.vh

/** A section of a details page under its [title]; it reports when it is seen. */
interface SectionItem {
    val title: String
}

/** A section's title row. */
data class SectionTitle(override val title: String) : SectionItem
