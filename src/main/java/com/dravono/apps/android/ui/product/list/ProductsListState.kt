/*
 * Products list state: rows, loading flag and error, handed to ListViewState.
 */
package com.dravono.apps.android.ui.product.list

import com.dravono.apps.core.ui.base.list.ListViewState
import shared.core.ui.common.feature.product.catalog.list.ProductsViewModelState

/**
 * JvmOverloads gives Java constructors that omit isLoading and error.
 */
class ProductsListState @JvmOverloads constructor(
    items: List<ProductsViewModelState>,
    isLoading: Boolean = false,
    error: Throwable? = null
) : ListViewState<ProductsViewModelState>(items, isLoading, error)
