/*
 * A centred vertical stack of a message and an underlined action button, both filled from the
 * view's XML attributes; the button stays hidden until a click listener is set, and setColoring
 * paints the message and button from the theme.
 */
package com.dravono.apps.core.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.core.ui.theme.coloring.Coloring

/** An empty or tutorial state: a message and an optional action button under it. */
class LottieEmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val messageView = TextView(context)
    private val actionButton = ButtonUnderlined(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        messageView.gravity = Gravity.CENTER
        addView(messageView)
        addView(actionButton)
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.LottieEmptyView)
        messageView.text = attributes.getText(R.styleable.LottieEmptyView_emptyMessage)
        actionButton.text = attributes.getText(R.styleable.LottieEmptyView_emptyActionText)
        // Recycle only after both attributes are read; the typed array must not be read
        // afterwards.
        attributes.recycle()
        // Hidden even when the XML gives action text, until setOnActionClickedListener shows it.
        actionButton.visibility = GONE
    }

    fun setMessage(message: CharSequence?) {
        messageView.text = message
    }

    /** Shows the action button; a tap on it runs [listener]. */
    fun setOnActionClickedListener(listener: () -> Unit) {
        actionButton.visibility = VISIBLE
        actionButton.setOnClickListener { listener() }
    }

    fun setColoring(coloring: Coloring) {
        messageView.setTextColor(coloring.primaryTextColor)
        actionButton.setTextColor(coloring.accentColor)
    }
}
