/*
 * Fetches one list of people once a source is set, and turns it into list states: a loading state,
 * then either the rows or the error. setViewId sets the online people of the event view as that
 * source, and subclasses can pass their own to load. Only the first source counts, and refresh
 * reruns it.
 */
package com.dravono.apps.android.ui.person.list.list

import com.dravono.apps.core.data.api.EventApi
import com.dravono.apps.core.data.api.Page
import com.dravono.apps.core.ui.base.BaseViewModel
import com.dravono.apps.core.ui.base.list.ListViewState
import com.dravono.apps.core.ui.model.Person
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import shared.ui.core.app.features.sections.people.PeopleListItem

/** A list of people the backend gives at once: by default the online people of an event view. */
open class OnlinePeopleViewModel(private val api: EventApi, private val eventId: String) : BaseViewModel() {

    private var source: (() -> Single<Page<Person>>)? = null
    private var loading: Disposable? = null

    fun setViewId(viewId: String) = load { api.onlinePeople(eventId, viewId) }

    protected fun load(source: () -> Single<Page<Person>>) {
        // A second call, from setViewId or a subclass, is ignored, so the list loads once unless
        // refresh is called.
        if (this.source != null) return
        this.source = source
        refresh()
    }

    override fun refresh() {
        val source = source ?: return
        // Disposing the earlier call keeps a slower old answer from overwriting the new one.
        loading?.dispose()
        setState(ListViewState<PeopleListItem>(isLoading = true))
        loading = source().observeOn(AndroidSchedulers.mainThread()).subscribe(
            { page -> setState(ListViewState(page.items.map { PeopleListItem(it) })) },
            { setState(ListViewState<PeopleListItem>(error = it)) })
    }

    override fun onCleared() {
        loading?.dispose()
    }
}
