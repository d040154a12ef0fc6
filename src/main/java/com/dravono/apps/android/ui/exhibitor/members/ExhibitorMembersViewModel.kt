/*
 * Loads an exhibitor's members and exposes them as list states of member rows. init must run
 * before refresh, because refresh reads the stored exhibitor id.
 */
package com.dravono.apps.android.ui.exhibitor.members

import app.ui.common.adapter.people.list.members.MembersListState
import com.dravono.apps.core.data.api.EventApi
import com.dravono.apps.core.ui.base.BaseViewModel
import com.dravono.apps.core.ui.base.list.ListViewState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/** The team of an exhibitor, from the backend. */
class ExhibitorMembersViewModel(private val api: EventApi) : BaseViewModel() {

    private lateinit var exhibitorId: String
    lateinit var eventId: String
        private set
    private var loading: Disposable? = null

    fun init(exhibitorId: String, eventId: String) {
        // Only the first call takes effect, so a recreated screen that calls init again neither
        // changes the ids nor reloads.
        if (this::exhibitorId.isInitialized) return
        this.exhibitorId = exhibitorId
        this.eventId = eventId
        refresh()
    }

    override fun refresh() {
        setState(ListViewState((state.value as ListViewState<MembersListState>?)?.items.orEmpty(), isLoading = true))
        // Cancels the previous request so that an older answer cannot overwrite this load's state.
        loading?.dispose()
        loading = api.exhibitorMembers(exhibitorId).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ page -> setState(ListViewState(page.items.map(::MembersListState))) },
                { setState(ListViewState(emptyList<MembersListState>(), error = it)) })
    }

    override fun onCleared() {
        loading?.dispose()
    }
}
