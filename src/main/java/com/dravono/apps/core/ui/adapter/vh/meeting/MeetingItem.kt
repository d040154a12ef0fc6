package com.dravono.apps.core.ui.adapter.vh.meeting

import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem
import com.dravono.apps.core.ui.model.Person
import org.threeten.bp.ZonedDateTime

/** A meeting of the user with [person], requested by one of them ([direction]). */
data class MeetingItem(
    val id: String,
    val person: Person?,
    val direction: MeetingDirection,
    val status: MeetingStatus,
    val startDate: ZonedDateTime,
    val endDate: ZonedDateTime,
    val exhibitor: ExhibitorItem? = null
)

/** Whether the user sent the meeting request or received it. */
enum class MeetingDirection { SENT, RECEIVED }

enum class MeetingStatus { PENDING, CONFIRMED, DECLINED, CANCELLED }

/** The feedback row of a meeting that has taken place. */
data class MeetingFeedbackItem(val meeting: MeetingItem)
