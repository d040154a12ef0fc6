package com.dravono.apps.android.ui.person.model

import com.dravono.apps.android.ui.product.MyVisitJson
import com.dravono.apps.core.ui.model.Person

/** A page of an event view's people, with the event's sort, who is online and what the user may change. */
class AttendeesPage(
    val items: List<Person>,
    val nextCursor: String?,
    val sort: String,
    val onlineCount: Int,
    val visible: Boolean,
    val visibilityToggle: Boolean,
    val attendeesVisible: Boolean,
    val myVisit: MyVisitJson?
)

class VisibilityAnswer(val visible: Boolean, val message: String?)

/** The criteria the user looks for in matches ([lookingFor]) among the event's [options]. */
class MatchmakingCriteria(val options: List<String>?, val lookingFor: List<String>)
