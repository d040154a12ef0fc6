package com.dravono.apps.android.ui.person

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.dravono.apps.core.ui.model.Person
import java.util.ArrayList

/** The people carousel: profile pages of [EXTRA_PEOPLE] from [EXTRA_POSITION], in the event [EXTRA_EVENT_ID]. */
class PeopleCarouselActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_PEOPLE = "people"
        const val EXTRA_POSITION = "position"
        const val EXTRA_EVENT_ID = "event_id"

        @JvmStatic
        fun newIntent(context: Context, people: List<Person>, position: Int, eventId: String?): Intent =
            Intent(context, PeopleCarouselActivity::class.java)
                .putExtra(EXTRA_PEOPLE, ArrayList(people))
                .putExtra(EXTRA_POSITION, position)
                .putExtra(EXTRA_EVENT_ID, eventId)
    }
}
