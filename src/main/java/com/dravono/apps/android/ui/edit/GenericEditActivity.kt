/*
 * Builds its screen in code: a vertical column holding, for each field, a title label and an
 * editor chosen by the field's kind, then a save button. A rating gets a five-star bar with whole
 * steps, tags get a text box with the tags joined by commas, and plain text gets a text box.
 * onCreate keeps the editors in field order and save zips them back with the fields, so the nth
 * editor always belongs to the nth field. newIntent puts the fields in as an ArrayList so the list
 * can travel as a Serializable extra.
 */
package com.dravono.apps.android.ui.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.core.ui.model.EditField
import com.dravono.apps.core.ui.model.RatingField
import com.dravono.apps.core.ui.model.TagsField
import com.dravono.apps.core.ui.model.TextField
import java.util.ArrayList

/**
 * Edits a list of [EditField]s under a title; saving returns them edited, in the same order, as
 * the result extra [EXTRA_DATA]. Each field's view is tagged with the field's title.
 */
class GenericEditActivity : AppCompatActivity() {

    /**
     * The list is read on first use from the ArrayList that newIntent put in, with an unchecked
     * cast; if the extra is missing, the cast of null throws.
     */
    @Suppress("UNCHECKED_CAST")
    private val fields by lazy { intent.getSerializableExtra(EXTRA_FIELDS) as List<EditField> }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(EXTRA_TITLE)
        val column = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val editors = fields.map { field ->
            column.addView(TextView(this).apply { text = field.title })
            val editor = when (field) {
                is RatingField -> RatingBar(this).apply { numStars = 5; stepSize = 1f; rating = field.rating }
                is TagsField -> EditText(this).apply { hint = field.explanation; setText(field.tags.orEmpty().joinToString(", ")) }
                is TextField -> EditText(this).apply { hint = field.hint; setText(field.text) }
            }
            editor.tag = field.title
            column.addView(editor, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            // The field marked isFocused takes the initial focus.
            if (field.isFocused) editor.requestFocus()
            editor
        }
        column.addView(Button(this).apply {
            setText(R.string.common_save)
            setOnClickListener { save(editors) }
        })
        setContentView(column)
    }

    private fun save(editors: List<View>) {
        // Each kind is copied with its new value. The rating is raised to at least
        // field.minRating, so with a minimum of 2 a one-star choice saves as 2. Tags are split on
        // commas, trimmed and blanks dropped, so " a, ,b " gives [a, b]. Text is cut to
        // field.maxLength characters.
        val edited = ArrayList<EditField>(fields.zip(editors) { field, editor ->
            when (field) {
                is RatingField -> field.copy(rating = maxOf((editor as RatingBar).rating, field.minRating))
                is TagsField -> field.copy(tags = (editor as EditText).text.split(",").map { it.trim() }.filter { it.isNotEmpty() })
                is TextField -> field.copy(text = (editor as EditText).text.toString().take(field.maxLength))
            }
        })
        // Wrapped in an ArrayList so the edited list goes into the Intent as a Serializable.
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_DATA, edited))
        finish()
    }

    companion object {
        const val EXTRA_TITLE = "title"
        const val EXTRA_FIELDS = "fields"
        const val EXTRA_DATA = "data"

        fun newIntent(context: Context, title: String, fields: List<EditField>): Intent =
            Intent(context, GenericEditActivity::class.java).putExtra(EXTRA_TITLE, title).putExtra(EXTRA_FIELDS, ArrayList(fields))
    }
}
