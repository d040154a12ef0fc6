package com.dravono.apps.android.ui.myvisit.slots

import com.dravono.apps.android.ui.myvisit.MyVisitListViewModel
import com.dravono.apps.android.ui.myvisit.dayLabel
import com.dravono.apps.core.data.api.EventApi
import com.dravono.apps.core.data.api.Page
import com.dravono.apps.core.ui.adapter.vh.meeting.MeetingDirection
import com.dravono.apps.core.ui.adapter.vh.meeting.MeetingItem
import com.dravono.apps.core.ui.adapter.vh.meeting.MeetingStatus
import com.dravono.apps.core.ui.base.list.ListViewState
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import org.threeten.bp.ZonedDateTime

class BookedMeetingItem(val meeting: MeetingItem) : MyMeetingsItem

object SkeletonItem : MyMeetingsItem

/** The switch row: checked while empty slots show. */
class EmptySlotsItem(val isChecked: Boolean) : MyMeetingsItem

/** The meetings list with the team meeting's link and its meetings' count, when the user's team has one. */
class MyMeetingsState(
    items: List<MyMeetingsItem>, isLoading: Boolean = false, error: Throwable? = null,
    val teamMeeting: String? = null, val teamMeetingInfo: Int = 0
) : ListViewState<MyMeetingsItem>(items, isLoading, error)

/** A day of the user's slots, as the backend lists them. */
class SlotDay(val date: String, val allAvailable: Boolean, val slots: List<Slot>) {
    class Slot(val id: String, val startDate: ZonedDateTime, val endDate: ZonedDateTime, val available: Boolean)
}

class TeamMeeting(val url: String, val meetingCount: Int)

class MeetingsPage(val items: List<MeetingItem>, val teamMeeting: TeamMeeting?)

/**
 * The user's pending and confirmed meetings and their slots, by day under a header that toggles
 * the day's availability; empty slots hide while [isEmptySlotsHidden]. Every change is made on the backend.
 */
class MyMeetingsViewModel(api: EventApi) : MyVisitListViewModel<MyMeetingsItem>(api) {

    var isEmptySlotsHidden = false
        set(value) {
            if (field == value) return
            field = value
            setState(state(rows()))
        }

    private var days: List<SlotDay> = emptyList()
    private var meetings = MeetingsPage(emptyList(), null)

    override fun load(): Single<List<MyMeetingsItem>> =
        Single.zip(api.slotDays(eventId), api.meetings(eventId), BiFunction { days: Page<SlotDay>, meetings: MeetingsPage ->
            this.days = days.items
            this.meetings = MeetingsPage(meetings.items.map { it.copy(exhibitor = it.exhibitor?.copy(eventId = eventId)) }, meetings.teamMeeting)
            rows()
        })

    override fun state(items: List<MyMeetingsItem>, isLoading: Boolean, error: Throwable?) =
        MyMeetingsState(if (isLoading && items.isEmpty()) listOf(SkeletonItem) else items, isLoading, error,
            meetings.teamMeeting?.url, meetings.teamMeeting?.meetingCount ?: 0)

    private fun rows(): List<MyMeetingsItem> {
        val booked = meetings.items.filter { it.status == MeetingStatus.PENDING || it.status == MeetingStatus.CONFIRMED }
        val dates = (days.map { it.date } + booked.map { it.startDate.toLocalDate().toString() }).toSortedSet()
        return dates.flatMap { date ->
            val day = days.firstOrNull { it.date == date }
            val slots = if (isEmptySlotsHidden) emptyList() else day?.slots.orEmpty()
                .map { SlotItem(it.id, it.startDate, it.endDate, it.available) }
            val rows = (booked.filter { it.startDate.toLocalDate().toString() == date }.map(::BookedMeetingItem) + slots)
                .sortedBy { if (it is SlotItem) it.startTime else (it as BookedMeetingItem).meeting.startDate }
            if (rows.isEmpty()) rows
            else listOf(DayHeaderItem(dayLabel(rows.first().let { (it as? SlotItem)?.startTime ?: (it as BookedMeetingItem).meeting.startDate }),
                day?.allAvailable, date)) + rows
        }
    }

    private fun slotsChanged(change: Single<Page<SlotDay>>) = run(change) {
        days = it.items
        setState(state(rows()))
    }

    fun toggleSlot(slot: SlotItem) = slotsChanged(api.toggleSlot(eventId, slot.slotId))

    fun toggleDay(day: DayHeaderItem) = slotsChanged(api.toggleSlotDay(eventId, day.date))

    fun handlePrimaryAction(meeting: MeetingItem) = change(api.answerMeeting(meeting.id, "accept"))

    fun handleSecondaryAction(meeting: MeetingItem) = change(api.answerMeeting(meeting.id, "decline"))

    /** The meeting actions dialog's answer: the user cancels a meeting they asked for, or declines one asked of them. */
    fun handleMeetingAction(meetingId: String) = change(api.answerMeeting(meetingId,
        if (meetings.items.firstOrNull { it.id == meetingId }?.direction == MeetingDirection.SENT) "cancel" else "decline"))
}
