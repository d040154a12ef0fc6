package com.dravono.apps.core.ui.base.recycler

import androidx.recyclerview.widget.RecyclerView
import com.dravono.apps.core.ui.theme.coloring.Coloring

/** A list adapter over [items], whose rows are painted with [coloring]. */
abstract class BaseAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    var items: List<T> = emptyList()
        private set

    var coloring: Coloring = Coloring.DEFAULT
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun setItems(items: List<T>) {
        this.items = items.toList()
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size
}
