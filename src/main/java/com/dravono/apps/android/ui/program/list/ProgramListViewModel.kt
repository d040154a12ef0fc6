package com.dravono.apps.android.ui.program.list

import com.dravono.apps.android.ui.filter.FilterCommunicator
import com.dravono.apps.android.ui.filter.FilterViewModel
import com.dravono.apps.core.data.api.EventApi
import com.dravono.apps.core.data.model.general.AggregationValue
import com.dravono.apps.core.data.model.general.CategoryItem
import com.dravono.apps.core.ui.adapter.program.Program
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.threeten.bp.ZonedDateTime

/**
 * The sessions of one tab of a program view, under the view's filters. The list starts at the
 * current session (the first not ended, else the last); earlier ones come [PAGE] at a time when
 * the user reaches the top.
 */
class ProgramListViewModel(private val api: EventApi) : FilterViewModel() {

    private lateinit var viewId: String
    private lateinit var eventId: String
    private lateinit var query: Map<String, String>
    private var programs: List<Program> = emptyList()
    private var firstShown = 0
    private var loading: Disposable? = null
    private var bookmarking: Disposable? = null

    fun initialize(viewId: String, eventId: String?, filterCommunicator: FilterCommunicator, day: ZonedDateTime, aggregation: AggregationValue) {
        if (this::viewId.isInitialized) return
        this.viewId = viewId
        this.eventId = eventId!!
        query = if (aggregation is CategoryItem) mapOf("category" to aggregation.id) else mapOf("day" to day.toLocalDate().toString())
        this.filterCommunicator = filterCommunicator
        filterList(viewId)
    }

    override fun refresh() {
        setState(ProgramListState(shown(), isLoading = true))
        loading?.dispose()
        loading = api.programs(eventId, viewId, filters + query).observeOn(AndroidSchedulers.mainThread()).subscribe({ page ->
            programs = page.items
            val now = ZonedDateTime.now()
            firstShown = programs.indexOfFirst { it.endDate.isAfter(now) }.takeIf { it >= 0 } ?: (programs.size - 1).coerceAtLeast(0)
            setState(ProgramListState(shown(), scrollPosition = 0))
        }, { setState(ProgramListState(emptyList(), error = it)) })
    }

    /** Shows up to [PAGE] earlier sessions above the list, which stays on the row it showed. */
    fun loadPreviousPrograms() {
        if (firstShown == 0 || (state.value as ProgramListState?)?.isLoading != false) return
        val added = firstShown.coerceAtMost(PAGE)
        firstShown -= added
        setState(ProgramListState(shown(), scrollPosition = added))
    }

    /** Bookmarks the session on the backend, or drops its bookmark. */
    fun selectProgram(program: Program) {
        bookmarking = api.toggleProgramBookmark(program.id).observeOn(AndroidSchedulers.mainThread()).subscribe({ changed ->
            programs = programs.map { if (it.id == changed.id) it.copy(bookmarked = changed.bookmarked) else it }
            setState(ProgramListState(shown()))
        }, { setState(ProgramListState(shown(), error = it)) })
    }

    private fun shown() = programs.drop(firstShown)

    override fun onCleared() {
        super.onCleared()
        loading?.dispose()
        bookmarking?.dispose()
    }

    companion object {
        const val PAGE = 10
    }
}
