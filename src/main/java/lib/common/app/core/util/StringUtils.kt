package lib.common.app.core.util

object StringUtils {

    /** [text], or null when it is null or blank. */
    @JvmStatic
    fun nullIfBlank(text: String?): String? = text?.takeUnless { it.isBlank() }
}
