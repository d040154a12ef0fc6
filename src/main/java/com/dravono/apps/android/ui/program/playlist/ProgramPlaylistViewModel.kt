/*
 * Loads a playlist view's sessions, picks the one to show and keeps the rest as the list beside
 * it. When the view turns out not to be a playlist, the state asks the screen to open the program
 * list instead. setViewId must run before loadProgram.
 */
package com.dravono.apps.android.ui.program.playlist

import com.dravono.apps.core.data.api.EventApi
import com.dravono.apps.core.ui.adapter.program.Program
import com.dravono.apps.core.ui.base.BaseViewModel
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import org.threeten.bp.ZonedDateTime

/** The sessions of a playlist view of the event [eventId], one of them shown. */
class ProgramPlaylistViewModel(private val api: EventApi, private val eventId: String) : BaseViewModel() {

    private lateinit var viewId: String
    private val disposables = CompositeDisposable()

    fun setViewId(viewId: String) {
        this.viewId = viewId
    }

    /** Shows the session [programId], or with null the current one (the first not ended, else the first). */
    fun loadProgram(programId: String?) {
        val last = state.value as ProgramPlaylistState?
        setState(ProgramPlaylistState(last?.program, last?.programs.orEmpty(), isLoading = true))
        // The event is fetched first to read the view's display. A view that is missing, or whose
        // display is not "playlist", ends here without fetching any sessions.
        disposables.add(api.event(eventId).flatMap { event ->
            if (event.views.firstOrNull { it.id == viewId }?.display != "playlist") Single.just(ProgramPlaylistState(openProgramList = true))
            else api.programs(eventId, viewId, emptyMap()).map { page ->
                val now = ZonedDateTime.now()
                // Take sessions A (ended), then B and C (not ended). Id C picks C; a null or
                // unknown id picks B. If all three had ended, A would be picked, and no sessions
                // gives null.
                val program = page.items.firstOrNull { it.id == programId } ?: page.items.firstOrNull { it.endDate.isAfter(now) } ?: page.items.firstOrNull()
                ProgramPlaylistState(program, page.items.filter { it != program })
            }
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({ setState(it) }, {
            // A failure keeps the last program and list and adds the error.
            setState(ProgramPlaylistState(last?.program, last?.programs.orEmpty(), error = it))
        }))
    }

    /** Bookmarks the session on the backend, or drops its bookmark. */
    fun openProgram(program: Program) {
        disposables.add(api.toggleProgramBookmark(program.id).observeOn(AndroidSchedulers.mainThread()).subscribe({ changed ->
            val last = state.value as ProgramPlaylistState
            // Only the matching entry among the other sessions gets the new bookmark flag; a
            // failed toggle leaves the state untouched.
            setState(ProgramPlaylistState(last.program, last.programs.map { if (it.id == changed.id) it.copy(bookmarked = changed.bookmarked) else it }))
        }, {}))
    }

    override fun onCleared() {
        disposables.clear()
    }
}
