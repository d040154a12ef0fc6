@file:JvmName("ViewUtils")

package com.dravono.apps.core.ui.utils

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Spanned
import android.util.TypedValue
import android.widget.Toast
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

/** Inflates [res] with this group as the parent, attached to it only when [attach] is true. */
@JvmOverloads
fun ViewGroup.inflate(@LayoutRes res: Int, attach: Boolean = false): View =
    LayoutInflater.from(context).inflate(res, this, attach)

/** The context of a row holder's view. */
val RecyclerView.ViewHolder.context: Context
    get() = itemView.context

@ColorInt
fun Context.getColorCompat(@ColorRes res: Int): Int = ContextCompat.getColor(this, res)

/** The colour with its alpha channel replaced by [alpha] (0 to 255). */
@ColorInt
fun withAlpha(@ColorInt color: Int, alpha: Int): Int =
    Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))

fun Int.toColorStateList(): ColorStateList = ColorStateList.valueOf(this)

fun fromHtml(html: String): Spanned = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)

fun dpToPx(context: Context, dp: Float): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()

@JvmOverloads
fun showToast(context: Context, message: CharSequence, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(context, message, duration).show()
}
