/*
 * Opens a venue's indoor map with one place selected. newIntent writes the venue, the place, the
 * title and the action bar colour as intent extras under the keys below.
 */
package com.dravono.apps.android.ui.mapwize

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import io.mapwize.sdk.MapwizeView

/** The indoor map of the venue [EXTRA_VENUE_ID] with the exhibitor's place [EXTRA_PLACE_ID] highlighted. */
class MapwizeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(EXTRA_TITLE)
        // Without a colour extra the bar gets 0, which is a fully transparent colour.
        supportActionBar?.setBackgroundDrawable(ColorDrawable(intent.getIntExtra(EXTRA_COLOR, 0)))
        // The map view is built in code and becomes the whole content, so no layout file is used.
        setContentView(MapwizeView(this).apply {
            showVenue(intent.getStringExtra(EXTRA_VENUE_ID))
            selectPlace(intent.getStringExtra(EXTRA_PLACE_ID))
        })
    }

    companion object {
        const val EXTRA_VENUE_ID = "venue_id"
        const val EXTRA_PLACE_ID = "place_id"
        const val EXTRA_TITLE = "title"
        const val EXTRA_COLOR = "color"

        fun newIntent(context: Context, venueId: String, placeId: String, title: String, @ColorInt themeId: Int): Intent =
            Intent(context, MapwizeActivity::class.java)
                .putExtra(EXTRA_VENUE_ID, venueId)
                .putExtra(EXTRA_PLACE_ID, placeId)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_COLOR, themeId)
    }
}
