package com.dravono.apps.android.ui.program.list

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** Carries what the user does in a program list page to the screen holding the pages. */
class ProgramCommunicator {

    private val refreshes = PublishSubject.create<Unit>()
    private val scrollStates = PublishSubject.create<Int>()

    /** Each pull-to-refresh of a page. */
    val refreshRequests: Observable<Unit> get() = refreshes

    /** Each scroll-state change of a page's list (RecyclerView.SCROLL_STATE_...). */
    val scrollStateChanges: Observable<Int> get() = scrollStates

    fun onRefresh() = refreshes.onNext(Unit)

    fun onScrollStateChanged(state: Int) = scrollStates.onNext(state)
}
