/*
 * Hosts the nav_event navigation graph, whose screens do the work. The activity's own view model
 * is a plain BaseViewModel, and renderState ignores every state.
 */
package com.dravono.apps.android.ui.home.event

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.core.ui.base.BaseActivity
import com.dravono.apps.core.ui.base.BaseViewModel
import com.dravono.apps.core.ui.base.ViewState

/** The start: the event's home, in the nav_event graph. */
class EventActivity : BaseActivity<ViewState, BaseViewModel>() {

    override val navGraphId = R.navigation.nav_event

    override fun createViewModel() = ViewModelProvider(this, viewModelFactory).get(BaseViewModel::class.java)

    override fun renderState(state: ViewState) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setupNavigation relies on navGraphId, so the graph it sets up is nav_event.
        setupNavigation()
    }
}
