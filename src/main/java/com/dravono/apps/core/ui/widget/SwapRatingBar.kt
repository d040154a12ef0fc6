package com.dravono.apps.core.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatRatingBar
import kotlin.math.ceil

/**
 * A rating bar that reports a tap on a star as the rate it stands for, instead of changing itself:
 * the row that holds it decides what the new rating is.
 */
class SwapRatingBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.ratingBarStyleIndicator
) : AppCompatRatingBar(context, attrs, defStyleAttr) {

    interface OnRatingBarClickedListener {
        fun onRatingBarClicked(rate: Float)
    }

    private var listener: OnRatingBarClickedListener? = null

    fun setOnRatingBarClickedListener(listener: OnRatingBarClickedListener?) {
        this.listener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP && listener != null) {
            val starWidth = (width - paddingLeft - paddingRight).toFloat() / numStars
            val star = ceil((event.x - paddingLeft) / starWidth).coerceIn(1f, numStars.toFloat())
            listener?.onRatingBarClicked(star)
        }
        return listener != null
    }
}
