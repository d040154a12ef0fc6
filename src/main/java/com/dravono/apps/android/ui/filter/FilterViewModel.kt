package com.dravono.apps.android.ui.filter

import com.dravono.apps.core.ui.base.BaseViewModel
import io.reactivex.disposables.Disposable

/** A list's view model whose rows the filters chosen for the list narrow: it loads again on each change. */
abstract class FilterViewModel : BaseViewModel() {

    lateinit var filterCommunicator: FilterCommunicator

    /** The filters chosen for the list, as backend query parameters. */
    protected var filters: Map<String, String> = emptyMap()
        private set

    private var filtering: Disposable? = null

    /** Loads the list [listId] now, and again with each change of its filters. */
    protected fun filterList(listId: String) {
        filtering?.dispose()
        filtering = filterCommunicator.filters(listId).subscribe {
            filters = it
            refresh()
        }
    }

    override fun onCleared() {
        filtering?.dispose()
    }
}
