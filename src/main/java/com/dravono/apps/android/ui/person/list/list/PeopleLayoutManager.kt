package com.dravono.apps.android.ui.person.list.list

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import shared.ui.core.app.features.sections.people.PeopleAdapter

/** The kinds of people side by side, then one person a line. */
class PeopleLayoutManager(context: Context, adapter: PeopleAdapter) : GridLayoutManager(context, 2) {
    init {
        spanSizeLookup = object : SpanSizeLookup() {
            override fun getSpanSize(position: Int) = if (adapter.getItemViewType(position) == 1) 1 else 2
        }
    }
}

/** Loads the next page when the list shows its last [threshold] rows. */
class ScrollListener(private val threshold: Int, private val fragment: PeopleListFragment) : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
        val last = (recyclerView.layoutManager as GridLayoutManager).findLastVisibleItemPosition()
        if (last >= recyclerView.adapter!!.itemCount - 1 - threshold) fragment.viewModel.loadMore()
    }
}
