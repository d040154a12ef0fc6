/*
 * Builds the personal schedule from the entries the backend returns for the event and the showPast
 * flag. The schedule starts with the past switch row; then each day's header is followed by its
 * entries, turned by toItem into session or meeting rows. Bookmark toggles and meeting answers go
 * through change, which calls the backend and then reloads. Flipping showPast reloads as well.
 */
package com.dravono.apps.android.ui.myvisit.schedule

import com.dravono.apps.android.ui.myvisit.MyVisitListViewModel
import com.dravono.apps.android.ui.myvisit.dayLabel
import com.dravono.apps.core.data.api.EventApi
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem
import com.dravono.apps.core.ui.adapter.program.Program
import com.dravono.apps.core.ui.adapter.program.ProgramFormat
import com.dravono.apps.core.ui.adapter.vh.meeting.MeetingDirection
import com.dravono.apps.core.ui.adapter.vh.meeting.MeetingItem
import com.dravono.apps.core.ui.adapter.vh.meeting.MeetingStatus
import com.dravono.apps.core.ui.base.list.ListViewState
import com.dravono.apps.core.ui.base.recycler.section.SectionHeader
import com.dravono.apps.core.ui.model.Person
import org.threeten.bp.ZonedDateTime

/** A session's row of the schedule. */
class PersonItem(val model: Program) : ScheduleItem

class BookedMeetingItem(val meeting: MeetingItem) : ScheduleItem

object SkeletonItem : ScheduleItem

/** A day's header. */
class HeaderItem(override val title: String) : ScheduleItem, SectionHeader

/** A session or a meeting of the schedule, as the backend lists them ([kind] "program" or "meeting"). */
class ScheduleEntry(
    val kind: String, val id: String, val title: String?, val startDate: ZonedDateTime, val endDate: ZonedDateTime,
    val format: ProgramFormat?, val place: String?, val bookmarked: Boolean, val speakers: List<Person>?, val exhibitors: List<ExhibitorItem>?,
    val person: Person?, val direction: MeetingDirection?, val status: MeetingStatus?, val exhibitor: ExhibitorItem?
) {
    /**
     * Any kind other than "meeting" becomes a session row. A meeting row asserts direction and
     * status are present; a session row asserts the title is. Each linked exhibitor gets the event
     * id copied in.
     */
    fun toItem(eventId: String): ScheduleItem = if (kind == "meeting")
        BookedMeetingItem(MeetingItem(id, person, direction!!, status!!, startDate, endDate, exhibitor?.copy(eventId = eventId)))
    else PersonItem(Program(id, title!!, startDate, endDate, format ?: ProgramFormat.UNKNOWN, place, bookmarked,
        speakers.orEmpty(), exhibitors.orEmpty().map { it.copy(eventId = eventId) }))
}

/**
 * The user's bookmarked sessions and booked meetings by day, under the past switch; ended ones
 * only while [setShowPast] is on. Bookmarks and meeting answers change the backend.
 */
class ScheduleViewModel(api: EventApi) : MyVisitListViewModel<ScheduleItem>(api) {

    /**
     * Passed to every load and mirrored in the switch row's checked state.
     */
    private var showPast = false

    /**
     * Days follow the first-seen order of the entries, and entries keep their order within a day.
     * The day key is dayLabel's text in the device's zone, so entries are grouped by local day.
     */
    override fun load() = api.myVisitSchedule(eventId, showPast).map { page ->
        listOf<ScheduleItem>(ProgramItem(showPast)) + page.items.groupBy { dayLabel(it.startDate) }
            .flatMap { (day, entries) -> listOf(HeaderItem(day)) + entries.map { it.toItem(eventId) } }
    }

    /**
     * A loading state with no rows yet shows a single skeleton row. Otherwise the switch row is
     * rebuilt from the current showPast, so the rows kept during a reload already show the new
     * switch position.
     */
    override fun state(items: List<ScheduleItem>, isLoading: Boolean, error: Throwable?): ListViewState<ScheduleItem> =
        super.state(if (isLoading && items.isEmpty()) listOf(SkeletonItem)
        else items.map { if (it is ProgramItem) ProgramItem(showPast) else it }, isLoading, error)

    fun setShowPast(showPast: Boolean) {
        // Setting the value it already has does nothing, so repeating the switch state does not
        // reload.
        if (showPast == this.showPast) return
        this.showPast = showPast
        refresh()
    }

    fun toggleProgramBookmark(program: Program) = change(api.toggleProgramBookmark(program.id))

    /**
     * The answer word is sent to the backend as it stands; cancelMeeting takes a bare meeting id
     * instead of a MeetingItem.
     */
    fun acceptMeeting(meeting: MeetingItem) = change(api.answerMeeting(meeting.id, "accept"))

    fun declineMeeting(meeting: MeetingItem) = change(api.answerMeeting(meeting.id, "decline"))

    fun cancelMeeting(meetingId: String) = change(api.answerMeeting(meetingId, "cancel"))
}
