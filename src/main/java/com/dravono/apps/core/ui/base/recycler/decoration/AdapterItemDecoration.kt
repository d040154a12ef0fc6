package com.dravono.apps.core.ui.base.recycler.decoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws a hairline under each row that the next row continues, by the [adapter]'s view types: rows
 * of one kind are divided, a header and the rows after it are not.
 */
class AdapterItemDecoration(private val adapter: RecyclerView.Adapter<*>) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { color = 0x1F000000 }

    private fun divides(position: Int) = position != RecyclerView.NO_POSITION && position + 1 < adapter.itemCount &&
        adapter.getItemViewType(position) == adapter.getItemViewType(position + 1)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, if (divides(parent.getChildAdapterPosition(view))) 1 else 0)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (divides(parent.getChildAdapterPosition(child))) {
                canvas.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(), child.bottom + 1f, paint)
            }
        }
    }
}
