package com.dravono.apps.android.ui.person.edit

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/** The paged profile editor of [EXTRA_PROFILE], opened on a page or on a section by key. */
class EditProfileActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_PROFILE = "profile"
        const val EXTRA_PAGE = "page"
        const val EXTRA_SECTION_KEY = "section_key"

        @JvmStatic
        fun newIntent(context: Context, profile: EditableProfile, page: Int): Intent =
            Intent(context, EditProfileActivity::class.java).putExtra(EXTRA_PROFILE, profile).putExtra(EXTRA_PAGE, page)

        @JvmStatic
        fun newSectionIntent(context: Context, profile: EditableProfile, sectionKey: String): Intent =
            Intent(context, EditProfileActivity::class.java).putExtra(EXTRA_PROFILE, profile)
                .putExtra(EXTRA_SECTION_KEY, sectionKey)
    }
}
