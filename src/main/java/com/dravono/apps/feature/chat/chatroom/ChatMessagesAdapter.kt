/*
 * Shows a chat room's messages one row each, inflated from item_chat_message and bound with the
 * adapter's current coloring. The row's gravity puts the user's own messages at the end and
 * everyone else's at the start, and the author line appears only when the adapter was built to
 * show authors and the message is someone else's.
 */
package com.dravono.apps.feature.chat.chatroom

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.core.ui.base.recycler.BaseAdapter
import com.dravono.apps.core.ui.base.recycler.BaseViewHolder
import com.dravono.apps.core.ui.theme.coloring.Coloring

/** A chat room's messages; the user's own on the end side, authors named when [showsAuthors]. */
class ChatMessagesAdapter(private val showsAuthors: Boolean) : BaseAdapter<ChatMessage, ChatMessagesAdapter.MessageHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MessageHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_chat_message, parent, false))

    override fun onBindViewHolder(holder: MessageHolder, position: Int) = holder.bind(items[position], coloring)

    /**
     * Inner so that binding can read the adapter's showsAuthors.
     */
    inner class MessageHolder(view: View) : BaseViewHolder<ChatMessage>(view) {
        private val author: TextView = view.findViewById(R.id.name)
        private val text: TextView = view.findViewById(R.id.message)

        // The row's root must be a LinearLayout, as the gravity cast requires.
        override fun bind(item: ChatMessage, coloring: Coloring) {
            (itemView as LinearLayout).gravity = if (item.mine) Gravity.END else Gravity.START
            // In a discussion, another person's message shows its author and the user's own hides
            // it; outside discussions every author line is gone.
            author.visibility = if (showsAuthors && !item.mine) View.VISIBLE else View.GONE
            author.text = item.authorName
            author.setTextColor(coloring.primaryColor)
            text.text = item.text
        }
    }
}
