/*
 * Loads the saved products and groups them by category id. Each category becomes a header row
 * followed by its products. Toggling a bookmark calls the backend and then reloads through change.
 */
package com.dravono.apps.android.ui.myvisit.products

import com.dravono.apps.android.ui.myvisit.MyVisitListViewModel
import com.dravono.apps.core.data.api.EventApi
import com.dravono.apps.core.ui.adapter.product.ProductCategory
import com.dravono.apps.core.ui.adapter.product.recycler.Product
import shared.design.base.core.ui.components.products.list.ProductCategoryItem
import shared.design.base.core.ui.components.products.list.ProductItem
import shared.design.base.core.ui.components.products.list.ProductsViewModelState

/** A bookmarked product as the backend lists it. */
class SavedProduct(val id: String, val name: String, val categoryId: String, val categoryName: String, val bookmarked: Boolean)

/** The user's bookmarked products, each category under its header. */
class ProductsViewModel(api: EventApi) : MyVisitListViewModel<ProductsViewModelState>(api) {

    /**
     * groupBy keeps first-seen order for both categories and items, and every group has at least
     * one product, so products[0] supplies the header's id and name. For example, items in
     * categories A, B, A give header A with two products, then header B with one.
     */
    override fun load() = api.myVisitProducts(eventId).map { page ->
        page.items.groupBy { it.categoryId }.values.flatMap { products ->
            listOf(ProductCategoryItem(ProductCategory(products[0].categoryId, products[0].categoryName, 0))) +
                products.map { ProductItem(Product(it.id, it.name), it.bookmarked) }
        }
    }

    fun toggleBookmark(product: Product) = change(api.toggleProductBookmark(product.id))
}
