@file:JvmName("ViewUtils")

package com.dravono.apps.core.ui.utils

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.util.TypedValue
import android.widget.TextView
import android.widget.Toast
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.widget.doAfterTextChanged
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

/** Tints this view's background with [color]. */
fun View.tintBackground(@ColorInt color: Int) {
    backgroundTintList = color.toColorStateList()
}

/** The placeholder in a string that [withIcons] replaces with the icon. */
const val ICON_PLACEHOLDER = "{icon}"

/** This text with its [ICON_PLACEHOLDER] drawn as the drawable [icon]. */
fun String.withIcons(context: Context, @DrawableRes icon: Int): CharSequence {
    val start = indexOf(ICON_PLACEHOLDER)
    if (start < 0) return this
    val drawable = ContextCompat.getDrawable(context, icon)!!
    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    return SpannableString(this).apply {
        setSpan(ImageSpan(drawable), start, start + ICON_PLACEHOLDER.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

fun fromHtml(html: String): Spanned = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)

fun dpToPx(context: Context, dp: Float): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()

fun hasPermissions(context: Context, vararg permissions: String): Boolean =
    permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

/** Calls [action] with the text once it has stayed unchanged for [delayMillis]. */
fun TextView.afterTextChangedDebounced(delayMillis: Long, action: (CharSequence) -> Unit) {
    var pending: Runnable? = null
    doAfterTextChanged { text ->
        removeCallbacks(pending)
        pending = Runnable { action(text ?: "") }.also { postDelayed(it, delayMillis) }
    }
}

/** True when the list cannot scroll further down. */
fun RecyclerView.isScrolledToEnd(): Boolean = !canScrollVertically(1)

@JvmOverloads
fun showToast(context: Context, message: CharSequence, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(context, message, duration).show()
}
