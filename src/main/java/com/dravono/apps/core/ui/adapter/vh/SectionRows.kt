package com.dravono.apps.core.ui.adapter.vh

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.core.ui.base.recycler.BaseViewHolder
import com.dravono.apps.core.ui.theme.coloring.Coloring
import com.dravono.apps.core.ui.utils.dpToPx

/** A section in the section_program_list layout: a title in the primary colour over a list of rows. */
abstract class TitledRowsHolder<T>(view: View) : BaseViewHolder<T>(view) {
    private val title: TextView = view.findViewById(R.id.title)
    protected val items: LinearLayout = view.findViewById(R.id.items)

    /** Shows [text] as the title and empties the rows, for [bind] to add the item's. */
    protected fun bindTitle(text: CharSequence?, coloring: Coloring) {
        title.text = text
        title.setTextColor(coloring.primaryColor)
        items.removeAllViews()
    }
}

/**
 * Adds a row to this list of a section: [text], tappable when [onClick] is given, and a check box
 * set to [checked] that reports its changes to [onChecked] when [checked] is given.
 */
fun LinearLayout.addRow(text: CharSequence, onClick: (() -> Unit)? = null, checked: Boolean? = null, onChecked: ((Boolean) -> Unit)? = null): View {
    val row = LinearLayout(context)
    val pad = dpToPx(context, 8F)
    row.addView(TextView(context).apply {
        this.text = text
        setPadding(0, pad, 0, pad)
        onClick?.let { click -> setOnClickListener { click() } }
    }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1F))
    if (checked != null) row.addView(CheckBox(context).apply {
        isChecked = checked
        setOnCheckedChangeListener { _, isChecked -> onChecked?.invoke(isChecked) }
    })
    addView(row)
    return row
}
