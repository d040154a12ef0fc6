/*
 * Models the product page as a flat list of ProductSection rows, plus a refreshing flag and an
 * optional error.
 */
package com.dravono.apps.android.ui.product

import androidx.annotation.StringRes
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem
import com.dravono.apps.core.ui.adapter.product.ProductCategory
import com.dravono.apps.core.ui.adapter.product.recycler.Product
import com.dravono.apps.core.ui.base.ViewState

/** The product page's rows, while [isRefreshing] or after the load that failed with [error]. */
class ProductViewState(
    val items: List<ProductSection>,
    val isRefreshing: Boolean,
    override val error: Throwable? = null
) : ViewState {
    /**
     * Reports refreshing as loading, so a state with isRefreshing false counts as loaded even when
     * error is set.
     */
    override val isLoading: Boolean get() = isRefreshing
}

/** A row of the product page. */
sealed class ProductSection {
    data class Header(val product: Product, val description: String?, val category: ProductCategory?, val bookmarked: Boolean) : ProductSection()
    data class Title(@StringRes val text: Int) : ProductSection()
    /**
     * The whole image list travels with the index of this row's image in it.
     */
    data class Image(val position: Int, val images: List<String>) : ProductSection()
    data class Link(val url: String) : ProductSection()
    /**
     * Like OtherProduct, the row keeps the whole list next to its own index in that list.
     */
    data class Exhibitor(val exhibitor: ExhibitorItem, val all: List<ExhibitorItem>, val position: Int) : ProductSection()
    data class OtherProduct(val product: Product, val all: List<Product>, val position: Int) : ProductSection()
}
