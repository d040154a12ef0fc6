package com.dravono.apps.core.ui.base.recycler.section

/** A row that opens a section of a list. */
interface SectionHeader {
    val title: String
}
