package com.dravono.apps.core.ui.adapter.exhibitor

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/** Exhibitors two to a line, each header across the whole line. */
class ExhibitorsLayoutManager(context: Context, adapter: ExhibitorAdapter) : GridLayoutManager(context, 2) {
    init {
        spanSizeLookup = object : SpanSizeLookup() {
            override fun getSpanSize(position: Int) = if (adapter.getItemViewType(position) == ExhibitorAdapter.HEADER) 2 else 1
        }
    }
}
