package com.dravono.apps.android.ui.myvisit

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.dravono.apps.core.data.db.room.model.event.MyVisitTabType

/** My Visit: one tab per type of [MyVisitsConfig], opened on [EXTRA_TAB]. */
class MyVisitsActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_EVENT_ID = "event_id"
        const val EXTRA_TITLE = "title"
        const val EXTRA_CONFIG = "config"
        const val EXTRA_TAB = "tab"
        const val EXTRA_COLOR = "color"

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
