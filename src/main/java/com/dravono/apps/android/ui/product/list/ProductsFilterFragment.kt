package com.dravono.apps.android.ui.product.list

import androidx.lifecycle.ViewModelProvider
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.android.ui.filter.BaseFilterFragment
import com.dravono.apps.core.ui.base.BaseViewModel
import com.dravono.apps.core.ui.base.ViewState

/** The products of an event view (of the argument "categoryId", if any) under the filter bar, as the view's other lists are. */
class ProductsFilterFragment : BaseFilterFragment<ViewState, BaseViewModel>() {

    override val filtersTextRes: Int get() = R.string.discover_filters_text

    override fun createViewModel() = ViewModelProvider(this, viewModelFactory).get(BaseViewModel::class.java)

    override fun createContentFragment() = requireArguments().let { args ->
        (ProductsFragment.Companion as ProductsFragment.Companion)
            .newInstance(args.getString("viewId"), args.getString("categoryId"), args.getString("eventId"), args.getInt("color"))
    }

    override fun renderState(state: ViewState) {}
}
