/*
 * Hosts one chat room on the base list screen. Its ChatRoomConfig travels in the fragment
 * arguments, sets whether authors show, and is passed once to the view model, whose states
 * renderState draws. The send button hands trimmed text to the view model, and each state may set
 * the activity title and scrolls to the newest message.
 */
package com.dravono.apps.feature.chat.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.core.ui.base.list.BaseListFragment
import com.dravono.apps.core.ui.theme.coloring.Coloring

/** A chat room: its messages from the backend, and a box to send the user's message there. */
class ChatRoomFragment : BaseListFragment<ChatMessage, ChatRoomState, ChatRoomViewModel>() {

    companion object {
        private const val KEY_CONFIG = "config"

        fun newInstance(config: ChatRoomConfig) = ChatRoomFragment().apply { arguments = bundleOf(KEY_CONFIG to config) }
    }

    /**
     * Read from the arguments on first use, so it also works after recreation, when newInstance is
     * not called again.
     */
    private val config by lazy { requireArguments().getSerializable(KEY_CONFIG) as ChatRoomConfig }

    override val adapter by lazy { ChatMessagesAdapter(config.isDiscussion) }

    override val emptyTitleRes: Int get() = R.string.chat_no_messages

    /**
     * The provider returns the same view model across recreation, and init ignores every call
     * after the first, so the room loads once per view model.
     */
    override fun createViewModel(): ChatRoomViewModel =
        ViewModelProviders.of(this, viewModelFactory)[ChatRoomViewModel::class.java].apply { init(config) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_chat_room, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val input = view.findViewById<EditText>(R.id.messageInput)
        input.setHint(if (config.chatOpenedFromMeeting) R.string.chat_meeting_message_hint else R.string.chat_message_hint)
        view.findViewById<Button>(R.id.sendButton).setOnClickListener {
            // Blank input sends nothing; the box is cleared as soon as the text is handed over,
            // not when the backend answers.
            val text = input.text.toString().trim()
            if (text.isNotEmpty()) {
                viewModel.send(text)
                input.text = null
            }
        }
    }

    override fun renderState(state: ChatRoomState) {
        super.renderState(state)
        if (config.showsTitle) activity?.title = state.title
        // Messages come oldest first, so the last position is the newest; with 5 messages the list
        // scrolls to position 4.
        if (state.items.isNotEmpty()) recyclerView.scrollToPosition(state.items.size - 1)
    }

    override fun applyColoring(coloring: Coloring) {
        super.applyColoring(coloring)
        requireView().findViewById<Button>(R.id.sendButton).setTextColor(coloring.primaryColor)
    }
}
