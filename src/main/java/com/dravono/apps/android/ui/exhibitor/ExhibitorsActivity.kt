/*
 * Hosts the exhibitor carousel's navigation graph with a plain BaseViewModel and draws no state of
 * its own. The list and single-exhibitor forms of newIntent build their bundle with createBundle,
 * turning each ExhibitorItem into a page with no known info; the single form opens a carousel of
 * one page at position 0. The bundle form also puts a colour extra. onCreate applies that colour
 * only when the extra is present, before setupNavigation, so intents from the other two forms keep
 * the default theme.
 */
package com.dravono.apps.android.ui.exhibitor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.android.ui.exhibitor.details.ExhibitorFragmentItem
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem
import com.dravono.apps.core.ui.base.BaseActivity
import com.dravono.apps.core.ui.base.BaseViewModel
import com.dravono.apps.core.ui.base.ViewState

/** The exhibitor carousel: pages of exhibitors from a start position, painted in [EXTRA_COLOR] when given. */
class ExhibitorsActivity : BaseActivity<ViewState, BaseViewModel>() {

    override val navGraphId = R.navigation.nav_exhibitor_carousel

    override fun createViewModel(): BaseViewModel = ViewModelProviders.of(this, viewModelFactory).get(BaseViewModel::class.java)

    override fun renderState(state: ViewState) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // hasExtra is needed because getIntExtra's default of 0 is itself a valid colour value,
        // fully transparent black.
        if (intent.hasExtra(EXTRA_COLOR)) setThemeColor(intent.getIntExtra(EXTRA_COLOR, 0))
        setupNavigation()
    }

    companion object {
        const val EXTRA_COLOR = "color"

        /** The carousel's arguments: the exhibitors of [factory], opened at [position]. */
        @JvmStatic
        fun createBundle(factory: ExhibitorFragmentFactory, position: Int): Bundle =
            ExhibitorsCarouselFragmentArgs.Builder(position, factory).build().toBundle()

        @JvmStatic
        fun newIntent(context: Context, bundle: Bundle, color: Int): Intent =
            Intent(context, ExhibitorsActivity::class.java).putExtras(bundle).putExtra(EXTRA_COLOR, color)

        @JvmStatic
        fun newIntent(context: Context, exhibitors: List<ExhibitorItem>, position: Int): Intent =
            Intent(context, ExhibitorsActivity::class.java).putExtras(createBundle(ExhibitorFragmentFactory(
                exhibitors.map { ExhibitorFragmentItem(it.id, it.eventId, null) }), position))

        @JvmStatic
        fun newIntent(context: Context, exhibitor: ExhibitorItem): Intent = newIntent(context, listOf(exhibitor), 0)
    }
}
