/*
 * Builds three small screens of the profile flow in code: a company editor, a business card and an
 * explanation of a masked profile. Two private helpers create a vertical LinearLayout of views and
 * a TextView. The editor and the card call EventApi through api, which must be assigned before
 * onCreateView, and register their calls with addDisposable.
 */
package com.dravono.apps.android.ui.person

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.android.ui.person.edit.EditableProfile
import com.dravono.apps.android.ui.person.mask.ProfileMask
import com.dravono.apps.core.data.api.EventApi
import com.dravono.apps.core.ui.base.BaseColoredFragment
import com.dravono.apps.core.ui.model.Company
import com.dravono.apps.core.ui.utils.showToast
import io.reactivex.android.schedulers.AndroidSchedulers

/* The screens a profile page navigates to (nav_people_carousel), each a plain column of views. */

private fun BaseColoredFragment.column(vararg views: View) = LinearLayout(requireContext()).apply {
    orientation = LinearLayout.VERTICAL
    views.forEach { addView(it) }
}

private fun BaseColoredFragment.label(text: CharSequence?) = TextView(requireContext()).apply { this.text = text }

/** Adds the user's company ("company" absent) or renames it, on the backend, then goes back. */
class CompanyEditFragment : BaseColoredFragment() {

    /**
     * Reading this lateinit property before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var api: EventApi

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val name = EditText(requireContext()).apply {
            hint = getString(R.string.profile_company_name)
            // With no company argument, the field starts empty; with one, it starts with the
            // company's name.
            setText((arguments?.getSerializable("company") as Company?)?.name)
        }
        val save = Button(requireContext()).apply {
            setText(R.string.common_save)
            setOnClickListener {
                // Whatever the field holds is sent, an empty string included. On success the
                // screen goes back; on failure it stays and shows the error's message, or an empty
                // toast when there is none.
                addDisposable(api.editMe(mapOf("company" to name.text.toString())).observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ findNavController().navigateUp() }, { showToast(requireContext(), it.message.orEmpty()) }))
            }
        }
        return column(name, save)
    }
}

/** The business card of "userId": name, job, company and website from the backend. */
class BusinessCardFragment : BaseColoredFragment() {

    lateinit var api: EventApi

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val card = label(null)
        // Throws if userId is missing. Absent fields are dropped, so a profile with only a name
        // and a website shows two lines.
        addDisposable(api.profile(requireArguments().getString("userId")!!).observeOn(AndroidSchedulers.mainThread()).subscribe({ profile ->
            card.text = listOfNotNull(profile.name, profile.jobTitle, profile.company, profile.website).joinToString("\n")
        }, { card.text = it.message }))
        return column(card)
    }
}

/** Tells the user that they appear as "mask" while their own profile, "userProfile", stays as it is. */
class MaskedProfileFragment : BaseColoredFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Both arguments must be present and of these types, or the cast throws.
        val profile = requireArguments().getSerializable("userProfile") as EditableProfile
        val mask = requireArguments().getSerializable("mask") as ProfileMask
        return column(label(getString(R.string.profile_masked_explanation, mask.name, "${profile.firstName} ${profile.lastName}")))
    }
}
