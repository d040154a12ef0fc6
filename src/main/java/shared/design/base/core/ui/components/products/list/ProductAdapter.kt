/*
 * Shows products grouped under category headers. The sectioned base decides which positions are
 * headers; those get a header holder and the rest an item_saved_row holder. Binding then goes by
 * the item's type, so header positions must hold ProductCategoryItem rows and the rest ProductItem
 * rows. Header taps open the category, and a product's bookmark and its row report that product.
 */
package shared.design.base.core.ui.components.products.list

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.core.ui.adapter.product.ProductCategory
import com.dravono.apps.core.ui.adapter.product.recycler.Product
import com.dravono.apps.core.ui.base.recycler.section.SectionHeader
import com.dravono.apps.core.ui.base.recycler.section.SectionHeaderViewHolder
import com.dravono.apps.core.ui.base.recycler.section.SectionedAdapter
import com.dravono.apps.core.ui.utils.inflate
import com.dravono.apps.core.ui.utils.toColorStateList

/** A row of a product list: a category's header or a product. */
interface ProductsViewModelState

/**
 * Its title is the category's name, as the section header shows it.
 */
class ProductCategoryItem(val category: ProductCategory) : ProductsViewModelState, SectionHeader {
    override val title: String get() = category.name
}

class ProductItem(val product: Product, val bookmarked: Boolean) : ProductsViewModelState

/** Products under their categories' headers; the bookmark and the row report taps. */
class ProductAdapter(private val callbacks: Callbacks) : SectionedAdapter<ProductsViewModelState, RecyclerView.ViewHolder>() {

    interface Callbacks {
        fun onProductClicked(product: Product, products: List<Product>, position: Int)
        fun onProductBookmarkClicked(product: Product)
        fun onCategoryClicked(category: ProductCategory)
        fun onShowMoreClicked()
        fun onProductActionClicked(product: Product) {}
    }

    /**
     * Every product in the list, in order, rebuilt on each access.
     */
    private val products get() = items.filterIsInstance<ProductItem>().map { it.product }

    override fun getItemViewType(position: Int) = if (isHeader(position)) HEADER else PRODUCT

    /**
     * Product rows use a bare holder, so their views are looked up at each bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == HEADER) SectionHeaderViewHolder.create(parent)
        else object : RecyclerView.ViewHolder(parent.inflate(R.layout.item_saved_row)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (item is ProductCategoryItem) {
            (holder as SectionHeaderViewHolder).bind(item, coloring)
            holder.itemView.setOnClickListener { callbacks.onCategoryClicked(item.category) }
            // Header rows end here.
            return
        }
        val product = (item as ProductItem).product
        holder.itemView.findViewById<TextView>(R.id.title).apply {
            text = product.name
            setTextColor(coloring.primaryTextColor)
        }
        holder.itemView.findViewById<ImageView>(R.id.bookmark).apply {
            // A bookmarked product's icon is activated and tinted with the primary color;
            // otherwise it gets the fixed tint given here.
            isActivated = item.bookmarked
            imageTintList = (if (item.bookmarked) coloring.primaryColor else 0x33000000).toColorStateList()
            setOnClickListener { callbacks.onProductBookmarkClicked(product) }
        }
        // With products [A, B, C], tapping C reports C, the list and position 2.
        holder.itemView.setOnClickListener { callbacks.onProductClicked(product, products, products.indexOf(product)) }
    }

    private companion object {
        const val HEADER = 0
        const val PRODUCT = 1
    }
}
