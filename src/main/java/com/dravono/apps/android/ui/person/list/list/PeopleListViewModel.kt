/*
 * Pages through the people of one event view, in the chosen sort and narrowed by the view's
 * filters, and sends each result as a PeopleListState. init fixes the event and view once; refresh
 * starts from the first page and loadMore appends the next. The last page answer also decides the
 * people types, the visibility toggle and the My Visits config.
 */
package com.dravono.apps.android.ui.person.list.list

import androidx.lifecycle.MutableLiveData
import com.dravono.apps.android.ui.filter.FilterCommunicator
import com.dravono.apps.android.ui.filter.FilterViewModel
import com.dravono.apps.android.ui.myvisit.MyVisitsConfig
import com.dravono.apps.android.ui.person.list.sort.SortType
import com.dravono.apps.android.ui.person.model.AttendeesPage
import com.dravono.apps.core.data.api.EventApi
import com.dravono.apps.core.ui.base.list.ListViewState
import com.dravono.apps.core.ui.model.PeopleType
import com.dravono.apps.core.ui.model.Person
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import shared.ui.core.app.features.sections.people.PeopleListItem

/**
 * A list state that also says whether My Visits is on, whether the user is shown to others, and an
 * optional message.
 */
class PeopleListState(
    items: List<PeopleListItem>,
    isLoading: Boolean = false,
    error: Throwable? = null,
    val isMyVisitsEnabled: Boolean = false,
    val isVisibilityChecked: Boolean = false,
    val message: String? = null
) : ListViewState<PeopleListItem>(items, isLoading, error)

/** The event's name, and its own order of the people ([sort]). */
class EventLiveData : MutableLiveData<String>() {
    var sort = SortType.DEFAULT
}

/** The people of an event view in the chosen [sortType], narrowed by the view's filters, a page at a time. */
class PeopleListViewModel(private val api: EventApi) : FilterViewModel() {

    lateinit var viewId: String
        private set
    private lateinit var eventId: String
    var sortType = SortType.DEFAULT
    val eventLiveData = EventLiveData()
    private var people = emptyList<Person>()
    private var page: AttendeesPage? = null
    private var visible = false
    private var loading: Disposable? = null
    private var visibility: Disposable? = null

    fun init(eventId: String, viewId: String, filterCommunicator: FilterCommunicator) {
        // Only the first call takes effect, so a screen that calls it again on the same ViewModel
        // keeps the pages already loaded.
        if (this::viewId.isInitialized) return
        this.eventId = eventId
        this.viewId = viewId
        this.filterCommunicator = filterCommunicator
        filterList(viewId)
    }

    fun setEventInfo(eventId: String, eventName: String) {
        eventLiveData.value = eventName
    }

    fun getItems() = people.map { PeopleListItem(it) }

    /** Those online now (when anyone is), and matches by the user's criteria. */
    fun getPeopleTypes(): List<PeopleType> = page?.let {
        // With onlineCount 3 this gives ONLINE then MATCHMAKING; with 0, only MATCHMAKING; before
        // any page, an empty list.
        listOfNotNull(PeopleType.ONLINE.takeIf { _ -> it.onlineCount > 0 }, PeopleType.MATCHMAKING)
    }.orEmpty()

    override fun refresh() = load(null)

    fun loadMore() {
        // Does nothing while a call is running or when the last page has no next cursor, which
        // ends the paging.
        if (loading == null) page?.nextCursor?.let { load(it) }
    }

    private fun load(cursor: String?) {
        loading?.dispose()
        loading = api.attendees(eventId, viewId, sortType.name, cursor, PAGE_SIZE, filters).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ answer ->
                loading = null
                // The first page replaces the list and later pages are appended: with PAGE_SIZE 5,
                // a first answer of 5 and one loadMore give 10 people.
                people = if (cursor == null) answer.items else people + answer.items
                page = answer
                visible = answer.visible
                // The answer's sort must be a SortType name; valueOf throws for any other.
                eventLiveData.sort = SortType.valueOf(answer.sort)
                emit()
            }, {
                // Clearing it lets loadMore retry after a failed page; the people loaded so far
                // stay in the state.
                loading = null
                emit(error = it)
            })
        // Emitted once the call is held in [loading], so a list that asks for more while it redraws waits for it.
        emit(isLoading = true)
    }

    /** Shows the user to the other attendees, or hides them, and tells the backend's answer. */
    fun updateVisibility(eventId: String, visible: Boolean) {
        visibility = api.setVisibility(eventId, mapOf("visible" to visible)).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ answer ->
                this.visible = answer.visible
                emit(message = answer.message)
            }, { emit(error = it) })
    }

    fun getMyVisitsConfig(): MyVisitsConfig? = page?.myVisit?.toConfig()

    fun canToggleVisibility() = page?.visibilityToggle == true

    fun isAttendeesVisible() = page?.attendeesVisible == true

    /**
     * Every state is rebuilt from the current people, page and visibility, so a message or error
     * appears in one state only and is gone from the next.
     */
    private fun emit(isLoading: Boolean = false, error: Throwable? = null, message: String? = null) =
        setState(PeopleListState(getItems(), isLoading, error, page?.myVisit != null, visible, message))

    override fun onCleared() {
        super.onCleared()
        loading?.dispose()
        visibility?.dispose()
    }

    private companion object {
        const val PAGE_SIZE = 5
    }
}
