/*
 * Loads an event view's exhibitors, adds header rows and publishes them as a ListViewState.
 * initialize must run first: it sets the ids and the filter communicator once and calls
 * filterList. refresh runs load, which subclasses may replace, and show keeps both the plain
 * exhibitors and the rows built from them. toggleFavorite patches the matching exhibitor from the
 * backend's answer and shows the list again. All subscriptions share one CompositeDisposable,
 * cleared in onCleared.
 */
package com.dravono.apps.android.ui.exhibitor.list

import com.dravono.apps.android.ui.filter.FilterCommunicator
import com.dravono.apps.android.ui.filter.FilterViewModel
import com.dravono.apps.core.data.api.EventApi
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorHeaderItem
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorListItem
import com.dravono.apps.core.ui.base.list.ListViewState
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/** The exhibitors of an event view under its filters, with their headers; a favourite toggles on the backend. */
open class ExhibitorsListViewModel(protected val api: EventApi) : FilterViewModel() {

    /**
     * Protected so subclasses such as the linked list can set it without calling initialize.
     */
    protected lateinit var eventId: String
    private lateinit var viewId: String
    /**
     * Kept apart from items so a favourite toggle can rebuild the header rows from plain
     * exhibitors.
     */
    private var exhibitors: List<ExhibitorItem> = emptyList()
    private val disposables = CompositeDisposable()

    /** The rows shown: the exhibitors and their headers. */
    var items: List<ExhibitorListItem> = emptyList()
        private set

    fun initialize(eventId: String, viewId: String, filterCommunicator: FilterCommunicator) {
        // Guarded on viewId, so a repeated call keeps the first ids and communicator.
        if (this::viewId.isInitialized) return
        this.eventId = eventId
        this.viewId = viewId
        this.filterCommunicator = filterCommunicator
        filterList(viewId)
    }

    protected open fun load(): Single<List<ExhibitorItem>> = api.exhibitors(eventId, viewId, filters).map { it.items }

    override fun refresh() {
        // Keeps the current rows on screen while the load runs.
        setState(ListViewState(items, isLoading = true))
        // On success each exhibitor is copied with this model's eventId; on failure both lists are
        // emptied, so the error state shows no rows.
        disposables.add(load().observeOn(AndroidSchedulers.mainThread()).subscribe(
            { exhibitors -> show(exhibitors.map { it.copy(eventId = eventId) }) },
            { exhibitors = emptyList(); items = emptyList(); setState(ListViewState(items, error = it)) }))
    }

    fun toggleFavorite(exhibitor: ExhibitorItem) {
        // Only the exhibitor whose id matches the response changes, taking the backend's
        // bookmarked value; on error the current rows stay.
        disposables.add(api.toggleExhibitorBookmark(exhibitor.id).observeOn(AndroidSchedulers.mainThread()).subscribe(
            { changed -> show(exhibitors.map { if (it.id == changed.id) it.copy(isFavorite = changed.bookmarked) else it }) },
            { setState(ListViewState(items, error = it)) }))
    }

    private fun show(exhibitors: List<ExhibitorItem>) {
        this.exhibitors = exhibitors
        items = ExhibitorHeaderItem.withHeaders(exhibitors)
        setState(ListViewState(items))
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes pending requests so none calls setState after the model is cleared.
        disposables.clear()
    }
}
