/*
 * Loads the people saved in My Visit for the event and turns each item of the returned page into a
 * PersonListItem row. Loading and error states come from the base class.
 */
package com.dravono.apps.android.ui.myvisit.attendees

import com.dravono.apps.android.ui.myvisit.MyVisitListViewModel
import com.dravono.apps.core.data.api.EventApi
import io.reactivex.Single
import shared.design.base.core.ui.components.people.PeopleListItem
import shared.design.base.core.ui.components.people.PersonListItem

/** The people the user saved (connected with) in the event. */
class AttendeesViewModel(api: EventApi) : MyVisitListViewModel<PeopleListItem>(api) {
    override fun load(): Single<List<PeopleListItem>> = api.myVisitPeople(eventId).map { page -> page.items.map(::PersonListItem) }
}
