/*
 * Shows CustomField items in one row layout that holds a label, a plain value, an image and a text
 * input, and shows only the parts a field's kind needs. An ImageField shows its image, an editable
 * TextCustomField shows the input, and any other field shows its value text. Text edits leave
 * through onFieldEdited as a copy of the field with the new value. Taps on an editable image field
 * become photo pick or capture requests. The adapter never changes its own items.
 */
package com.dravono.apps.core.ui.adapter.fields

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.core.ui.base.recycler.BaseAdapter
import com.dravono.apps.core.ui.base.recycler.BaseViewHolder
import com.dravono.apps.core.ui.model.CustomField
import com.dravono.apps.core.ui.model.ImageField
import com.dravono.apps.core.ui.model.TextCustomField
import com.dravono.apps.core.ui.theme.coloring.Coloring
import com.dravono.apps.core.ui.utils.inflate
import com.dravono.apps.core.ui.utils.loadImage

/**
 * Lists custom fields, each with its label and value; an editable image field asks for a photo
 * when tapped, and for a camera capture when long-pressed; an editable text field is typed in and
 * reported edited when its input is done or loses focus.
 */
class CustomFieldsAdapter(private val callbacks: Callbacks) : BaseAdapter<CustomField, CustomFieldsAdapter.FieldHolder>() {

    interface Callbacks {
        /**
         * Every callback has an empty default, so a caller implements only the ones it needs.
         */
        fun onFieldEdited(field: CustomField) {}
        fun onPhotoPickRequested(field: ImageField) {}
        fun onImageCaptureRequested(field: ImageField) {}
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = FieldHolder(parent.inflate(R.layout.item_custom_field))

    override fun onBindViewHolder(holder: FieldHolder, position: Int) = holder.bind(items[position], coloring)

    inner class FieldHolder(view: View) : BaseViewHolder<CustomField>(view) {
        private val title: TextView = view.findViewById(R.id.fieldTitle)
        private val value: TextView = view.findViewById(R.id.fieldValue)
        private val image: ImageView = view.findViewById(R.id.fieldImage)
        private val input: EditText = view.findViewById(R.id.fieldInput)
        // The listeners set in init are made once per holder and read this field on each event, so
        // they act on the field of the latest bind. It is null for image fields and for fields
        // that are not editable, so their input events report nothing.
        private var textField: TextCustomField? = null

        init {
            input.setOnFocusChangeListener { _, hasFocus -> if (!hasFocus) onInputDone() }
            // Returns false, so the editor action is not consumed and its default handling still
            // runs after the check.
            input.setOnEditorActionListener { _, _, _ -> onInputDone(); false }
        }

        private fun onInputDone() {
            val field = textField ?: return
            // Reports only a real change, and a null value counts as empty. Leaving an empty input
            // on a field whose value is null sends nothing, while typing "a" sends a copy with
            // value "a".
            if (input.text.toString() != field.value.orEmpty()) callbacks.onFieldEdited(field.copy(value = input.text.toString()))
        }

        override fun bind(item: CustomField, coloring: Coloring) {
            title.text = item.title
            title.setTextColor(coloring.primaryColor)
            val imageField = item as? ImageField
            textField = (item as? TextCustomField)?.takeIf { it.isEditable }
            value.visibility = if (imageField == null && textField == null) View.VISIBLE else View.GONE
            input.visibility = if (textField == null) View.GONE else View.VISIBLE
            // Sets the text only when it differs, so rebinding the same value leaves the input and
            // its cursor alone. A null value clears the input. This runs even when the input is
            // hidden.
            if (input.text.toString() != item.value.orEmpty()) input.setText(item.value)
            image.visibility = if (imageField == null) View.GONE else View.VISIBLE
            value.text = item.value
            if (imageField != null) image.loadImage(imageField.value)
            // Passing null drops a listener left by an earlier bind, so a recycled row of a field
            // that is not an editable image does not send pick requests.
            itemView.setOnClickListener(imageField?.takeIf { it.isEditable }?.let { { _: View -> callbacks.onPhotoPickRequested(it) } })
            // Returns true so the long press is consumed and does not also count as a tap.
            itemView.setOnLongClickListener(imageField?.takeIf { it.isEditable }?.let { { _: View -> callbacks.onImageCaptureRequested(it); true } })
        }
    }
}
