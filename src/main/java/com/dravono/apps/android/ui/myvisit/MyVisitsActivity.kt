/*
 * Hosts the My Visit tabs, reading its settings from the Intent extras that createIntent writes:
 * title, optional bar colour, tab list and initial tab. onCreate adds one tab per configured type,
 * and selecting a tab swaps the matching fragment into R.id.content. Each fragment gets the event
 * id; some also get the title, and the schedule also gets the colour. Tabs are added unselected
 * and the listener is attached before the first select. That first selection therefore takes the
 * same path as a user tap.
 */
package com.dravono.apps.android.ui.myvisit

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.android.ui.myvisit.attendees.AttendeesFragment
import com.dravono.apps.android.ui.myvisit.products.ProductsFragment
import com.dravono.apps.android.ui.myvisit.schedule.ScheduleFragment
import com.dravono.apps.android.ui.myvisit.slots.MyVisitFragment
import com.dravono.apps.android.ui.myvisit.videos.MyVisitVideosFragment
import com.dravono.apps.core.data.db.room.model.event.MyVisitTabType
import com.google.android.material.tabs.TabLayout

/** My Visit: one tab per type of [MyVisitsConfig], opened on [EXTRA_TAB]. */
class MyVisitsActivity : AppCompatActivity() {

    /**
     * Read on each use; the non-null assertion means the Intent must carry EXTRA_EVENT_ID.
     */
    private val eventId get() = intent.getStringExtra(EXTRA_EVENT_ID)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_visits)
        title = intent.getStringExtra(EXTRA_TITLE)
        // 0 is createIntent's default and means no colour, so the action bar keeps its theme
        // background.
        val color = intent.getIntExtra(EXTRA_COLOR, 0)
        if (color != 0) supportActionBar?.setBackgroundDrawable(ColorDrawable(color))
        val types = (intent.getSerializableExtra(EXTRA_CONFIG) as MyVisitsConfig).tabs
        val tabs = findViewById<TabLayout>(R.id.tabs)
        // Each tab stores its type as its tag, which onTabSelected reads back. TITLES.getValue
        // throws for a type without a title entry. Passing false keeps the tab unselected, so no
        // fragment is shown before the listener exists.
        types.forEach { tabs.addTab(tabs.newTab().setText(TITLES.getValue(it)).setTag(it), false) }
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = show(tab.tag as MyVisitTabType, color)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // Only a fresh start selects the initial tab; on recreation the fragment manager restores
        // the fragment that was in R.id.content.
        if (savedInstanceState == null) {
            // indexOf gives -1 when the requested tab is not configured, and coerceAtLeast(0) then
            // picks the first tab. For example, tabs [PEOPLE, SLOTS] with EXTRA_TAB VIDEOS opens
            // PEOPLE. With no tabs, getTabAt returns null and nothing is selected.
            tabs.getTabAt(types.indexOf(intent.getSerializableExtra(EXTRA_TAB)).coerceAtLeast(0))?.select()
        }
    }

    private fun show(type: MyVisitTabType, color: Int) {
        val fragment: Fragment = when (type) {
            MyVisitTabType.PEOPLE -> AttendeesFragment.Companion.newInstance(eventId)
            MyVisitTabType.PRODUCTS -> ProductsFragment.Companion.newInstance(eventId)
            MyVisitTabType.SCHEDULE -> ScheduleFragment.Companion.newInstance(eventId, title.toString(), color)
            MyVisitTabType.SLOTS -> MyVisitFragment.FACTORY.newInstance(eventId, title.toString())
            MyVisitTabType.VIDEOS -> MyVisitVideosFragment.Companion.newInstance(eventId, title.toString())
        }
        // commitNow performs the replacement immediately instead of queueing it, so the new tab's
        // fragment is in place when the listener returns.
        supportFragmentManager.beginTransaction().replace(R.id.content, fragment).commitNow()
    }

    companion object {
        const val EXTRA_EVENT_ID = "event_id"
        const val EXTRA_TITLE = "title"
        const val EXTRA_CONFIG = "config"
        const val EXTRA_TAB = "tab"
        const val EXTRA_COLOR = "color"

        private val TITLES = mapOf(
            MyVisitTabType.PEOPLE to R.string.my_visit_tab_people,
            MyVisitTabType.PRODUCTS to R.string.my_visit_tab_products,
            MyVisitTabType.SCHEDULE to R.string.my_visit_tab_schedule,
            MyVisitTabType.SLOTS to R.string.my_visit_tab_slots,
            MyVisitTabType.VIDEOS to R.string.my_visit_tab_videos
        )

        /**
         * JvmOverloads gives Java callers a version without color, which passes 0, meaning no bar
         * colour.
         */
        @JvmStatic
        @JvmOverloads
        fun createIntent(
            context: Context,
            eventId: String,
            title: String?,
            config: MyVisitsConfig,
            tab: MyVisitTabType,
            color: Int = 0
        ): Intent = Intent(context, MyVisitsActivity::class.java)
            .putExtra(EXTRA_EVENT_ID, eventId)
            .putExtra(EXTRA_TITLE, title)
            .putExtra(EXTRA_CONFIG, config)
            .putExtra(EXTRA_TAB, tab)
            .putExtra(EXTRA_COLOR, color)
    }
}
