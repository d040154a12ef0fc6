/*
 * Shows a list that mixes ExhibitorHeaderItem headers with ExhibitorItem rows. It picks a view
 * type for each position, creates a SectionHeaderViewHolder or an ExhibitorViewHolder to match,
 * and binds each with the adapter's coloring. Taps on a row or on its favourite icon go to
 * Listener. A row tap also passes the exhibitors alone, without headers, along with the tapped
 * one's index among them. HEADER and EXHIBITOR are the view types that ExhibitorsLayoutManager
 * reads to stretch headers across both columns.
 */
package com.dravono.apps.core.ui.adapter.exhibitor

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.core.ui.base.recycler.BaseAdapter
import com.dravono.apps.core.ui.base.recycler.BaseViewHolder
import com.dravono.apps.core.ui.base.recycler.section.SectionHeaderViewHolder
import com.dravono.apps.core.ui.theme.coloring.Coloring
import com.dravono.apps.core.ui.utils.inflate
import com.dravono.apps.core.ui.utils.toColorStateList

/** Exhibitor rows under their headers; a row tap and a favourite tap go to [listener]. */
class ExhibitorAdapter(private val listener: Listener) : BaseAdapter<ExhibitorListItem, RecyclerView.ViewHolder>() {

    interface Listener {
        /** [exhibitor] was tapped; [allExhibitors] are the list's exhibitors, [position] its index among them. */
        fun onExhibitorClicked(exhibitor: ExhibitorItem, allExhibitors: List<ExhibitorItem>, position: Int)

        fun onFavoriteClicked(exhibitor: ExhibitorItem, isFavorite: Boolean)
    }

    /**
     * Any item that is not an ExhibitorHeaderItem gets EXHIBITOR, so onCreateViewHolder creates an
     * exhibitor holder for it.
     */
    override fun getItemViewType(position: Int) = if (items[position] is ExhibitorHeaderItem) HEADER else EXHIBITOR

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == HEADER) SectionHeaderViewHolder.create(parent) else ExhibitorViewHolder(parent.inflate(R.layout.item_exhibitor))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder casts hold because getItemViewType and onCreateViewHolder split items the
        // same way. An item of any other ExhibitorListItem type matches neither branch and is left
        // unbound.
        when (val item = items[position]) {
            is ExhibitorHeaderItem -> (holder as SectionHeaderViewHolder).bind(item, coloring)
            is ExhibitorItem -> (holder as ExhibitorViewHolder).bind(item, coloring)
        }
    }

    inner class ExhibitorViewHolder(view: View) : BaseViewHolder<ExhibitorItem>(view) {
        private val name: TextView = view.findViewById(R.id.name)
        private val subtitle: TextView = view.findViewById(R.id.subtitle)
        private val location: TextView = view.findViewById(R.id.location)
        private val favorite: ImageView = view.findViewById(R.id.favorite)

        override fun bind(item: ExhibitorItem, coloring: Coloring) {
            name.text = item.name
            subtitle.text = item.subtitle
            location.text = item.location
            favorite.isActivated = item.isFavorite
            // A favourited icon takes the theme's primary colour, any other takes the fixed colour
            // constant.
            favorite.imageTintList = (if (item.isFavorite) coloring.primaryColor else 0x33000000).toColorStateList()
            // Reports the state the user asks for, the opposite of the current one. The item is
            // not changed here, so the icon stays as it is until new items are bound.
            favorite.setOnClickListener { listener.onFavoriteClicked(item, !item.isFavorite) }
            itemView.setOnClickListener {
                // The position counts exhibitors only, not headers. With items [A header, a1, a2,
                // B header, b1], tapping b1 gives 2. indexOf uses data-class equality, so of two
                // equal items the first one's index is sent.
                val exhibitors = items.filterIsInstance<ExhibitorItem>()
                listener.onExhibitorClicked(item, exhibitors, exhibitors.indexOf(item))
            }
        }
    }

    companion object {
        const val HEADER = 0
        const val EXHIBITOR = 1
    }
}
