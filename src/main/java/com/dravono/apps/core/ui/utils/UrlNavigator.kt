package com.dravono.apps.core.ui.utils

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

/** Opens links outside the app. */
object UrlNavigator {

    /** Hands [url] to the app that views it (usually the browser). */
    @JvmStatic
    fun openUrl(fragment: Fragment, url: String) {
        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
