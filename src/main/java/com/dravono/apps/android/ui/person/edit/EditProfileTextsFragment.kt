/*
 * Builds one EditText for each ProfileText of the editor page named by its ARG_PAGE index and
 * writes every edit straight back into the shared profile. Inputs are filled from the
 * communicator's profile when the view is created; each change runs the text through
 * StringUtils.nullIfBlank and stores it with that ProfileText's write function. The previous and
 * next buttons take their labels from the arguments, and their clicks go to the listener the host
 * activity sets.
 */
package com.dravono.apps.android.ui.person.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.android.ui.person.edit.bio.PageNavigable
import com.dravono.apps.android.ui.person.edit.bio.PageNavigationListener
import com.dravono.apps.core.ui.base.BaseColoredFragment
import javax.inject.Inject
import lib.common.app.core.util.StringUtils

/** A page of the profile editor with one input per text of its page; each edit goes to [communicator]. */
class EditProfileTextsFragment : BaseColoredFragment(), PageNavigable {

    @Inject
    lateinit var communicator: EditProfileCommunicator

    /**
     * Set by the host activity in onAttachFragment; while it is null, button clicks do nothing.
     */
    private var listener: PageNavigationListener? = null

    override fun setListener(listener: PageNavigationListener?) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_edit_profile_texts, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val inputs = view.findViewById<LinearLayout>(R.id.inputs)
        // With no ARG_PAGE argument, getInt returns 0, the basics page.
        for (text in EditProfileActivity.PAGES[requireArguments().getInt(ARG_PAGE)].texts) {
            val input = EditText(requireContext())
            input.hint = getString(text.label)
            // The initial text is set before the watcher is added, so filling the input does not
            // write back into the profile.
            input.setText(text.read(communicator.profile))
            // Each change rereads communicator.profile before writing, so edits made in the other
            // inputs are kept.
            input.doAfterTextChanged { communicator.profile = text.write(communicator.profile, StringUtils.nullIfBlank(it.toString())) }
            inputs.addView(input)
        }
        setUpButton(view.findViewById(R.id.prevPageButton), ARG_PREVIOUS) { it.onPreviousPage() }
        setUpButton(view.findViewById(R.id.nextPageButton), ARG_NEXT) { it.onNextPage() }
    }

    private fun setUpButton(button: View, labelKey: String, go: (PageNavigationListener) -> Unit) {
        val label = requireArguments().getString(labelKey)
        (button as android.widget.TextView).text = label
        // A null label, meaning no page on that side, hides the button entirely.
        button.visibility = if (label == null) View.GONE else View.VISIBLE
        button.setOnClickListener { listener?.let(go) }
    }

    companion object {
        private const val ARG_PAGE = "page"
        private const val ARG_PREVIOUS = "prev_page"
        private const val ARG_NEXT = "next_page"

        /**
         * previous and next are the neighbouring pages' labels, or null at either end of PAGES.
         */
        fun newInstance(page: Int, previous: String?, next: String?) = EditProfileTextsFragment().apply {
            arguments = bundleOf(ARG_PAGE to page, ARG_PREVIOUS to previous, ARG_NEXT to next)
        }
    }
}
