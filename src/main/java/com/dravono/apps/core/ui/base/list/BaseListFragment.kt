/*
 * Base of list screens. Each rendered ListViewState sets the adapter's rows and the
 * pull-to-refresh spinner and decides again whether the empty view shows. An adapter observer
 * makes the same decision whenever rows are inserted, removed or reset, and both a pull and the
 * retry button call the view model's refresh. The empty view shows only when a state exists that
 * is not loading and the adapter has no rows.
 */
package com.dravono.apps.core.ui.base.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.core.ui.base.BaseFragment
import com.dravono.apps.core.ui.base.BaseViewModel
import com.dravono.apps.core.ui.base.recycler.BaseAdapter
import com.dravono.apps.core.ui.theme.coloring.Coloring

/**
 * A list screen: the rows of each [ListViewState] in [adapter], a pull-to-refresh spinner that
 * follows the loading, and an empty or error view with the screen's texts when there are no rows.
 * It inflates fragment_base_list; a screen with its own layout keeps that layout's view ids.
 */
abstract class BaseListFragment<I, S : ListViewState<I>, VM : BaseViewModel> : BaseFragment<S, VM>() {

    /**
     * It is observed only while a view exists: registered in onViewCreated and unregistered in
     * onDestroyView.
     */
    protected abstract val adapter: BaseAdapter<I, *>

    /** Not played yet: no animation assets exist. */
    open val emptyAnimationRes: Int get() = 0
    open val emptyTitleRes: Int get() = R.string.common_no_results
    /**
     * A value of 0 means no message: showEmptyView hides the message text when the chosen resource
     * is 0.
     */
    open val emptyMessageRes: Int get() = 0
    open val errorTitleRes: Int get() = R.string.common_fetch_error
    open val errorMessageRes: Int get() = R.string.error_network_generic_message
    open val tryAgainRes: Int get() = R.string.common_try_again

    /**
     * Looked up on every read and needs the view, so it may be used only between onViewCreated and
     * onDestroyView.
     */
    val recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)

    val refreshLayout: SwipeRefreshLayout get() = requireView().findViewById(R.id.refreshLayout)

    /**
     * Item updates are not watched because they cannot change the row count.
     */
    private val rowsObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = updateEmptyView()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = updateEmptyView()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = updateEmptyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_base_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        recyclerView.adapter = adapter
        adapter.registerAdapterDataObserver(rowsObserver)
        refreshLayout.setOnRefreshListener { viewModel.refresh() }
        view.findViewById<Button>(R.id.retryButton).setOnClickListener { viewModel.refresh() }
    }

    override fun onDestroyView() {
        adapter.unregisterAdapterDataObserver(rowsObserver)
        super.onDestroyView()
    }

    override fun renderState(state: S) {
        // setItems may already fire the observer, which sees the new state because renderedState
        // is set before renderState. The explicit call below covers a loading change that comes
        // with no change to the rows.
        adapter.setItems(state.items)
        refreshLayout.isRefreshing = state.isLoading
        updateEmptyView()
    }

    override fun applyColoring(coloring: Coloring) {
        super.applyColoring(coloring)
        adapter.coloring = coloring
        refreshLayout.setColorSchemeColors(coloring.primaryColor)
        requireView().findViewById<Button>(R.id.retryButton).setTextColor(coloring.primaryColor)
    }

    /** Shows the empty view over the list, whatever the rows. */
    fun showEmptyState() = showEmptyView(true, null)

    private fun updateEmptyView() {
        val state = renderedState
        // For example, a state that is not loading, has no error and has 0 rows shows the empty
        // title; the same state with an error shows the error texts and retry; while loading, the
        // view is hidden.
        showEmptyView(state != null && !state.isLoading && adapter.itemCount == 0, state?.error)
    }

    private fun showEmptyView(visible: Boolean, error: Throwable?) {
        val view = requireView()
        view.findViewById<View>(R.id.emptyLayout).visibility = if (visible) View.VISIBLE else View.GONE
        // The texts are set even while hidden, so showEmptyState, which passes no error, always
        // shows the empty texts.
        view.findViewById<TextView>(R.id.emptyTitle).setText(if (error == null) emptyTitleRes else errorTitleRes)
        val messageRes = if (error == null) emptyMessageRes else errorMessageRes
        view.findViewById<TextView>(R.id.emptyMessage).apply {
            visibility = if (messageRes != 0) View.VISIBLE else View.GONE
            if (messageRes != 0) setText(messageRes)
        }
        view.findViewById<Button>(R.id.retryButton).apply {
            visibility = if (error != null) View.VISIBLE else View.GONE
            setText(tryAgainRes)
        }
    }
}
