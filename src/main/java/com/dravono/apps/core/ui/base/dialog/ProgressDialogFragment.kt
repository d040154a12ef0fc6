/*
 * A dialog whose whole content view is a bare ProgressBar built in code with no layout;
 * newInstance is static so Java can call it without Companion.
 */
package com.dravono.apps.core.ui.base.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment

/** A dialog showing only a spinner, while something is under way. */
class ProgressDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ProgressBar(inflater.context)

    companion object {
        @JvmStatic
        fun newInstance() = ProgressDialogFragment()
    }
}
