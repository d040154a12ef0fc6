/*
 * Keeps one chat room's state. init stores the config once and loads; refresh reloads and send
 * posts a message, both through load, which shows loading over the previous messages and then
 * replaces them with the room the backend answers.
 */
package com.dravono.apps.feature.chat.chatroom

import com.dravono.apps.core.data.api.EventApi
import com.dravono.apps.core.ui.base.BaseViewModel
import com.dravono.apps.core.ui.base.list.ListViewState
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class ChatRoomState @JvmOverloads constructor(
    items: List<ChatMessage>,
    val title: String?,
    isLoading: Boolean = false,
    error: Throwable? = null
) : ListViewState<ChatMessage>(items, isLoading, error)

/** Loads a chat room's messages from the backend and sends the user's messages there. */
class ChatRoomViewModel(private val api: EventApi, private val appEventId: String) : BaseViewModel() {

    private val disposables = CompositeDisposable()
    private var config: ChatRoomConfig? = null
    /**
     * Starts as the config's room id and takes each answered room's id, so once a person's room is
     * found, later loads and sends use it by id.
     */
    private var roomId: String? = null

    fun init(config: ChatRoomConfig) {
        if (this.config != null) return
        this.config = config
        roomId = config.roomId
        refresh()
    }

    override fun refresh() {
        val config = config ?: return
        // Without a room id the person's room is asked for, in the config's event or else the
        // app's; such a config must carry a userId.
        load(roomId?.let { api.chatRoom(it) } ?: api.personChatRoom(config.eventId ?: appEventId, config.userId!!))
    }

    fun send(text: String) {
        // Until a room id is known, the message is dropped.
        val roomId = roomId ?: return
        load(api.sendMessage(roomId, mapOf("text" to text)))
    }

    private fun load(room: Single<ChatRoom>) {
        // Title example: config title "Anna" and no earlier state give "Anna"; an answer named
        // "Team" turns it to "Team", which later loads then keep.
        val last = state.value as ChatRoomState?
        val title = last?.title ?: config?.title
        setState(ChatRoomState(last?.items.orEmpty(), title, isLoading = true))
        disposables.add(room.observeOn(AndroidSchedulers.mainThread()).subscribe({
            roomId = it.id
            setState(ChatRoomState(it.messages, it.name ?: title))
        }, {
            setState(ChatRoomState(last?.items.orEmpty(), title, error = it))
        }))
    }

    override fun onCleared() {
        disposables.clear()
    }
}
