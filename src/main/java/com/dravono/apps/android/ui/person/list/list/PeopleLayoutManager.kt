package com.dravono.apps.android.ui.person.list.list

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import shared.ui.core.app.features.sections.people.PeopleAdapter

/** The kinds of people side by side, then one person a line. */
class PeopleLayoutManager(context: Context, adapter: PeopleAdapter) : GridLayoutManager(context, 2) {
    /** Told after each layout, also one that keeps the shown range, which no scroll listener hears of. */
    var afterLayout: (() -> Unit)? = null

    init {
        spanSizeLookup = object : SpanSizeLookup() {
            override fun getSpanSize(position: Int) = if (adapter.getItemViewType(position) == 1) 1 else 2
        }
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        afterLayout?.invoke()
    }
}

/** Loads the next page when the list shows its last [threshold] rows, after a scroll or a layout. */
class ScrollListener(private val threshold: Int, private val fragment: PeopleListFragment) : RecyclerView.OnScrollListener() {
    init {
        // A new first page as long as the rows before it ends on the last rows without a scroll; the check waits for the layout's end.
        val list = fragment.recyclerView
        (list.layoutManager as PeopleLayoutManager).afterLayout = { list.post { onScrolled(list, 0, 0) } }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val last = (recyclerView.layoutManager as GridLayoutManager).findLastVisibleItemPosition()
        if (last >= recyclerView.adapter!!.itemCount - 1 - threshold) fragment.viewModel.loadMore()
    }
}
