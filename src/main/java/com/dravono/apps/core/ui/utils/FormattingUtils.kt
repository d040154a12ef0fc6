package com.dravono.apps.core.ui.utils

import android.content.Context
import androidx.core.text.BidiFormatter
import androidx.core.os.ConfigurationCompat

/** Text formatting that follows the user's locale. */
object FormattingUtils {

    /** Wraps [text] for the locale's writing direction, so mixed times and words keep their order. */
    @JvmStatic
    fun format(text: String, context: Context): CharSequence {
        val locale = ConfigurationCompat.getLocales(context.resources.configuration)[0]
        return BidiFormatter.getInstance(locale).unicodeWrap(text)
    }
}
