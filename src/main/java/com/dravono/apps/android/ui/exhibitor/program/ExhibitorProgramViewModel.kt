/*
 * Loads an exhibitor's sessions of one format and keeps them in programs, from which every state
 * is built. Because of that, a bookmark toggle can patch one row without a reload. init stores the
 * exhibitor and format once and starts the first load. Requests from refresh and toggleBookmark go
 * into one CompositeDisposable, which is cleared when the view model ends.
 */
package com.dravono.apps.android.ui.exhibitor.program

import com.dravono.apps.core.data.api.EventApi
import com.dravono.apps.core.ui.adapter.program.Program
import com.dravono.apps.core.ui.adapter.program.ProgramFormat
import com.dravono.apps.core.ui.adapter.program.ProgramListState
import com.dravono.apps.core.ui.base.BaseViewModel
import com.dravono.apps.core.ui.base.list.ListViewState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/** An exhibitor's sessions of one format, from the backend; a bookmark toggles there. */
class ExhibitorProgramViewModel(private val api: EventApi) : BaseViewModel() {

    private lateinit var exhibitorId: String
    private lateinit var programFormat: ProgramFormat
    private var programs: List<Program> = emptyList()
    private val disposables = CompositeDisposable()

    fun init(exhibitorId: String, programFormat: ProgramFormat) {
        if (this::exhibitorId.isInitialized) return
        this.exhibitorId = exhibitorId
        this.programFormat = programFormat
        refresh()
    }

    override fun refresh() {
        // The loading state shows the previous rows, which are empty on the first load.
        setState(ListViewState<ProgramListState>(programs, isLoading = true))
        disposables.add(api.exhibitorProgram(exhibitorId, programFormat).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ page -> programs = page.items; setState(ListViewState<ProgramListState>(programs)) },
                { programs = emptyList(); setState(ListViewState<ProgramListState>(programs, error = it)) }))
    }

    fun toggleBookmark(program: Program) {
        disposables.add(api.toggleProgramBookmark(program.id).observeOn(AndroidSchedulers.mainThread()).subscribe({ changed ->
            programs = programs.map { if (it.id == changed.id) it.copy(bookmarked = changed.bookmarked) else it }
            setState(ListViewState<ProgramListState>(programs))
        }, { setState(ListViewState<ProgramListState>(programs, error = it)) }))
    }

    override fun onCleared() = disposables.clear()
}
