package com.dravono.apps.core.ui.adapter.exhibitor

import com.dravono.apps.core.ui.base.recycler.section.SectionHeader

/** A header over the exhibitors whose names start with [title]. */
data class ExhibitorHeaderItem(override val title: String) : ExhibitorListItem, SectionHeader {

    companion object {
        /** [exhibitors] under a header per initial, or without headers when they share one initial. */
        fun withHeaders(exhibitors: List<ExhibitorItem>): List<ExhibitorListItem> {
            val groups = exhibitors.groupBy { it.name.take(1).uppercase() }
            if (groups.size < 2) return exhibitors
            return groups.toSortedMap().flatMap { (initial, items) -> listOf(ExhibitorHeaderItem(initial)) + items }
        }
    }
}
