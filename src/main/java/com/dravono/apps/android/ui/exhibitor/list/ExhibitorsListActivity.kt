/*
 * Hosts the exhibitor navigation graph in an activity painted with the colour from its
 * ExhibitorsListArgs. newIntent puts the args' bundle into the extras, and onCreate reads the
 * colour back before setting up navigation. The base view model and empty renderState mean the
 * activity itself renders no state.
 */
package com.dravono.apps.android.ui.exhibitor.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.core.ui.base.BaseActivity
import com.dravono.apps.core.ui.base.BaseViewModel
import com.dravono.apps.core.ui.base.ViewState

/** An exhibitor view of the event, in the nav_exhibitors graph, with the arguments of [newIntent]. */
class ExhibitorsListActivity : BaseActivity<ViewState, BaseViewModel>() {

    override val navGraphId = R.navigation.nav_exhibitors

    override fun createViewModel() = ViewModelProvider(this, viewModelFactory).get(BaseViewModel::class.java)

    override fun renderState(state: ViewState) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both !! throw if the activity starts without extras or without viewId, since fromBundle
        // returns null then; newIntent supplies both.
        setThemeColor(ExhibitorsListArgs.fromBundle(intent.extras!!)!!.color)
        setupNavigation()
    }

    companion object {
        fun newIntent(context: Context, args: ExhibitorsListArgs): Intent =
            Intent(context, ExhibitorsListActivity::class.java).putExtras(args.toBundle())
    }
}
