/*
 * Holds the list of page items for a ViewPager2 and pages one fragment per item; subclasses must
 * create each fragment.
 */
package com.dravono.apps.core.ui.base.recycler

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/** Pages one fragment for each of [items]. */
abstract class PagedFragmentAdapter<T>(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    var items: List<T> = emptyList()
        private set

    fun setItems(items: List<T>) {
        // Copies the list, so later changes to the caller's list don't reach the pages until
        // setItems is called again.
        this.items = items.toList()
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size
}
