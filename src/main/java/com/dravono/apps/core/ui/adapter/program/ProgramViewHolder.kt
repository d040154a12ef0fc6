/*
 * Binds a Program into a row with a time range, title, place, bookmark icon and a column of
 * tappable speaker and exhibitor names, and sends every tap to Callbacks. The start is shown in
 * the chosen DateFormatStyle and the end always as time only. The name lines are plain TextViews
 * rebuilt on each bind after the old ones are removed, with speakers first and exhibitors after.
 * create inflates the row layout, with TIME_ONLY as the default style.
 */
package com.dravono.apps.core.ui.adapter.program

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem
import com.dravono.apps.core.ui.base.recycler.BaseViewHolder
import com.dravono.apps.core.ui.model.Person
import com.dravono.apps.core.ui.theme.coloring.Coloring
import com.dravono.apps.core.ui.utils.date.DateFormatStyle
import com.dravono.apps.core.ui.utils.inflate
import com.dravono.apps.core.ui.utils.toColorStateList

/** A session row: its time, title and place, and its bookmark, filled when the user has bookmarked it. */
class ProgramViewHolder(view: View, private val callbacks: Callbacks, private val dateStyle: DateFormatStyle) :
    BaseViewHolder<Program>(view) {

    /**
     * Callbacks without a body are optional for the implementer.
     */
    interface Callbacks {
        /** The row was tapped. */
        fun onProgramSelected(program: Program)

        fun onProgramBookmarkClicked(program: Program)

        fun onProgramLongClicked(program: Program) {}

        fun onSpeakerClicked(person: Person) {}

        /** One of the session's [exhibitors], the [position]th, was tapped. */
        fun onExhibitorInListClicked(exhibitor: ExhibitorItem, exhibitors: List<ExhibitorItem>, position: Int) {}

        fun onExhibitorBookmarkClicked(exhibitor: ExhibitorItem, bookmarked: Boolean) {}
    }

    private val time: TextView = view.findViewById(R.id.time)
    private val title: TextView = view.findViewById(R.id.title)
    private val place: TextView = view.findViewById(R.id.place)
    private val bookmark: ImageView = view.findViewById(R.id.bookmark)
    private val links: LinearLayout = view.findViewById(R.id.links)

    /** The hairline above the row, shown below another row. */
    val separator: View = view.findViewById(R.id.separator)

    override fun bind(item: Program, coloring: Coloring) {
        // The end is always formatted as time only, so even with a date style for the start the
        // end shows no date.
        time.text = "${dateFormatter.format(item.startDate, dateStyle)} – ${dateFormatter.format(item.endDate, DateFormatStyle.TIME_ONLY)}"
        time.setTextColor(coloring.primaryColor)
        title.text = item.title
        place.text = item.place
        bookmark.isActivated = item.bookmarked
        // A bookmarked session takes the theme's primary colour, any other takes the fixed colour
        // constant.
        bookmark.imageTintList = (if (item.bookmarked) coloring.primaryColor else 0x33000000).toColorStateList()
        itemView.setOnClickListener { callbacks.onProgramSelected(item) }
        // Returns true so a long press does not also count as a tap.
        itemView.setOnLongClickListener { callbacks.onProgramLongClicked(item); true }
        bookmark.setOnClickListener { callbacks.onProgramBookmarkClicked(item) }
        // Row 0 has no separator. A holder with no position, where adapterPosition is -1, hides it
        // too.
        separator.visibility = if (adapterPosition > 0) View.VISIBLE else View.GONE
        // Clears the names of the previous bind. Without this, names would pile up each time the
        // holder is recycled.
        links.removeAllViews()
        item.speakers.forEach { speaker -> link(speaker.name, coloring) { callbacks.onSpeakerClicked(speaker) } }
        // Each exhibitor sends its index in this session's exhibitors, not in the adapter, so the
        // second exhibitor gives 1.
        item.exhibitors.forEachIndexed { i, exhibitor -> link(exhibitor.name, coloring) { callbacks.onExhibitorInListClicked(exhibitor, item.exhibitors, i) } }
    }

    /** A tappable line under the session: one of its speakers or exhibitors. */
    private fun link(text: String, coloring: Coloring, onClick: () -> Unit) {
        // A new TextView is made on each call, with default styling apart from the accent colour.
        links.addView(TextView(itemView.context).apply {
            this.text = text
            setTextColor(coloring.accentColor)
            setOnClickListener { onClick() }
        })
    }

    companion object {
        /**
         * Adds a Java overload that leaves out dateStyle.
         */
        @JvmOverloads
        fun create(parent: ViewGroup, callbacks: Callbacks, dateStyle: DateFormatStyle = DateFormatStyle.TIME_ONLY) =
            ProgramViewHolder(parent.inflate(R.layout.item_program), callbacks, dateStyle)
    }
}
