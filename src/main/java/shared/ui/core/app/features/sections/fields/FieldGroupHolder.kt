/*
 * Binds a FieldGroup as a title and one "title: value" row per field. Rows whose value starts with
 * "http" call onUrlClick with that value, and the other rows have no action.
 */
package shared.ui.core.app.features.sections.fields

import android.view.View
import android.view.ViewGroup
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.android.ui.program.details.FieldGroup
import com.dravono.apps.core.ui.adapter.vh.addRow
import com.dravono.apps.core.ui.adapter.vh.TitledRowsHolder
import com.dravono.apps.core.ui.theme.coloring.Coloring
import com.dravono.apps.core.ui.utils.inflate

/** A titled group of fields, one row each; a field whose value is a web address opens it. */
class FieldGroupHolder(view: View, private val callbacks: Callbacks) : TitledRowsHolder<FieldGroup>(view) {

    interface Callbacks {
        fun onUrlClick(url: String)
    }

    class Factory {
        fun create(parent: ViewGroup, callbacks: Callbacks) = FieldGroupHolder(parent.inflate(R.layout.section_program_list), callbacks)
    }

    override fun bind(item: FieldGroup, coloring: Coloring) {
        bindTitle(item.title, coloring)
        item.fields.forEach { field ->
            val url = field.value?.takeIf { it.startsWith("http") }
            // A field titled "Phone" with no value shows "Phone: " and has no action.
            items.addRow("${field.title}: ${field.value.orEmpty()}", url?.let { { callbacks.onUrlClick(it) } })
        }
    }

    /**
     * One shared factory, exposed to Java as a static field.
     */
    companion object {
        @JvmField
        val factory = Factory()
    }
}
