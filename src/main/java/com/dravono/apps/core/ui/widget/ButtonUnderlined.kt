/*
 * Styled as a borderless button by default, with its text underlined once at construction.
 */
package com.dravono.apps.core.ui.widget

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/** A flat text button whose label is underlined. */
class ButtonUnderlined @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.borderlessButtonStyle
) : AppCompatButton(context, attrs, defStyleAttr) {

    init {
        // The OR keeps the paint's other flags.
        paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        isAllCaps = false
    }
}
