/*
 * Loads the tab list of one program view through EventApi.programAggregations and keeps the
 * previous tabs on screen while a reload runs.
 */
package com.dravono.apps.android.ui.program.list

import com.dravono.apps.core.data.api.EventApi
import com.dravono.apps.core.data.model.general.AggregationValue
import com.dravono.apps.core.ui.base.BaseViewModel
import com.dravono.apps.core.ui.base.list.ListViewState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/** The tabs of a program view: its days or its categories, from the backend. */
class ProgramFilterViewModel(private val api: EventApi) : BaseViewModel() {

    private var eventId: String? = null
    private lateinit var viewId: String
    private var loading: Disposable? = null

    fun initialize(eventId: String, viewId: String) {
        // eventId doubles as the initialized mark: later calls, even with other ids, change
        // nothing.
        if (this.eventId != null) return
        this.eventId = eventId
        this.viewId = viewId
        refresh()
    }

    override fun refresh() {
        // The last tabs are carried into the loading state so they stay visible.
        val last = state.value as ListViewState<AggregationValue>?
        setState(ListViewState(last?.items.orEmpty(), isLoading = true))
        loading?.dispose()
        // Needs initialize to have run first, since eventId!! throws while eventId is null. A
        // failure sets an empty tab list together with the error.
        loading = api.programAggregations(eventId!!, viewId).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ setState(ListViewState(it.items)) }, { setState(ListViewState(emptyList<AggregationValue>(), error = it)) })
    }

    override fun onCleared() {
        loading?.dispose()
    }
}
