package com.dravono.apps.core.ui.base.recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dravono.apps.core.ui.theme.coloring.Coloring
import com.dravono.apps.core.ui.utils.date.DateFormatter

/** A row that shows one item of type [T] in the theme's colours. */
abstract class BaseViewHolder<T>(view: View) : RecyclerView.ViewHolder(view) {

    var dateFormatter = DateFormatter()
        private set

    @JvmOverloads
    open fun bind(item: T, coloring: Coloring = Coloring.DEFAULT) {
    }

    /** Formats this row's dates with [settings] from now on. */
    fun applySettings(settings: DateFormatter.Settings) {
        dateFormatter = DateFormatter(settings)
    }
}
