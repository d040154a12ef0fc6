package com.dravono.apps.android.ui.exhibitor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dravono.apps.android.ui.exhibitor.details.ExhibitorFragmentItem
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem

/** The exhibitor carousel: pages of exhibitors from a start position. */
class ExhibitorsActivity : AppCompatActivity() {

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
