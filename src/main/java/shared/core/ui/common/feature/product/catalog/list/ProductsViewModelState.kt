package shared.core.ui.common.feature.product.catalog.list

import com.dravono.apps.core.ui.adapter.product.ProductCategory
import com.dravono.apps.core.ui.adapter.product.recycler.Product

/** A row of a product list: a category, the way to all products, or a product. */
sealed class ProductsViewModelState {
    data class CategoryItem(val category: ProductCategory) : ProductsViewModelState()
    object AllProducts : ProductsViewModelState()
    data class ProductItem(val product: Product, val bookmarked: Boolean) : ProductsViewModelState()
}
