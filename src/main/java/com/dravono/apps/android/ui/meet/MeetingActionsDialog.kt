package com.dravono.apps.android.ui.meet

import androidx.fragment.app.DialogFragment
import com.dravono.apps.core.ui.adapter.vh.meeting.MeetingItem
import com.dravono.apps.core.ui.model.Person

/** The actions on one meeting (open, update, cancel or remove it), reported to [MeetingActionListener]. */
class MeetingActionsDialog : DialogFragment() {

    /** What the screens that open the dialog hear back; each overrides the answers it acts on. */
    interface MeetingActionListener {
        fun onMeetingClicked(meetingId: String) {}
        fun onMeetingActionSelected(meetingId: String) {}
        fun onMeetingCancelled(meetingId: String) {}
        fun onMeetingUpdated(meeting: MeetingItem) {}
        fun onMeetingRemoved(meeting: MeetingItem) {}
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(
            meetingId: String,
            person: Person?,
            listener: MeetingActionListener,
            sentByUser: Boolean = false,
            position: Int = 0
        ): MeetingActionsDialog = MeetingActionsDialog()
    }
}
