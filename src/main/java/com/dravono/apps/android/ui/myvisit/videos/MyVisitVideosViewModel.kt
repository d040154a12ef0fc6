/*
 * Lists the sessions with saved videos, grouped under day header rows built from dayLabel. A
 * single skeleton row shows while the first load runs. saveProgram toggles the save on the backend
 * and then reloads.
 */
package com.dravono.apps.android.ui.myvisit.videos

import com.dravono.apps.android.ui.myvisit.MyVisitListViewModel
import com.dravono.apps.android.ui.myvisit.dayLabel
import com.dravono.apps.core.data.api.EventApi
import com.dravono.apps.core.ui.adapter.program.Program
import com.dravono.apps.core.ui.adapter.program.ProgramListItem
import com.dravono.apps.core.ui.adapter.program.ProgramListState
import com.dravono.apps.core.ui.adapter.program.ProgramSkeleton

/** The sessions whose videos the user saved, by day; their bookmark shows the save. */
class MyVisitVideosViewModel(api: EventApi) : MyVisitListViewModel<ProgramListState>(api) {

    override fun load() = api.myVisitVideos(eventId).map { page ->
        page.items.groupBy { dayLabel(it.startDate) }.flatMap { (day, programs) ->
            listOf(ProgramListItem(day)) + programs.map { it.copy(bookmarked = true) }
        }
    }

    override fun state(items: List<ProgramListState>, isLoading: Boolean, error: Throwable?) =
        super.state(if (isLoading && items.isEmpty()) listOf(ProgramSkeleton) else items, isLoading, error)

    /** Saves the session's video, or drops the save. */
    fun saveProgram(program: Program) = change(api.toggleVideoSave(program.id))
}
