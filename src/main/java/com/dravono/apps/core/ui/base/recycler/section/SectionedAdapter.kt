package com.dravono.apps.core.ui.base.recycler.section

import androidx.recyclerview.widget.RecyclerView
import com.dravono.apps.core.ui.base.recycler.BaseAdapter

/** A list adapter whose [SectionHeader] rows open sections. */
abstract class SectionedAdapter<T, VH : RecyclerView.ViewHolder> : BaseAdapter<T, VH>() {

    fun isHeader(position: Int) = items.getOrNull(position) is SectionHeader
}
