package com.dravono.apps.core.ui.adapter.vh.document

import android.content.Context
import com.dravono.apps.core.ui.web.web.WebViewActivity

/** Opens a document of a list in the web view. */
class DocumentOpener(private val context: Context) {

    fun open(document: DocumentItem, position: Int) {
        context.startActivity(WebViewActivity.newIntent(context, document.url, document.title))
    }
}
