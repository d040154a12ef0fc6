/*
 * Runs the profile editor as a sequence of pages from PAGES, showing one fragment at a time in the
 * page container. On first creation the profile comes from the launching intent into the shared
 * EditProfileCommunicator; the pages read and write it there, so nothing passes between pages
 * directly. Each attached page gets the activity as its navigation listener, and its previous and
 * next buttons move the page index by one. The save button sends the communicator's current
 * profile, then closes the editor on success or shows and logs the error.
 */
package com.dravono.apps.android.ui.person.edit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.android.ui.person.edit.bio.EditBioFragment
import com.dravono.apps.android.ui.person.edit.bio.PageNavigable
import com.dravono.apps.android.ui.person.edit.bio.PageNavigationListener
import com.dravono.apps.core.data.api.EventApi
import com.dravono.apps.core.ui.base.baseDependencies
import com.dravono.apps.core.ui.utils.showToast
import com.dravono.apps.core.util.log.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import lib.common.app.core.ui.ExceptionHandler

/**
 * The paged profile editor of [EXTRA_PROFILE], opened on a page or on a section by key. Its pages
 * share the profile through [communicator]; saving sends it to the backend and closes the editor.
 */
class EditProfileActivity : AppCompatActivity(), PageNavigationListener {

    @Inject
    lateinit var communicator: EditProfileCommunicator

    @Inject
    lateinit var api: EventApi

    @Inject
    lateinit var exceptionHandler: ExceptionHandler

    /**
     * Index into PAGES of the page on screen; kept across recreation through the saved state.
     */
    private var page = 0

    /**
     * The pending save; it is disposed before a new save starts and in onDestroy, so a late result
     * cannot reach a finished activity.
     */
    private var saving: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, which may restore fragments that attach to this
        // activity.
        baseDependencies.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile)
        findViewById<View>(R.id.saveButton).setOnClickListener { save() }
        // On recreation only the index is restored and showPage is not called: the fragment
        // manager brings back the page itself, and the profile is not read from the intent again.
        if (savedInstanceState != null) {
            page = savedInstanceState.getInt(EXTRA_PAGE)
            return
        }
        // The profile extra must be present, since the cast has no null fallback.
        communicator.profile = intent.getSerializableExtra(EXTRA_PROFILE) as EditableProfile
        val sectionKey = intent.getStringExtra(EXTRA_SECTION_KEY)
        // A section key takes precedence over a page index; "location" gives 3, and an unknown key
        // makes indexOfFirst return -1, which is raised to 0 (basics).
        showPage(if (sectionKey == null) intent.getIntExtra(EXTRA_PAGE, 0) else PAGES.indexOfFirst { it.key == sectionKey }.coerceAtLeast(0))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(EXTRA_PAGE, page)
    }

    /**
     * Every PageNavigable fragment that attaches, restored ones included, gets this activity as
     * its listener.
     */
    override fun onAttachFragment(fragment: Fragment) {
        (fragment as? PageNavigable)?.setListener(this)
    }

    /**
     * A page shows its next button only when a next label exists, so page + 1 stays inside PAGES.
     */
    override fun onNextPage() = showPage(page + 1)

    override fun onPreviousPage() = showPage(page - 1)

    /** Shows page [index], whose buttons are labelled with the pages around it (none: hidden). */
    private fun showPage(index: Int) {
        page = index
        // getOrNull returns null past either end, so page 0 has no previous label and the last
        // page no next label, and their buttons are hidden.
        val previous = PAGES.getOrNull(index - 1)?.let { getString(it.label) }
        val next = PAGES.getOrNull(index + 1)?.let { getString(it.label) }
        // The page without texts ("about") gets the bio editor, which receives no page index;
        // every other page gets the text editor with its index.
        val fragment = if (PAGES[index].texts.isEmpty()) EditBioFragment.Companion.newInstance(previous, next)
        else EditProfileTextsFragment.newInstance(index, previous, next)
        // Pages replace each other without a back stack, so Back leaves the editor instead of
        // going to the previous page.
        supportFragmentManager.beginTransaction().replace(R.id.pageContainer, fragment).commit()
        title = getString(PAGES[index].label)
    }

    private fun save() {
        saving?.dispose()
        // Reads the communicator's profile at the moment of saving and delivers the result on the
        // main thread.
        saving = communicator.save(api).observeOn(AndroidSchedulers.mainThread()).subscribe({
            showToast(this, getString(R.string.profile_saved))
            finish()
        }, { error ->
            val message = exceptionHandler.getErrorMessage(error as Exception)
            showToast(this, message)
            Logger.error("Error saving the profile: $message")
        })
    }

    override fun onDestroy() {
        saving?.dispose()
        super.onDestroy()
    }

    /** A text of the profile that a page edits. */
    class ProfileText(
        @StringRes val label: Int,
        val read: (EditableProfile) -> String?,
        val write: (EditableProfile, String?) -> EditableProfile
    )

    /** A page of the editor: its section key, its label and its texts (none: the bio page). */
    class Page(val key: String, @StringRes val label: Int, val texts: List<ProfileText>)

    companion object {
        const val EXTRA_PROFILE = "profile"
        const val EXTRA_PAGE = "page"
        const val EXTRA_SECTION_KEY = "section_key"

        /**
         * The order of the list sets the page indices (basics 0, about 1, contact 2, location 3)
         * used by newIntent and by the text fragment's ARG_PAGE; the first and last name writes
         * turn null into an empty string because those fields are not nullable.
         */
        val PAGES = listOf(
            Page("basics", R.string.profile_page_basics, listOf(
                ProfileText(R.string.profile_first_name, { it.firstName }, { profile, text -> profile.copy(firstName = text.orEmpty()) }),
                ProfileText(R.string.profile_last_name, { it.lastName }, { profile, text -> profile.copy(lastName = text.orEmpty()) }),
                ProfileText(R.string.profile_job_title, { it.jobTitle }, { profile, text -> profile.copy(jobTitle = text) }),
                ProfileText(R.string.profile_company, { it.company }, { profile, text -> profile.copy(company = text) }))),
            Page("about", R.string.profile_page_about, emptyList()),
            Page("contact", R.string.profile_page_contact, listOf(
                ProfileText(R.string.profile_email, { it.email }, { profile, text -> profile.copy(email = text) }),
                ProfileText(R.string.profile_phone, { it.phone }, { profile, text -> profile.copy(phone = text) }),
                ProfileText(R.string.profile_website, { it.website }, { profile, text -> profile.copy(website = text) }))),
            Page("location", R.string.profile_page_location, listOf(
                ProfileText(R.string.profile_address, { it.address }, { profile, text -> profile.copy(address = text) }),
                ProfileText(R.string.profile_city, { it.city }, { profile, text -> profile.copy(city = text) }),
                ProfileText(R.string.profile_country, { it.country }, { profile, text -> profile.copy(country = text) })))
        )

        @JvmStatic
        fun newIntent(context: Context, profile: EditableProfile, page: Int): Intent =
            Intent(context, EditProfileActivity::class.java).putExtra(EXTRA_PROFILE, profile).putExtra(EXTRA_PAGE, page)

        /**
         * Sends no page index, so the section key alone picks the page in onCreate.
         */
        @JvmStatic
        fun newSectionIntent(context: Context, profile: EditableProfile, sectionKey: String): Intent =
            Intent(context, EditProfileActivity::class.java).putExtra(EXTRA_PROFILE, profile)
                .putExtra(EXTRA_SECTION_KEY, sectionKey)
    }
}
