/*
 * Holds the list state for a session's people page. load stores the session, event and kind, then
 * starts refresh, which asks EventApi.programPeople and turns each returned person into a
 * PeopleListItem on the main thread. load must come before refresh, because refresh reads the
 * lateinit fields that load sets.
 */
package com.dravono.apps.android.ui.program.details.attendees

import com.dravono.apps.core.data.api.EventApi
import com.dravono.apps.core.ui.base.BaseViewModel
import com.dravono.apps.core.ui.base.list.ListViewState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import shared.ui.core.app.features.sections.people.PeopleListItem

/** Loads the attendees (or the speakers, by [kind]) of a session from the backend. */
class ProgramAttendeesViewModel(private val api: EventApi) : BaseViewModel() {

    private lateinit var programId: String
    private lateinit var kind: String
    lateinit var eventId: String
        private set
    private var loading: Disposable? = null

    fun load(programId: String, eventId: String, kind: String) {
        this.programId = programId
        this.eventId = eventId
        this.kind = kind
        refresh()
    }

    override fun refresh() {
        // Drops a request that is still running, so its late answer cannot overwrite the newer
        // state.
        loading?.dispose()
        setState(ListViewState<PeopleListItem>(isLoading = true))
        loading = api.programPeople(programId, kind)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { setState(ListViewState<PeopleListItem>(error = it)) },
                onSuccess = { page -> setState(ListViewState(page.items.map { PeopleListItem(it) })) })
    }

    override fun onCleared() {
        loading?.dispose()
    }
}
