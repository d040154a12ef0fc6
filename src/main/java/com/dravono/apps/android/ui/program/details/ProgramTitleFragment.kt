/*
 * Builds its view in code: a single padded TextView showing the title argument.
 */
package com.dravono.apps.android.ui.program.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

/** Shows a session's whole title. */
class ProgramTitleFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            id = android.R.id.text1
            textSize = 22F
            // These values are raw pixels, not dp.
            setPadding(48, 48, 48, 48)
            text = requireArguments().getString("title")
        }
}
