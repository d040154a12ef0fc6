/*
 * Opens one person-to-person chat room. newIntent packs the user, event, title and meeting flag as
 * extras, and onCreate turns them into a ChatRoomConfig with no room id, no discussion and the
 * title shown, then hands it to a ChatRoomFragment that fills the screen.
 */
package com.dravono.apps.feature.chat.chatroom

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** The chat room with the user [EXTRA_USER_ID] in the event [EXTRA_EVENT_ID]. */
class ChatRoomActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a first start: after recreation the fragment manager restores the fragment
        // already added, and adding it again would stack a second one.
        if (savedInstanceState == null) {
            val config = ChatRoomConfig(
                null, intent.getStringExtra(EXTRA_USER_ID), intent.getStringExtra(EXTRA_EVENT_ID),
                intent.getStringExtra(EXTRA_NAME), false, intent.getBooleanExtra(EXTRA_FROM_MEETING, false), true
            )
            supportFragmentManager.beginTransaction().replace(android.R.id.content, ChatRoomFragment.newInstance(config)).commit()
        }
    }

    companion object {
        const val EXTRA_USER_ID = "user_id"
        const val EXTRA_EVENT_ID = "event_id"
        const val EXTRA_NAME = "name"
        const val EXTRA_FROM_MEETING = "chat_opened_from_meeting"

        /**
         * JvmOverloads gives Java callers overloads that leave off the name and the meeting flag,
         * which then default to null and false.
         */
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
