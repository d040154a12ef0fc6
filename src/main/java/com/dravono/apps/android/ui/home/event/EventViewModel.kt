/*
 * Loads one event as soon as the view model is created and exposes it as an EventState holding the
 * event's views as rows, its name and its advertisement. The loaded event's theme goes to
 * onColoring before the new state is set.
 */
package com.dravono.apps.android.ui.home.event

import com.dravono.apps.android.ui.home.event.model.EventAdvertisement
import com.dravono.apps.android.ui.home.event.views.EventView
import com.dravono.apps.core.data.api.EventApi
import com.dravono.apps.core.ui.base.BaseViewModel
import com.dravono.apps.core.ui.base.list.ListViewState
import com.dravono.apps.core.ui.theme.coloring.Coloring
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * A list state of the event's views that also carries the event's name and its advertisement, or
 * null when the event has no advertisement.
 */
class EventState @JvmOverloads constructor(
    items: List<EventView>,
    val eventName: String?,
    val advertisement: EventAdvertisement? = null,
    isLoading: Boolean = false,
    error: Throwable? = null
) : ListViewState<EventView>(items, isLoading, error)

/** Loads the event and lists its views; the event's theme goes to [onColoring]. */
class EventViewModel(
    private val api: EventApi,
    val eventId: String,
    private val onColoring: (Coloring) -> Unit
) : BaseViewModel() {

    private var loading: Disposable? = null

    init {
        refresh()
    }

    override fun refresh() {
        // The previous state, null on the first load, keeps the rows and name visible while
        // loading and keeps the name after a failure.
        val last = state.value as EventState?
        setState(EventState(last?.items.orEmpty(), last?.eventName, isLoading = true))
        loading?.dispose()
        loading = api.event(eventId).observeOn(AndroidSchedulers.mainThread()).subscribe({ event ->
            onColoring(event.coloring)
            setState(EventState(event.views, event.name, event.advertisement))
        }, { error ->
            setState(EventState(emptyList(), last?.eventName, error = error))
        })
    }

    override fun onCleared() {
        loading?.dispose()
    }
}
