/*
 * Shows the requests of one notification group through NotificationsViewModel, which init limits
 * to the group named by the type argument. Tapping a card opens it through openRequest. Accept and
 * remove go to the view model, which answers on the backend and loads again. Each new list state
 * also sets the toolbar title to the group's name.
 */
package com.dravono.apps.android.ui.notification.requests

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import com.dravono.apps.android.ui.notification.NotificationsViewModel
import com.dravono.apps.android.ui.notification.openRequest
import com.dravono.apps.android.ui.notification.requests.adapter.RequestListAdapter
import com.dravono.apps.android.ui.notification.requests.model.NotificationRequest
import com.dravono.apps.core.ui.base.TitleHost
import com.dravono.apps.core.ui.base.list.BaseListFragment
import com.dravono.apps.core.ui.base.list.ListViewState

/** All the requests of one group ("type": connections or meetings), side by side when "isHorizontal". */
class RequestsFragment : BaseListFragment<NotificationRequest, ListViewState<NotificationRequest>, NotificationsViewModel>() {

    /**
     * Read on each use; requireArguments throws if the fragment has no arguments.
     */
    private val type get() = requireArguments().getString("type")

    override val adapter = RequestListAdapter().apply {
        onRequestClick = { openRequest(it, viewModel) }
        onRequestAccept = { viewModel.accept(it) }
        // The adapter position is ignored; only the request is passed on.
        onRequestRemove = { request, _ -> viewModel.remove(request) }
    }

    override fun createViewModel() =
        ViewModelProvider(this, viewModelFactory).get(NotificationsViewModel::class.java).apply { init(type) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Horizontal mode swaps in a sideways layout manager after super has set up recyclerView,
        // and PagerSnapHelper makes each fling stop on one card.
        if (requireArguments().getBoolean("isHorizontal")) {
            recyclerView.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
            PagerSnapHelper().attachToRecyclerView(recyclerView)
        }
    }

    override fun renderState(state: ListViewState<NotificationRequest>) {
        super.renderState(state)
        // refresh fills groups before it sets the list state, so the group is found from the first
        // loaded state on.
        viewModel.groups.firstOrNull { it.type == type }?.let { (activity as? TitleHost)?.setToolbarTitle(it.name) }
    }
}
