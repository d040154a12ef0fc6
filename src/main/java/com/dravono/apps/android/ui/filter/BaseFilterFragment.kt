package com.dravono.apps.android.ui.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.core.ui.base.BaseFragment
import com.dravono.apps.core.ui.base.BaseViewModel
import com.dravono.apps.core.ui.base.ViewState
import com.dravono.apps.core.data.api.EventApi
import com.dravono.apps.core.ui.theme.coloring.Coloring
import com.dravono.apps.core.ui.utils.showToast
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * A filter bar over the screen's content fragment, which [createContentFragment] makes once (or,
 * when it makes none, the screen puts its own views in filterContent). The bar's button offers the
 * filters the backend lists for the view of the arguments "viewId" and "eventId"; the values chosen
 * go to [filterCommunicator] for the list of that view.
 */
abstract class BaseFilterFragment<S : ViewState, VM : BaseViewModel> : BaseFragment<S, VM>() {

    lateinit var api: EventApi
    lateinit var filterCommunicator: FilterCommunicator

    open fun createContentFragment(): Fragment? = null

    /** The filter bar's text; null hides the bar. */
    open val filtersTextRes: Int? get() = null

    private val filtersText: TextView get() = requireView().findViewById(R.id.filtersText)

    private val filterButton: Button get() = requireView().findViewById(R.id.filterButton)

    private val viewId: String? get() = arguments?.getString("viewId")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_base_filter, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val textRes = filtersTextRes
        filtersText.visibility = if (textRes != null) View.VISIBLE else View.GONE
        if (textRes != null) filtersText.setText(textRes)
        if (childFragmentManager.findFragmentById(R.id.filterContent) == null) {
            createContentFragment()?.let { childFragmentManager.beginTransaction().replace(R.id.filterContent, it).commit() }
        }
        filterButton.visibility = if (viewId != null) View.VISIBLE else View.GONE
        filterButton.setOnClickListener { showFilters() }
    }

    /** Lets the user open the filters, or not. */
    fun setFilterEnabled(enabled: Boolean) {
        filterButton.isEnabled = enabled
    }

    private fun showFilters() {
        val listId = viewId ?: return
        addDisposable(api.filters(requireArguments().getString("eventId")!!, listId).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ page ->
                val choices = page.items.flatMap { filter -> filter.values.map { filter to it } }
                val current = filterCommunicator.filters(listId).blockingFirst()
                val checked = choices.map { (filter, value) -> current[filter.key]?.split(",")?.contains(value.value) == true }.toBooleanArray()
                AlertDialog.Builder(requireContext())
                    .setTitle(R.string.filter_button)
                    .setMultiChoiceItems(choices.map { (filter, value) -> "${filter.label}: ${value.label}" }.toTypedArray(), checked) { _, i, on -> checked[i] = on }
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        val chosen = choices.filterIndexed { i, _ -> checked[i] }.groupBy({ it.first.key }, { it.second.value })
                        filterCommunicator.setFilters(listId, chosen.mapValues { it.value.joinToString(",") })
                    }
                    .show()
            }, { showToast(requireContext(), getString(R.string.common_fetch_error)) }))
    }

    override fun applyColoring(coloring: Coloring) {
        super.applyColoring(coloring)
        setThemeColor(coloring.primaryColor)
    }

    /** Paints the filter bar with this screen's [color]. */
    fun setThemeColor(@ColorInt color: Int) {
        filtersText.setTextColor(color)
        filterButton.setTextColor(color)
    }
}
