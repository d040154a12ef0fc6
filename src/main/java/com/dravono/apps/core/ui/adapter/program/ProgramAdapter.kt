/*
 * Lists ProgramListState rows with a single ProgramViewHolder type, and acts as that holder's
 * Callbacks, passing its events on to ProgramAdapterListener. A row tap becomes a carousel request
 * over every Program in the list, along with the tapped session's index among them.
 * onBindViewHolder casts each item to Program, so a ProgramSkeleton or ProgramListItem in the
 * items fails the cast.
 */
package com.dravono.apps.core.ui.adapter.program

import android.view.ViewGroup
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem
import com.dravono.apps.core.ui.base.recycler.BaseAdapter
import com.dravono.apps.core.ui.utils.date.DateFormatStyle

/** The sessions of a program list, their start shown in [dateStyle]; what the user does goes to [listener]. */
class ProgramAdapter @JvmOverloads constructor(
    private val listener: ProgramAdapterListener,
    private val dateStyle: DateFormatStyle = DateFormatStyle.TIME_ONLY
) : BaseAdapter<ProgramListState, ProgramViewHolder>(), ProgramViewHolder.Callbacks {

    interface ProgramAdapterListener {
        /** The session's bookmark was tapped. */
        fun onProgramBookmarkClicked(program: Program)

        /** The session was opened: the carousel of [allPrograms] starts at [index]. */
        fun onProgramCarouselOpened(program: Program, allPrograms: List<Program>, index: Int)

        /**
         * Listener methods with empty bodies are optional for the implementer.
         */
        fun onProgramLongClicked(program: Program) {}

        fun onExhibitorClicked(exhibitor: ExhibitorItem, allExhibitors: List<ExhibitorItem>, index: Int) {}

        fun onExhibitorBookmarkChanged(exhibitor: ExhibitorItem, bookmarked: Boolean) {}

        fun onCarouselResumed() {}

        fun onHintDismissed() {}
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ProgramViewHolder.create(parent, this, dateStyle)

    override fun onBindViewHolder(holder: ProgramViewHolder, position: Int) = holder.bind(items[position] as Program, coloring)

    override fun onProgramSelected(program: Program) {
        // Only Program rows are counted. With items [P1, P2, P3], tapping P3 opens the carousel at
        // index 2. indexOf uses data-class equality, so of two equal sessions the first one's
        // index is sent.
        val programs = items.filterIsInstance<Program>()
        listener.onProgramCarouselOpened(program, programs, programs.indexOf(program))
    }

    override fun onProgramBookmarkClicked(program: Program) = listener.onProgramBookmarkClicked(program)

    override fun onProgramLongClicked(program: Program) = listener.onProgramLongClicked(program)

    /**
     * The list and position come from the holder and count the session's own exhibitors, not the
     * adapter's rows.
     */
    override fun onExhibitorInListClicked(exhibitor: ExhibitorItem, exhibitors: List<ExhibitorItem>, position: Int) =
        listener.onExhibitorClicked(exhibitor, exhibitors, position)
}
