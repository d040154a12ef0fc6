package com.dravono.apps.android.ui.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.fragment.app.Fragment
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.core.ui.base.BaseFragment
import com.dravono.apps.core.ui.base.BaseViewModel
import com.dravono.apps.core.ui.base.ViewState
import com.dravono.apps.core.ui.theme.coloring.Coloring

/** A filter bar over the screen's content fragment, which [createContentFragment] makes once. */
abstract class BaseFilterFragment<S : ViewState, VM : BaseViewModel> : BaseFragment<S, VM>() {

    abstract fun createContentFragment(): Fragment

    /** The filter bar's text; null hides the bar. */
    open val filtersTextRes: Int? get() = null

    private val filtersText: TextView get() = requireView().findViewById(R.id.filtersText)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_base_filter, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val textRes = filtersTextRes
        filtersText.visibility = if (textRes != null) View.VISIBLE else View.GONE
        if (textRes != null) filtersText.setText(textRes)
        if (childFragmentManager.findFragmentById(R.id.filterContent) == null) {
            childFragmentManager.beginTransaction().replace(R.id.filterContent, createContentFragment()).commit()
        }
    }

    override fun applyColoring(coloring: Coloring) {
        super.applyColoring(coloring)
        setThemeColor(coloring.primaryColor)
    }

    /** Paints the filter bar with this screen's [color]. */
    fun setThemeColor(@ColorInt color: Int) {
        filtersText.setTextColor(color)
    }
}
