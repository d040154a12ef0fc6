package com.dravono.apps.feature.chat.chatroom

import java.io.Serializable

/**
 * Which chat room a [ChatRoomFragment] shows: the room [roomId] (a live discussion's), else the
 * room of the user with the person [userId] in the event [eventId] (the app's event when null).
 */
data class ChatRoomConfig(
    val roomId: String?,
    val userId: String?,
    val eventId: String?,
    /** The room's title until the backend names it. */
    val title: String?,
    /** A discussion of many people: each message shows its author. */
    val isDiscussion: Boolean,
    val chatOpenedFromMeeting: Boolean,
    /** Whether the room's title goes to the hosting screen's title. */
    val showsTitle: Boolean
) : Serializable
