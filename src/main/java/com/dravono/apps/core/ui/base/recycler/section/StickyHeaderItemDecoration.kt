/*
 * On each draw, finds the section header at or above the topmost visible row, builds and binds a
 * fresh holder for it through the adapter, measures and lays it out by hand, then draws it over
 * the list, shifted up when the next header reaches it.
 */
package com.dravono.apps.core.ui.base.recycler.section

import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Draws the header of the topmost visible row's section pinned at the top of the list. */
class StickyHeaderItemDecoration(private val adapter: SectionedAdapter<*, RecyclerView.ViewHolder>) :
    RecyclerView.ItemDecoration() {

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val top = parent.getChildAt(0) ?: return
        val position = parent.getChildAdapterPosition(top)
        if (position == RecyclerView.NO_POSITION) return
        // Walks back from the top row; rows before any header get no pinned header.
        val headerPosition = (position downTo 0).firstOrNull { adapter.isHeader(it) } ?: return
        val holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(headerPosition))
        adapter.onBindViewHolder(holder, headerPosition)
        val header = holder.itemView
        header.measure(
            View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.AT_MOST)
        )
        header.layout(0, 0, header.measuredWidth, header.measuredHeight)
        // The next section's header pushes this one up as it arrives.
        val next = (0 until parent.childCount).map { parent.getChildAt(it) }
            .firstOrNull { it.top > 0 && adapter.isHeader(parent.getChildAdapterPosition(it)) }
        // E.g. a header 48 px tall with the next header's top at 30 gives -18, sliding it up; at
        // top 100, min(0, 52) keeps it at 0.
        val offset = next?.let { minOf(0, it.top - header.measuredHeight) } ?: 0
        // Save and restore keep the shift from moving whatever is drawn later.
        canvas.save()
        canvas.translate(0f, offset.toFloat())
        header.draw(canvas)
        canvas.restore()
    }
}
