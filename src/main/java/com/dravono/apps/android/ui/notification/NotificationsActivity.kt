/*
 * Hosts the notifications navigation graph through BaseActivity, which gets the graph id and a
 * plain BaseViewModel. newIntent puts the screen title under EXTRA_TITLE, the same key the
 * fragment reads from its arguments.
 */
package com.dravono.apps.android.ui.notification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.core.ui.base.BaseActivity
import com.dravono.apps.core.ui.base.BaseViewModel
import com.dravono.apps.core.ui.base.ViewState

/** The notifications screen and where it leads, in the nav_notifications graph, titled [EXTRA_TITLE]. */
class NotificationsActivity : BaseActivity<ViewState, BaseViewModel>() {

    override val navGraphId = R.navigation.nav_notifications

    override fun createViewModel() = ViewModelProvider(this, viewModelFactory).get(BaseViewModel::class.java)

    /**
     * Nothing here is drawn from the view model's state.
     */
    override fun renderState(state: ViewState) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupNavigation()
    }

    companion object {
        const val EXTRA_TITLE = "title"

        fun newIntent(context: Context, title: String): Intent =
            Intent(context, NotificationsActivity::class.java).putExtra(EXTRA_TITLE, title)
    }
}
