/*
 * Stacks a text view capped at four lines over a see-more link; setText resets to collapsed and
 * decides whether the link shows, and a tap on the link lifts the cap and hides itself.
 */
package com.dravono.apps.core.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import com.dravono.apps.android.najahconnect.R

/** A text shown on a few lines, with a "see more" link that shows it whole. */
class ExpandableTextLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val textView = TextView(context)
    private val seeMore = TextView(context).apply { setText(R.string.common_see_more) }

    init {
        orientation = VERTICAL
        textView.maxLines = COLLAPSED_LINES
        addView(textView)
        addView(seeMore)
        seeMore.setOnClickListener {
            // Int.MAX_VALUE lifts the line cap.
            textView.maxLines = Int.MAX_VALUE
            seeMore.visibility = GONE
        }
    }

    fun setText(text: CharSequence) {
        textView.text = text
        textView.maxLines = COLLAPSED_LINES
        // Counts newline-separated lines, not wrapped ones: five lines, or 201 characters on one
        // line, show the link.
        seeMore.visibility = if (text.lines().size > COLLAPSED_LINES || text.length > COLLAPSED_CHARS) VISIBLE else GONE
    }

    fun setSeeMorePressedColor(@ColorInt color: Int) {
        seeMore.setTextColor(color)
    }

    private companion object {
        const val COLLAPSED_LINES = 4
        const val COLLAPSED_CHARS = 200
    }
}
