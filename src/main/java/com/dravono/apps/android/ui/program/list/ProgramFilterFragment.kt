/*
 * Builds the tabbed program list inside the filter screen. A ProgramDayAdapter pages over the tabs
 * that ProgramFilterViewModel loads. Each refresh request from ProgramCommunicator reloads both
 * the tabs and every open page.
 */
package com.dravono.apps.android.ui.program.list

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.android.ui.filter.BaseFilterFragment
import com.dravono.apps.core.data.model.general.AggregationValue
import com.dravono.apps.core.ui.base.TitleHost
import com.dravono.apps.core.ui.base.list.ListViewState
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * The program list: a tab for each day or category of the view's sessions, each tab a
 * [ProgramListFragment], under the filter bar. A pull to refresh on a page loads the tabs and the
 * pages again.
 */
class ProgramFilterFragment : BaseFilterFragment<ListViewState<AggregationValue>, ProgramFilterViewModel>() {

    /**
     * Must be set before onViewCreated; because it is lateinit, reading it earlier throws.
     */
    lateinit var programCommunicator: ProgramCommunicator

    private val args by lazy { ProgramFilterFragmentArgs.fromBundle(requireArguments()) }

    private lateinit var dayAdapter: ProgramDayAdapter

    override fun createViewModel() = ViewModelProvider(this, viewModelFactory).get(ProgramFilterViewModel::class.java)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        layoutInflater.inflate(R.layout.layout_program_tabs, view.findViewById(R.id.filterContent), true)
        // The pages live in the child fragment manager and follow the view's lifecycle; the
        // refresh below finds them through that same manager.
        dayAdapter = ProgramDayAdapter(childFragmentManager, viewLifecycleOwner.lifecycle, args.viewId, args.eventId)
        val pager = view.findViewById<ViewPager2>(R.id.pager)
        pager.adapter = dayAdapter
        TabLayoutMediator(view.findViewById<TabLayout>(R.id.tabs), pager) { tab, position ->
            tab.customView = dayAdapter.createItemView(requireContext(), position, coloring)
        }.attach()
        super.onViewCreated(view, savedInstanceState)
        (activity as? TitleHost)?.setToolbarTitle(args.label)
        // initialize ignores repeat calls, so a recreated view keeps the loaded tabs instead of
        // fetching them again.
        viewModel.initialize(args.eventId, args.viewId)
        addDisposable(programCommunicator.refreshRequests.subscribe {
            viewModel.refresh()
            // Only pages that are currently attached as child fragments get refreshed.
            childFragmentManager.fragments.filterIsInstance<ProgramListFragment>().forEach { it.viewModel.refresh() }
        })
    }

    override fun renderState(state: ListViewState<AggregationValue>) {
        // A loading state leaves the tabs as they are. A settled state replaces them, and an error
        // state's empty list clears them.
        if (!state.isLoading) dayAdapter.setItems(state.items)
    }
}
