/*
 * An alert dialog built from a URI passed in its arguments: the message shows the link, the
 * positive button hands it to whatever app views it, and cancel just closes.
 */
package com.dravono.apps.core.ui.utils.social

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.dravono.apps.android.najahconnect.R

/** Tells that no app of the social network is at hand and offers to open the link in the browser. */
class NoSocialAppDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The URI is required, so build the dialog with newInstance, which puts it in the
        // arguments.
        val uri = requireArguments().getParcelable<Uri>(URI)!!
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.no_social_app_title)
            .setMessage(getString(R.string.no_social_app_message, uri.toString()))
            .setPositiveButton(R.string.no_social_app_open) { _, _ -> startActivity(Intent(Intent.ACTION_VIEW, uri)) }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    companion object {
        private const val URI = "uri"

        fun newInstance(uri: Uri) = NoSocialAppDialog().apply { arguments = bundleOf(URI to uri) }
    }
}
