package app.ui.common.adapter.people.list.members

import com.dravono.apps.core.ui.model.Person

/** A row of a team list: one of its people. */
data class MembersListState(val person: Person)
