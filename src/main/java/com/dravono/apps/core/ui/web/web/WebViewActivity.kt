package com.dravono.apps.core.ui.web.web

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/** Shows the web page [EXTRA_URL] under the title [EXTRA_TITLE]. */
class WebViewActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_URL = "url"
        const val EXTRA_TITLE = "title"

        @JvmStatic
        fun newIntent(context: Context, url: String, title: String?): Intent =
            Intent(context, WebViewActivity::class.java).putExtra(EXTRA_URL, url).putExtra(EXTRA_TITLE, title)
    }
}
