/*
 * Hosts the people carousel's navigation graph. Callers build its intent with newIntent, whose
 * extras carry the people, the first page and the event. The activity has no state of its own, so
 * it uses a plain BaseViewModel and renders nothing.
 */
package com.dravono.apps.android.ui.person

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.core.ui.base.BaseActivity
import com.dravono.apps.core.ui.base.BaseViewModel
import com.dravono.apps.core.ui.base.ViewState
import com.dravono.apps.core.ui.model.Person
import java.util.ArrayList

/**
 * The people carousel: profile pages of [EXTRA_PEOPLE] from [EXTRA_POSITION], in the event
 * [EXTRA_EVENT_ID] ([PeopleCarouselFragment] in nav_people_carousel, with the profile's actions).
 */
class PeopleCarouselActivity : BaseActivity<ViewState, BaseViewModel>() {

    override val navGraphId = R.navigation.nav_people_carousel

    override val screenName = "PeopleCarousel"

    override fun createViewModel(): BaseViewModel = ViewModelProviders.of(this, viewModelFactory).get(BaseViewModel::class.java)

    override fun renderState(state: ViewState) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setupNavigation runs only on the first creation, not when the activity is recreated from
        // saved state.
        if (savedInstanceState == null) setupNavigation()
    }

    companion object {
        const val EXTRA_PEOPLE = "people"
        const val EXTRA_POSITION = "position"
        const val EXTRA_EVENT_ID = "event_id"

        /**
         * people is copied into an ArrayList so that putExtra stores it as a Serializable; eventId
         * may be null.
         */
        @JvmStatic
        fun newIntent(context: Context, people: List<Person>, position: Int, eventId: String?): Intent =
            Intent(context, PeopleCarouselActivity::class.java)
                .putExtra(EXTRA_PEOPLE, ArrayList(people))
                .putExtra(EXTRA_POSITION, position)
                .putExtra(EXTRA_EVENT_ID, eventId)
    }
}
