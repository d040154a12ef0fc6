/*
 * Binds a product list of three row kinds (categories, the way to all products, and products) into
 * one item_product layout with a title and an action text. Each row's taps go to the Listener: a
 * category opens that category, the all-products row opens the products direction, the action
 * bookmarks a product, and a product row opens a carousel of every product in the list.
 */
package shared.core.ui.common.feature.product.catalog.list

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.core.ui.adapter.product.ProductCategory
import com.dravono.apps.core.ui.adapter.product.recycler.Product
import com.dravono.apps.core.ui.base.recycler.BaseAdapter
import com.dravono.apps.core.ui.utils.inflate

/** The rows of a product list, products laid out in a grid or a list; taps go to [listener]. */
class ProductAdapter @JvmOverloads constructor(
    private val listener: Listener,
    private var grid: Boolean = false
) : BaseAdapter<ProductsViewModelState, ProductAdapter.Row>() {

    interface Listener {
        fun onCategorySelected(category: ProductCategory)
        /** The product's bookmark was tapped. */
        fun onProductSelected(product: Product)
        /**
         * Does nothing by default; it is called just before the carousel opens.
         */
        fun onProductTapped(product: Product) {}
        fun openProductCarousel(product: Product, allProducts: List<Product>, position: Int)
        fun openProductsDirection()
    }

    fun isGrid() = grid

    /**
     * Rebinds every row, and only when the mode changes.
     */
    fun setGrid(grid: Boolean) {
        if (this.grid == grid) return
        this.grid = grid
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Row(parent.inflate(R.layout.item_product))

    override fun onBindViewHolder(row: Row, position: Int) {
        val item = items[position]
        // Colors are set on each bind because holders are reused; a category row then replaces the
        // title color with its own.
        row.title.setTextColor(coloring.primaryTextColor)
        row.action.setTextColor(coloring.primaryColor)
        // The action text is shown only on product rows.
        row.action.visibility = if (item is ProductsViewModelState.ProductItem) View.VISIBLE else View.GONE
        when (item) {
            is ProductsViewModelState.CategoryItem -> {
                row.title.text = item.category.name
                row.title.setTextColor(item.category.color)
                row.itemView.setOnClickListener { listener.onCategorySelected(item.category) }
            }
            is ProductsViewModelState.AllProducts -> {
                row.title.setText(R.string.products_all)
                row.itemView.setOnClickListener { listener.openProductsDirection() }
            }
            is ProductsViewModelState.ProductItem -> {
                row.title.text = item.product.name
                row.action.setText(if (item.bookmarked) R.string.product_bookmarked else R.string.product_bookmark)
                row.action.setOnClickListener { listener.onProductSelected(item.product) }
                row.itemView.setOnClickListener {
                    listener.onProductTapped(item.product)
                    // For items [category, all products, P1, P2], tapping P2 gives [P1, P2] and
                    // position 1; indexOf finds the first equal product.
                    val products = items.filterIsInstance<ProductsViewModelState.ProductItem>().map { it.product }
                    listener.openProductCarousel(item.product, products, products.indexOf(item.product))
                }
            }
        }
    }

    class Row(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title)
        val action: TextView = view.findViewById(R.id.action)
    }
}
