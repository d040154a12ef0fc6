/*
 * Its content is one WebView loading the URL extra, with clicked links kept inside it; newIntent
 * builds the intent carrying the URL and an optional title.
 */
package com.dravono.apps.core.ui.web.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity

/** Shows the web page [EXTRA_URL] under the title [EXTRA_TITLE]; its links open in it too. */
class WebViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val web = WebView(this)
        web.webViewClient = WebViewClient()
        setContentView(web)
        // Without a title extra the activity keeps its default title.
        intent.getStringExtra(EXTRA_TITLE)?.let { title = it }
        // The URL extra must be present, else !! throws.
        web.loadUrl(intent.getStringExtra(EXTRA_URL)!!)
    }

    companion object {
        const val EXTRA_URL = "url"
        const val EXTRA_TITLE = "title"

        @JvmStatic
        fun newIntent(context: Context, url: String, title: String?): Intent =
            Intent(context, WebViewActivity::class.java).putExtra(EXTRA_URL, url).putExtra(EXTRA_TITLE, title)
    }
}
