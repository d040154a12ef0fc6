package com.dravono.apps.android.ui.notification

import com.dravono.apps.android.ui.notification.requests.model.NotificationRequest
import com.dravono.apps.core.data.api.EventApi
import com.dravono.apps.core.ui.base.BaseViewModel
import com.dravono.apps.core.ui.base.list.ListViewState
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Loads the event's notifications: request groups and headers, or with [type] only the requests of
 * that group. Accepting or removing a request answers it on the backend, then loads again.
 */
class NotificationsViewModel(private val api: EventApi, val eventId: String) : BaseViewModel() {

    private val gson = Gson()
    private val disposables = CompositeDisposable()
    private var type: String? = null

    /** The groups as loaded last. */
    var groups: List<NotificationGroup> = emptyList()
        private set

    /** Lists the notifications, or only the requests of the group [type]; loads once. */
    fun init(type: String?) {
        if (state.value != null) return
        this.type = type
        refresh()
    }

    override fun refresh() {
        val last = state.value as ListViewState<*>?
        setState(ListViewState(last?.items.orEmpty(), isLoading = true))
        disposables.add(api.notifications(eventId).observeOn(AndroidSchedulers.mainThread()).subscribe({ page ->
            val rows = page.items.map {
                if (it.has("requests")) gson.fromJson(it, NotificationGroup::class.java) else gson.fromJson(it, NotificationHeaderItem::class.java)
            }
            groups = rows.filterIsInstance<NotificationGroup>()
            setState(ListViewState(type?.let { groupType -> groups.firstOrNull { it.type == groupType }?.items.orEmpty() } ?: rows))
        }, { setState(ListViewState(last?.items.orEmpty(), error = it)) }))
    }

    fun accept(request: NotificationRequest) = answer(request, "accept")

    fun remove(request: NotificationRequest) = answer(request, "decline")

    private fun answer(request: NotificationRequest, action: String) {
        val call = if (request.isMeeting) api.answerMeeting(request.id, action).ignoreElement() else api.answerConnectionRequest(request.id, action)
        disposables.add(call.observeOn(AndroidSchedulers.mainThread()).subscribe(::refresh) { refresh() })
    }

    /** The requests of [request]'s kind, as the group shows them. */
    fun requestsLike(request: NotificationRequest): List<NotificationRequest> =
        groups.flatMap { it.items }.filter { it.kind == request.kind }

    override fun onCleared() {
        disposables.dispose()
    }
}
