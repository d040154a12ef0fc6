/*
 * Base class for the My Visit list tabs: a subclass supplies load(), and setEventId starts the
 * first refresh. Each refresh first shows the current rows with isLoading set, then replaces them
 * with the loaded rows. All subscriptions go through run, which delivers results on the main
 * thread and turns any error into an empty list carrying that error. The subscriptions are kept in
 * one CompositeDisposable, which onCleared disposes. Subclasses reshape rows by overriding state.
 */
package com.dravono.apps.android.ui.myvisit

import com.dravono.apps.core.data.api.EventApi
import com.dravono.apps.core.ui.base.BaseViewModel
import com.dravono.apps.core.ui.base.list.ListViewState
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import java.util.Locale

/** A My Visit tab: the rows [load] gives for [eventId]; every change on the backend loads them again. */
abstract class MyVisitListViewModel<T>(protected val api: EventApi) : BaseViewModel() {

    lateinit var eventId: String
        private set

    private val disposables = CompositeDisposable()

    protected abstract fun load(): Single<List<T>>

    protected open fun state(items: List<T>, isLoading: Boolean = false, error: Throwable? = null): ListViewState<T> =
        ListViewState(items, isLoading, error)

    fun setEventId(eventId: String) {
        // Only the first id is taken; later calls return without reloading, so the tab stays on
        // its first event.
        if (this::eventId.isInitialized) return
        this.eventId = eventId
        refresh()
    }

    @Suppress("UNCHECKED_CAST")
    override fun refresh() {
        // Keeps the rows already shown while loading, or an empty list before the first load, so a
        // reload does not blank the list.
        setState(state((state.value as ListViewState<T>?)?.items.orEmpty(), isLoading = true))
        run(load()) { setState(state(it)) }
    }

    /** Makes [change] on the backend, then loads the rows again. */
    protected fun change(change: Single<*>) = run(change) { refresh() }

    protected fun <R : Any> run(single: Single<R>, onSuccess: (R) -> Unit) {
        disposables.add(single.observeOn(AndroidSchedulers.mainThread()).subscribe(onSuccess) { setState(state(emptyList(), error = it)) })
    }

    override fun onCleared() = disposables.dispose()
}

/** A day's header text, as "Friday 18 December". */
fun dayLabel(date: ZonedDateTime): String = date.withZoneSameInstant(ZoneId.systemDefault())
    .format(DateTimeFormatter.ofPattern("EEEE d MMMM", Locale.getDefault()))
