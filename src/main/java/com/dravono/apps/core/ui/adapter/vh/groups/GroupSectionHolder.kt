/*
 * Shows a group of documents as one titled section in the shared section layout, with one tappable
 * row per document, and reports a tap with the document and its index through
 * GroupAdapter.Callbacks.
 */
package com.dravono.apps.core.ui.adapter.vh.groups

import android.view.View
import android.view.ViewGroup
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.android.ui.program.details.DocumentGroup
import com.dravono.apps.core.ui.adapter.vh.addRow
import com.dravono.apps.core.ui.adapter.vh.document.DocumentItem
import com.dravono.apps.core.ui.adapter.vh.TitledRowsHolder
import com.dravono.apps.core.ui.theme.coloring.Coloring
import com.dravono.apps.core.ui.utils.inflate

/** A titled group of documents; a tap on one is reported with its position. */
class GroupSectionHolder(view: View, private val callbacks: GroupAdapter.Callbacks) : TitledRowsHolder<DocumentGroup>(view) {

    class Factory {
        fun create(parent: ViewGroup, callbacks: GroupAdapter.Callbacks) =
            GroupSectionHolder(parent.inflate(R.layout.section_program_list), callbacks)
    }

    override fun bind(item: DocumentGroup, coloring: Coloring) {
        bindTitle(item.title, coloring)
        // Rows go in after bindTitle has emptied the list, so a reused holder keeps none of its
        // former group's rows; the index counts within this group, so each group's first document
        // reports 0.
        item.documents.forEachIndexed { i, document -> items.addRow(document.title, { callbacks.onDocumentClick(document, i) }) }
    }

    companion object {
        @JvmField
        val factory = Factory()
    }
}

/** The documents of a group. */
object GroupAdapter {
    interface Callbacks {
        fun onDocumentClick(document: DocumentItem, position: Int)
    }
}
