/*
 * Shows one day's program list for an event inside a parent filter fragment, drawing a
 * ProgramAdapter from each ProgramListState the ProgramListViewModel emits. newInstance stores the
 * arguments, and onAttach reads them back and hands them, with filterCommunicator, to
 * viewModel.initialize, so the host must assign filterCommunicator before the fragment attaches.
 * Program clicks go to the view model and the carousel opens an activity. Pull-to-refresh and
 * scroll-state changes go to programCommunicator, and scrolling while the first row is visible
 * asks the view model for earlier programs.
 */
package com.dravono.apps.android.ui.program.list

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.android.ui.filter.FilterCommunicator
import com.dravono.apps.android.ui.program.details.ProgramCarouselActivity
import com.dravono.apps.core.data.model.general.AggregationValue
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem
import com.dravono.apps.core.ui.adapter.program.Program
import com.dravono.apps.core.ui.adapter.program.ProgramAdapter
import com.dravono.apps.core.ui.adapter.program.ProgramListState as ProgramListItem
import com.dravono.apps.core.ui.base.list.BaseListFragment
import com.dravono.apps.core.ui.base.recycler.decoration.AdapterItemDecoration
import com.dravono.apps.core.ui.utils.getColorCompat
import org.threeten.bp.ZonedDateTime

class ProgramListFragment : BaseListFragment<ProgramListItem, ProgramListState, ProgramListViewModel>(), ProgramAdapter.ProgramAdapterListener {

    companion object {

        /**
         * The bundle keys must match those read in onAttach, where day and aggregation are read
         * back with getSerializable and cast.
         */
        fun newInstance(viewId: String, eventId: String, day: ZonedDateTime, aggregation: AggregationValue): ProgramListFragment {
            val fragment = ProgramListFragment()
            fragment.arguments = bundleOf(
                    "view_id" to viewId,
                    "event_id" to eventId,
                    "day" to day,
                    "aggregation" to aggregation
            )
            return fragment
        }
    }

    private val programAdapter = ProgramAdapter(this)

    /**
     * Neither is set here. Reading one before the host assigns it throws
     * UninitializedPropertyAccessException, which happens in onAttach for filterCommunicator and
     * on refresh or scroll for programCommunicator.
     */
    lateinit var filterCommunicator: FilterCommunicator
    lateinit var programCommunicator: ProgramCommunicator

    /**
     * Only the resumed page turns on the parent's filter. The safe cast makes this a no-op under
     * any other parent.
     */
    override fun onResume() {
        super.onResume()
        (parentFragment as? ProgramFilterFragment)?.setFilterEnabled(true)
    }

    /**
     * Turns the filter back off so a paused page leaves it disabled.
     */
    override fun onPause() {
        super.onPause()
        (parentFragment as? ProgramFilterFragment)?.setFilterEnabled(false)
    }

    override fun onExhibitorClicked(exhibitor: ExhibitorItem, allExhibitors: List<ExhibitorItem>, index: Int) {

    }

    override fun onExhibitorBookmarkChanged(exhibitor: ExhibitorItem, favorite: Boolean) {

    }

    override fun createViewModel(): ProgramListViewModel {
        return ViewModelProviders.of(this, viewModelFactory).get(ProgramListViewModel::class.java)
    }

    override val adapter: ProgramAdapter
        get() = programAdapter

    override fun renderState(state: ProgramListState) {
        super.renderState(state)
        val scrollPosition = state.scrollPosition
        if (scrollPosition != null) {
            // Jumps near the target first so the smooth scroll only animates the last few rows.
            // For scrollPosition 10 it jumps to 7 and then animates to 10, while for
            // scrollPosition 3 or less the position is not above 0, so only the smooth scroll
            // runs.
            val position = scrollPosition - 3
            if (position > 0) {
                recyclerView.scrollToPosition(position) //todo this not a ideal solution, must be find a better solution
            }
            val smoothScroller = createSmoothScroller()
            smoothScroller.targetPosition = scrollPosition
            recyclerView.layoutManager?.startSmoothScroll(smoothScroller)
        }
        adapter.setItems(state.items)
    }


    override fun onProgramBookmarkClicked(program: Program) {
        viewModel.selectProgram(program)
    }

    override fun onProgramLongClicked(program: Program) {
        super.onProgramLongClicked(program)
    }

    override fun onProgramCarouselOpened(program: Program, allPrograms: List<Program>, index: Int) {
        // While the fragment is detached, context is null and the click does nothing.
        context?.let { ctx ->
            startActivity(ProgramCarouselActivity.createIntentForPrograms(ctx, allPrograms, index))
        }
    }

    override fun onAttach(context: android.content.Context) {
        super.onAttach(context)
        with(requireArguments()) {
            // view_id must be present because of the !! operator, while event_id may be null. A
            // missing day or aggregation makes the cast throw.
            val viewId = getString("view_id")!!
            val eventId = getString("event_id")
            val day = getSerializable("day") as ZonedDateTime
            val aggregation = getSerializable("aggregation") as AggregationValue
            viewModel.initialize(viewId, eventId, filterCommunicator, day, aggregation)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = view.context
        view.setBackgroundColor(context.getColorCompat(R.color.theme_background))

        recyclerView.isNestedScrollingEnabled = true

        recyclerView.addItemDecoration(AdapterItemDecoration(adapter))
        val animator = recyclerView.itemAnimator
        (animator as SimpleItemAnimator).supportsChangeAnimations = false
        refreshLayout.setOnRefreshListener {
            // The spinner stops at once and the reload is handed to programCommunicator, so the
            // indicator does not track loading.
            refreshLayout.isRefreshing = false
            programCommunicator.onRefresh()
        }

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                programCommunicator.onScrollStateChanged(newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The cast assumes a LinearLayoutManager. The dy check skips the zero-delta
                // callback RecyclerView sends after layout, but any real scroll in either
                // direction with row 0 visible triggers a load, as does a layout of a list that
                // fits the screen and so cannot scroll.
                if ((recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() == 0 && (dy != 0 || !recyclerView.canScrollVertically(1))) {
                    viewModel.loadPreviousPrograms()
                }
            }
        })
    }

    // Snaps the target item to the top and scrolls at half the default speed
    private class TopSmoothScroller(context: Context?) : LinearSmoothScroller(context) {
        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // The base value is milliseconds per pixel, so doubling it makes each pixel take twice
            // as long.
            return super.calculateSpeedPerPixel(displayMetrics) * 2
        }
    }

    /**
     * Passes the fragment's context, which can be null once it is detached.
     */
    private fun createSmoothScroller(): TopSmoothScroller {
        return TopSmoothScroller(context)
    }
}
