/*
 * Fills a titled section view with one row per session of a ProgramSection, plus a "see all" and a
 * "load more" button, and turns each action into a Callbacks call. A row tap sends all of the
 * section's sessions with the row's index, for a carousel. A long press on the row's first child
 * sends that session alone to onProgramClick. "See all" sends the section, and "load more" asks
 * for more sessions.
 */
package com.dravono.apps.core.ui.adapter.program

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.core.ui.adapter.vh.ProgramSection
import com.dravono.apps.core.ui.adapter.vh.addRow
import com.dravono.apps.core.ui.adapter.vh.TitledRowsHolder
import com.dravono.apps.core.ui.theme.coloring.Coloring
import com.dravono.apps.core.ui.utils.inflate

/**
 * A titled list of sessions: a tap opens them as a carousel, a long press bookmarks one, "see all"
 * opens the whole section and "load more" asks for more sessions.
 */
class ProgramsSectionHolder(view: View, private val callbacks: Callbacks) : TitledRowsHolder<ProgramSection>(view) {

    interface Callbacks {
        fun onProgramClick(program: Program)
        fun onProgramCarouselClick(program: Program, allProgram: List<Program>, position: Int)
        fun onProgramSelected(program: Program) {}
        fun onSectionMoreClick(section: ProgramSection)
        fun onLoadMore()
    }

    class Factory {
        fun create(parent: ViewGroup, callbacks: Callbacks) = ProgramsSectionHolder(parent.inflate(R.layout.section_program_list), callbacks)
    }

    private val more: Button = view.findViewById(R.id.moreButton)
    private val loadMore: Button = view.findViewById(R.id.loadMoreButton)

    override fun bind(item: ProgramSection, coloring: Coloring) {
        bindTitle(item.title, coloring)
        // i is the session's index in item.programs, so tapping the third row sends 2.
        item.programs.forEachIndexed { i, program ->
            val row = items.addRow(program.title, { callbacks.onProgramCarouselClick(program, item.programs, i) }) as ViewGroup
            // The cast relies on addRow returning a ViewGroup. Returning true consumes the long
            // press so no tap follows.
            row.getChildAt(0).setOnLongClickListener { callbacks.onProgramClick(program); true }
        }
        // "See all" is shown for every section, while "load more" is shown only when the section
        // reports hasMore.
        more.visibility = View.VISIBLE
        more.setOnClickListener { callbacks.onSectionMoreClick(item) }
        loadMore.visibility = if (item.hasMore) View.VISIBLE else View.GONE
        loadMore.setOnClickListener { callbacks.onLoadMore() }
    }

    companion object {
        /**
         * Exposes factory to Java as a static field.
         */
        @JvmField
        val factory = Factory()
    }
}
