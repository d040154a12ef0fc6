/*
 * Base adapter that keeps its own copy of the rows. setItems either redraws every row or, when
 * animatesChanges is true, runs DiffUtil over the old and new lists with the two comparisons and
 * dispatches the changes it finds. Setting coloring redraws every row.
 */
package com.dravono.apps.core.ui.base.recycler

import androidx.recyclerview.widget.DiffUtil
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

    /** Whether [setItems] tells the rows' changes one by one, as the two comparisons below find them. */
    protected open val animatesChanges: Boolean get() = false

    /**
     * By default both comparisons use equals, so any change to an item counts as a removal plus an
     * insertion; override this one to match rows by an id.
     */
    open fun areItemsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem

    open fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem

    fun setItems(items: List<T>) {
        val old = this.items
        this.items = items.toList()
        if (!animatesChanges) return notifyDataSetChanged()
        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size
            override fun getNewListSize() = this@BaseAdapter.items.size
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) = areItemsTheSame(old[oldItemPosition], this@BaseAdapter.items[newItemPosition])
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) = areContentsTheSame(old[oldItemPosition], this@BaseAdapter.items[newItemPosition])
        }).dispatchUpdatesTo(this)
    }

    override fun getItemCount() = items.size
}
