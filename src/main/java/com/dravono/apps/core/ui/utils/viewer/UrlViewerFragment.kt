/*
 * Its view is a single WebView that loads the URI from its arguments with JavaScript on; onStart
 * makes the dialog window full screen, and newInstance stores the URI.
 */
package com.dravono.apps.core.ui.utils.viewer

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

/** A full-screen dialog showing the web page at a URL inside the app. */
class UrlViewerFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(inflater.context).apply {
            // With a WebViewClient set, links clicked in the page load in this view instead of
            // opening another app.
            webViewClient = WebViewClient()
            settings.javaScriptEnabled = true
            loadUrl(requireArguments().getParcelable<Uri>(URI).toString())
        }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    companion object {
        private const val URI = "uri"

        fun newInstance(uri: Uri) = UrlViewerFragment().apply { arguments = bundleOf(URI to uri) }
    }
}
