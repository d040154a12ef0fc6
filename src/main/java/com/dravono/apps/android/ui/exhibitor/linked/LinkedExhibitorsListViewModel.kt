package com.dravono.apps.android.ui.exhibitor.linked

import com.dravono.apps.android.ui.exhibitor.list.ExhibitorsListViewModel
import com.dravono.apps.core.data.api.EventApi

/** The exhibitors linked to one exhibitor of the event [eventId]. */
class LinkedExhibitorsListViewModel(api: EventApi, eventId: String) : ExhibitorsListViewModel(api) {

    private lateinit var exhibitorId: String

    init {
        this.eventId = eventId
    }

    fun setExhibitorId(exhibitorId: String) {
        if (this::exhibitorId.isInitialized) return
        this.exhibitorId = exhibitorId
        filterList(exhibitorId)
    }

    override fun load() = api.linkedExhibitors(exhibitorId)
}
