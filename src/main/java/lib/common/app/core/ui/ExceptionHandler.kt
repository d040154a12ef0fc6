/*
 * Maps a failure to text for the user.
 */
package lib.common.app.core.ui

import android.content.Context
import com.dravono.apps.android.najahconnect.R
import java.io.IOException

/** Turns a failure into a message for the user. */
class ExceptionHandler(private val context: Context) {

    /**
     * Network failures always get the generic network message; any other failure shows its own
     * localized text, or a generic fetch error when that text is null or blank.
     */
    fun getErrorMessage(e: Exception): String = when {
        e is IOException -> context.getString(R.string.error_network_generic_message)
        e.localizedMessage.isNullOrBlank() -> context.getString(R.string.common_fetch_error)
        else -> e.localizedMessage!!
    }
}
