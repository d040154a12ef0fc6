package com.dravono.apps.core.ui.base.dialog

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/** A spinner shown while the screen waits for the backend. */
class LoadingDialog : DialogFragment() {

    @Suppress("DEPRECATION")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = ProgressDialog(requireContext())

    companion object {
        fun newInstance() = LoadingDialog()
    }
}
