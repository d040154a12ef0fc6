/*
 * Binds notification requests to cards with accept and remove buttons and passes each tap to the
 * callbacks that the owning screen sets. With centered on, it pads the RecyclerView once it is
 * laid out, so the first and last cards can sit in the middle of a snapping horizontal list. On
 * each bind, the adapter's coloring tints the two buttons.
 */
package com.dravono.apps.android.ui.notification.requests.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.view.doOnLayout
import androidx.recyclerview.widget.RecyclerView
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.android.ui.notification.requests.model.NotificationRequest
import com.dravono.apps.core.ui.base.recycler.BaseAdapter
import com.dravono.apps.core.ui.base.recycler.BaseViewHolder
import com.dravono.apps.core.ui.theme.coloring.Coloring
import com.dravono.apps.core.ui.utils.inflate

/**
 * Request cards, each with accept and remove. When [centered], the list is padded so that its first
 * and last cards, [itemScale] of its width, can snap to its centre.
 */
class RequestListAdapter : BaseAdapter<NotificationRequest, RequestListAdapter.RequestHolder>() {

    /**
     * Read only in onAttachedToRecyclerView, so it has to be set before the adapter is attached.
     */
    var centered = false
    var itemScale = 1f
    var onRequestClick: (NotificationRequest) -> Unit = {}
    var onRequestAccept: (NotificationRequest) -> Unit = {}
    var onRequestRemove: (NotificationRequest, Int) -> Unit = { _, _ -> }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        if (!centered) return
        // Cards that scroll into the padding stay drawn instead of being cut off at its edge.
        recyclerView.clipToPadding = false
        recyclerView.doOnLayout {
            // Each side gets half of the width that one card leaves free: a list 1000 px wide with
            // itemScale 0.8 gets 100 px on the left and 100 px on the right.
            val side = (it.width * (1 - itemScale) / 2).toInt()
            it.setPadding(side, it.paddingTop, side, it.paddingBottom)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RequestHolder(parent.inflate(R.layout.item_notif_request))

    override fun onBindViewHolder(holder: RequestHolder, position: Int) = holder.bind(items[position], coloring)

    inner class RequestHolder(view: View) : BaseViewHolder<NotificationRequest>(view) {
        private val name: TextView = view.findViewById(R.id.name)
        private val message: TextView = view.findViewById(R.id.message)
        private val accept: Button = view.findViewById(R.id.acceptButton)
        private val remove: Button = view.findViewById(R.id.removeButton)

        override fun bind(item: NotificationRequest, coloring: Coloring) {
            name.text = item.person.name
            // A meeting shows its place and the first 16 characters of startDate, with every T
            // turned into a space, joined by a dot; a missing place or date is left out rather
            // than shown empty.
            message.text = if (item.isMeeting) listOfNotNull(item.place, item.startDate?.take(16)?.replace('T', ' ')).joinToString(" · ") else item.message
            accept.setTextColor(coloring.primaryColor)
            remove.setTextColor(coloring.primaryTextColor)
            itemView.setOnClickListener { onRequestClick(item) }
            accept.setOnClickListener { onRequestAccept(item) }
            // adapterPosition is read at tap time, not at bind time, so it follows moves; it is
            // RecyclerView.NO_POSITION (-1) if the holder is no longer bound.
            remove.setOnClickListener { onRequestRemove(item, adapterPosition) }
        }
    }
}
