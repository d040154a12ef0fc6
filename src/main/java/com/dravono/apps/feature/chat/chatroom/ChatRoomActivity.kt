package com.dravono.apps.feature.chat.chatroom

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/** The chat room with the user [EXTRA_USER_ID] in the event [EXTRA_EVENT_ID]. */
class ChatRoomActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_USER_ID = "user_id"
        const val EXTRA_EVENT_ID = "event_id"
        const val EXTRA_NAME = "name"
        const val EXTRA_FROM_MEETING = "chat_opened_from_meeting"

        @JvmStatic
        @JvmOverloads
        fun newIntent(
            context: Context,
            userId: String,
            eventId: String?,
            name: String? = null,
            chatOpenedFromMeeting: Boolean = false
        ): Intent = Intent(context, ChatRoomActivity::class.java)
            .putExtra(EXTRA_USER_ID, userId)
            .putExtra(EXTRA_EVENT_ID, eventId)
            .putExtra(EXTRA_NAME, name)
            .putExtra(EXTRA_FROM_MEETING, chatOpenedFromMeeting)
    }
}
