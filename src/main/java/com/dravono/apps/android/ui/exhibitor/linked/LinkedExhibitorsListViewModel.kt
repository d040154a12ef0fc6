/*
 * Reuses the exhibitor list's loading and display but fetches the exhibitors linked to one
 * exhibitor instead of a filtered event view.
 */
package com.dravono.apps.android.ui.exhibitor.linked

import com.dravono.apps.android.ui.exhibitor.list.ExhibitorsListViewModel
import com.dravono.apps.core.data.api.EventApi
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem
import io.reactivex.Single

/** The exhibitors linked to one exhibitor of the event [eventId]. */
class LinkedExhibitorsListViewModel(api: EventApi, eventId: String) : ExhibitorsListViewModel(api) {

    private lateinit var exhibitorId: String

    init {
        this.eventId = eventId
    }

    /**
     * Only the first call sets the id and starts filterList; later calls are ignored.
     */
    fun setExhibitorId(exhibitorId: String) {
        if (this::exhibitorId.isInitialized) return
        this.exhibitorId = exhibitorId
        filterList(exhibitorId)
    }

    /**
     * Reads the lateinit exhibitorId, which throws if setExhibitorId has not run. A missing name
     * becomes an empty string.
     */
    override fun load(): Single<List<ExhibitorItem>> = api.linkedExhibitors(exhibitorId, null, 200).map { page ->
        page.items.map { ExhibitorItem(it.id, eventId, it.name.orEmpty(), it.image, it.subtitle, it.location, it.bookmarked) }
    }
}
