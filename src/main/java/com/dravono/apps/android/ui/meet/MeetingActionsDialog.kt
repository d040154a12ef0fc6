package com.dravono.apps.android.ui.meet

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.core.ui.adapter.vh.meeting.MeetingItem
import com.dravono.apps.core.ui.adapter.vh.meeting.MeetingStatus
import com.dravono.apps.core.ui.model.Person

/**
 * The actions on one meeting, reported to [MeetingActionListener]: open it, accept it (a pending
 * request the user received, when the caller gives the [MeetingItem]), and cancel it (a meeting
 * the user asked for) or decline it (one asked of them).
 */
class MeetingActionsDialog : DialogFragment() {

    /** What the screens that open the dialog hear back; each overrides the answers it acts on. */
    interface MeetingActionListener {
        fun onMeetingClicked(meetingId: String) {}
        /** The meeting was cancelled or declined; so are the next two. */
        fun onMeetingActionSelected(meetingId: String) {}
        fun onMeetingCancelled(meetingId: String) {}
        fun onMeetingRemoved(meeting: MeetingItem) {}
        /** [meeting] with the status the user gave it. */
        fun onMeetingUpdated(meeting: MeetingItem) {}
    }

    private var listener: MeetingActionListener? = null
    private var meeting: MeetingItem? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val meetingId = args.getString(MEETING_ID)!!
        val listener = listener ?: parentFragment as MeetingActionListener
        val meeting = meeting
        val actions = mutableListOf<Pair<Int, () -> Unit>>(R.string.meeting_open to { listener.onMeetingClicked(meetingId) })
        if (meeting != null && !args.getBoolean(SENT_BY_USER) && meeting.status == MeetingStatus.PENDING) {
            actions += R.string.meeting_accept to { listener.onMeetingUpdated(meeting.copy(status = MeetingStatus.CONFIRMED)) }
        }
        actions += (if (args.getBoolean(SENT_BY_USER)) R.string.meeting_cancel else R.string.meeting_decline) to {
            listener.onMeetingActionSelected(meetingId)
            listener.onMeetingCancelled(meetingId)
            meeting?.let(listener::onMeetingRemoved)
        }
        return AlertDialog.Builder(requireContext())
            .setTitle((args.getSerializable(PERSON) as Person?)?.name)
            .setItems(actions.map { getString(it.first) }.toTypedArray()) { _, which -> actions[which].second() }
            .create()
    }

    companion object {
        private const val MEETING_ID = "meeting_id"
        private const val PERSON = "person"
        private const val SENT_BY_USER = "sent_by_user"

        /** [sentByUser]: the user asked for the meeting. [meeting], when given, can be accepted; [position] is the row's. */
        @JvmStatic
        @JvmOverloads
        fun newInstance(
            meetingId: String,
            person: Person?,
            listener: MeetingActionListener,
            sentByUser: Boolean = false,
            position: Int = 0,
            meeting: MeetingItem? = null
        ): MeetingActionsDialog = MeetingActionsDialog().apply {
            arguments = bundleOf(MEETING_ID to meetingId, PERSON to person, SENT_BY_USER to sentByUser)
            this.listener = listener
            this.meeting = meeting
        }
    }
}
