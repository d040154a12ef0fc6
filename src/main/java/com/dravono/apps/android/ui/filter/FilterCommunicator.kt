package com.dravono.apps.android.ui.filter

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * Carries the filters chosen in a list screen's filter bar to the list's view model. A list is
 * keyed by its event view id (or another id it is opened for); its filters are backend query
 * parameters by name (such as `q` for a search text), empty when none is chosen.
 */
class FilterCommunicator {

    private val filtersByList = HashMap<String, BehaviorSubject<Map<String, String>>>()

    /** The filters of the list [listId]: the current ones at once, then each change. */
    fun filters(listId: String): Observable<Map<String, String>> = subject(listId)

    fun setFilters(listId: String, filters: Map<String, String>) = subject(listId).onNext(filters)

    @Synchronized
    private fun subject(listId: String) =
        filtersByList.getOrPut(listId) { BehaviorSubject.createDefault(emptyMap()) }
}
