package com.dravono.apps.android.ui.product.list

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import shared.core.ui.common.feature.product.catalog.list.ProductAdapter
import shared.core.ui.common.feature.product.catalog.list.ProductsViewModelState

/** Two products a line when [adapter] is a grid; every other row, and a list, take the full line. */
class ProductsLayoutManager(context: Context, adapter: ProductAdapter) : GridLayoutManager(context, 2) {
    init {
        spanSizeLookup = object : SpanSizeLookup() {
            override fun getSpanSize(position: Int) =
                if (adapter.isGrid() && adapter.items.getOrNull(position) is ProductsViewModelState.ProductItem) 1 else 2
        }
    }
}
