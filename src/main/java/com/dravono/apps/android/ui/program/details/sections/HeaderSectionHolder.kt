/*
 * Draws the header row of a session's page from a HeaderSection and forwards its taps through
 * Callbacks. A holder is reused for other items, so each bind rewrites every text, label and
 * listener from the item. The exhibitor rows are rebuilt from scratch on each bind.
 */
package com.dravono.apps.android.ui.program.details.sections

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.android.ui.program.details.HeaderSection
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem
import com.dravono.apps.core.ui.adapter.program.ProgramHeaderItem
import com.dravono.apps.core.ui.adapter.vh.addRow
import com.dravono.apps.core.ui.base.recycler.BaseViewHolder
import com.dravono.apps.core.ui.theme.coloring.Coloring
import com.dravono.apps.core.ui.utils.tintBackground
import com.dravono.apps.core.ui.utils.date.DateFormatStyle
import com.dravono.apps.core.ui.utils.inflate

/**
 * The head of a session's page: its title (a tap opens it), time and place, the bookmark button
 * (the primary action) and the session's exhibitors, each opening their carousel or bookmarked
 * with its check box.
 */
class HeaderSectionHolder(view: View, private val callbacks: Callbacks) : BaseViewHolder<HeaderSection>(view) {

    interface Callbacks {
        fun onTitleClick(item: ProgramHeaderItem)
        fun onPrimaryActionClick()
        fun onExhibitorClick(exhibitor: ExhibitorItem, allExhibitors: List<ExhibitorItem>, position: Int)
        fun onExhibitorBookmarkChanged(exhibitor: ExhibitorItem, isBookmarked: Boolean)
    }

    class Factory {
        fun create(parent: ViewGroup, callbacks: Callbacks) = HeaderSectionHolder(parent.inflate(R.layout.section_program_header), callbacks)
    }

    private val title: TextView = view.findViewById(R.id.title)
    private val subtitle: TextView = view.findViewById(R.id.subtitle)
    private val action: Button = view.findViewById(R.id.actionButton)
    private val items: LinearLayout = view.findViewById(R.id.items)

    override fun bind(item: HeaderSection, coloring: Coloring) {
        val header = item.header
        val program = header.program
        title.text = program.title
        title.setOnClickListener { callbacks.onTitleClick(header) }
        // listOfNotNull drops a missing part: date D and place Hall A give "D · Hall A", while a
        // session without a place gives just "D".
        subtitle.text = listOfNotNull(dateFormatter.format(program.startDate, DateFormatStyle.DATE_FULL_YEAR), program.place).joinToString(" · ")
        // The label follows the header's bookmark state; what the click does is left to
        // onPrimaryActionClick.
        action.setText(if (header.isBookmarked) R.string.program_bookmarked else R.string.program_bookmark)
        action.setOnClickListener { callbacks.onPrimaryActionClick() }
        action.tintBackground(coloring.primaryColor)
        // Clears the rows of the previous bind; without this, a reused holder would stack one
        // item's exhibitors on top of another's.
        items.removeAllViews()
        // The index and the whole list go to onExhibitorClick, so the receiver knows where the
        // tapped row sits among all of them.
        header.exhibitors.forEachIndexed { i, exhibitor ->
            items.addRow(exhibitor.name, { callbacks.onExhibitorClick(exhibitor, header.exhibitors, i) }, exhibitor.isFavorite) {
                // it is the row check box's new state, passed on as isBookmarked.
                callbacks.onExhibitorBookmarkChanged(exhibitor, it)
            }
        }
    }

    companion object {
        @JvmField
        val factory = Factory()
    }
}
