package com.dravono.apps.android.ui.person.connection

import com.dravono.apps.android.ui.person.list.list.OnlinePeopleViewModel
import com.dravono.apps.core.data.api.EventApi
import com.dravono.apps.core.data.api.Page

/** The people both the user and the person [init] names are connected to. */
class CommonConnectionsViewModel(private val api: EventApi, eventId: String) : OnlinePeopleViewModel(api, eventId) {

    fun init(userId: String) = load {
        api.commonConnections(userId, null, 100).map { page -> Page(page.items.map { it.toPerson() }, page.total, page.nextCursor) }
    }
}
