/*
 * Binds one meeting row: the time span, the person and the exhibitor, a status text, and buttons
 * whose taps go to Callbacks with the meeting. Accept and decline show only for a received request
 * that is still pending, and the hairline above shows on every row but the first. Every listener
 * is set again on each bind, so a reused row reports its current meeting.
 */
package com.dravono.apps.core.ui.adapter.vh.meeting

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem
import com.dravono.apps.core.ui.base.recycler.BaseViewHolder
import com.dravono.apps.core.ui.model.Person
import com.dravono.apps.core.ui.theme.coloring.Coloring
import com.dravono.apps.core.ui.utils.date.DateFormatStyle

/**
 * A meeting of the user's: its time, the person and exhibitor (each tappable), its status, accept
 * and decline while a received request waits, chat, and the options of [Callbacks.onMeetingOptionsClicked].
 */
class BookedMeetingViewHolder(view: View, private val callbacks: Callbacks, private val showDate: Boolean) :
    BaseViewHolder<MeetingItem>(view) {

    interface Callbacks {
        fun onMeetingAcceptClicked(meeting: MeetingItem)
        fun onMeetingDeclineClicked(meeting: MeetingItem)
        fun onMeetingChatClicked(meeting: MeetingItem)
        fun onMeetingOptionsClicked(meeting: MeetingItem, position: Int)
        /**
         * Person and exhibitor taps have empty defaults, so an implementer need override only the
         * four meeting actions.
         */
        fun onPersonClicked(person: Person) {}
        fun onExhibitorClicked(exhibitor: ExhibitorItem) {}
    }

    /** The hairline above the row, shown below another row. */
    val separator: View = view.findViewById(R.id.separator)
    private val time: TextView = view.findViewById(R.id.time)
    private val person: TextView = view.findViewById(R.id.person)
    private val exhibitor: TextView = view.findViewById(R.id.exhibitor)
    private val status: TextView = view.findViewById(R.id.status)
    private val accept: Button = view.findViewById(R.id.acceptButton)
    private val decline: Button = view.findViewById(R.id.declineButton)
    private val chat: Button = view.findViewById(R.id.chatButton)
    private val options: Button = view.findViewById(R.id.optionsButton)

    override fun bind(item: MeetingItem, coloring: Coloring) {
        // With showDate the start carries its full date, else only its time; the end is always
        // shown as a time only.
        val style = if (showDate) DateFormatStyle.DATE_FULL_YEAR else DateFormatStyle.TIME_ONLY
        time.text = "${dateFormatter.format(item.startDate, style)} – ${dateFormatter.format(item.endDate, DateFormatStyle.TIME_ONLY)}"
        time.setTextColor(coloring.primaryColor)
        person.text = item.person?.name
        // On a row with no person the tap does nothing, because the click reads the person through
        // ?.let.
        person.setOnClickListener { item.person?.let(callbacks::onPersonClicked) }
        exhibitor.text = item.exhibitor?.name
        exhibitor.visibility = if (item.exhibitor != null) View.VISIBLE else View.GONE
        exhibitor.setOnClickListener { item.exhibitor?.let(callbacks::onExhibitorClicked) }
        // Any status other than CONFIRMED, including DECLINED and CANCELLED, shows the pending
        // text.
        status.setText(if (item.status == MeetingStatus.CONFIRMED) R.string.meeting_confirmed else R.string.meeting_pending)
        // Only a RECEIVED request that is still PENDING waits on the user; a SENT pending request
        // or a confirmed one hides both buttons.
        val waiting = item.direction == MeetingDirection.RECEIVED && item.status == MeetingStatus.PENDING
        listOf(accept, decline).forEach {
            it.visibility = if (waiting) View.VISIBLE else View.GONE
            it.setTextColor(coloring.accentColor)
        }
        accept.setOnClickListener { callbacks.onMeetingAcceptClicked(item) }
        decline.setOnClickListener { callbacks.onMeetingDeclineClicked(item) }
        listOf(chat, options).forEach { it.setTextColor(coloring.primaryTextColor) }
        chat.setOnClickListener { callbacks.onMeetingChatClicked(item) }
        // adapterPosition is read inside the listener, so the position passed is the row's
        // position at the moment of the tap.
        options.setOnClickListener { callbacks.onMeetingOptionsClicked(item, adapterPosition) }
        // Here adapterPosition is read during bind: the row at position 0 hides the separator.
        separator.visibility = if (adapterPosition > 0) View.VISIBLE else View.GONE
    }
}
