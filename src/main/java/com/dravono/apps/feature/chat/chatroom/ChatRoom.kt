package com.dravono.apps.feature.chat.chatroom

/** A chat room as the backend answers it: its name and its messages, oldest first. */
class ChatRoom(val id: String, val name: String?, val messages: List<ChatMessage>)

class ChatMessage(val id: String, val authorName: String?, val text: String, val mine: Boolean)
