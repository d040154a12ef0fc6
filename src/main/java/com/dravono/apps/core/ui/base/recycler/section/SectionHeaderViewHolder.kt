/*
 * Inflates the section header row and binds a SectionHeader's title into it, tinted with the
 * theme's primary colour; create builds one for a given parent.
 */
package com.dravono.apps.core.ui.base.recycler.section

import android.view.ViewGroup
import android.widget.TextView
import com.dravono.apps.android.ViewIds
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.core.ui.base.recycler.BaseViewHolder
import com.dravono.apps.core.ui.theme.coloring.Coloring
import com.dravono.apps.core.ui.utils.inflate

/** Shows a section's title. */
class SectionHeaderViewHolder(parent: ViewGroup) :
    BaseViewHolder<SectionHeader>(parent.inflate(R.layout.item_section_header)) {

    private val title: TextView = itemView.findViewById(ViewIds.title)

    override fun bind(item: SectionHeader, coloring: Coloring) {
        title.text = item.title
        // The colour is set on every bind, so a recycled holder picks up the current theme.
        title.setTextColor(coloring.primaryColor)
    }

    companion object {
        fun create(parent: ViewGroup) = SectionHeaderViewHolder(parent)
    }
}
