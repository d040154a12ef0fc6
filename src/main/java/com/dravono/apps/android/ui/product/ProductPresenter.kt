/*
 * Shows a product page as a list of rows from ProductSection items, all in one row layout whose
 * parts are shown or hidden per kind. Each tap is forwarded to the View, which opens, bookmarks or
 * selects as it sees fit. setItems also tells the View whether the page is empty, has no other
 * products, or lists them, and setColoring recolours the rows.
 */
package com.dravono.apps.android.ui.product

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem
import com.dravono.apps.core.ui.adapter.product.ProductCategory
import com.dravono.apps.core.ui.adapter.product.ProductList
import com.dravono.apps.core.ui.adapter.product.recycler.Product
import com.dravono.apps.core.ui.theme.coloring.Coloring
import com.dravono.apps.core.ui.utils.inflate
import com.dravono.apps.core.ui.utils.loadImage

/** The rows of a product page; taps go to [view]. */
class ProductPresenter(private val view: View) : RecyclerView.Adapter<ProductPresenter.Row>() {

    interface View {
        fun onEmptyResults()
        fun onProductsLoaded(allProducts: ProductList)
        fun onCategorySelected(category: ProductCategory)
        fun onProductSelected(product: Product)
        fun openProductCarousel(product: Product, allProducts: List<Product>, position: Int)
        fun openUrl(url: String)
        fun showImageViewer(position: Int, images: List<String>)
        fun onExhibitorBookmarkToggled(exhibitor: ExhibitorItem, bookmarked: Boolean)
        /**
         * Has an empty default, so implementers can leave it out; on a tap it runs before
         * openProductCarousel.
         */
        fun onProductClick(product: Product) {}
        fun onDataEmpty()
        fun openAllExhibitors(exhibitor: ExhibitorItem, allExhibitors: List<ExhibitorItem>, position: Int)
        /** The user closed the page's hint. */
        fun onCloseRequested()
    }

    private var items: List<ProductSection> = emptyList()
    private var coloring = Coloring.DEFAULT

    fun setItems(items: List<ProductSection>) {
        this.items = items
        notifyDataSetChanged()
        val products = items.filterIsInstance<ProductSection.OtherProduct>().map { it.product }
        // An empty list calls onDataEmpty; rows without any OtherProduct call onEmptyResults;
        // otherwise onProductsLoaded gets just the other products, in order.
        if (items.isEmpty()) view.onDataEmpty() else if (products.isEmpty()) view.onEmptyResults() else view.onProductsLoaded(ProductList(products))
    }

    fun setColoring(coloring: Coloring) {
        this.coloring = coloring
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Row(parent.inflate(R.layout.item_product_section))

    /**
     * Rows are reused, so the text, image and click listeners of the previous item are cleared
     * before this item's are set.
     */
    override fun onBindViewHolder(row: Row, position: Int) {
        val item = items[position]
        // Section titles take the primary colour, all other titles the primary text colour.
        row.title.setTextColor(if (item is ProductSection.Title) coloring.primaryColor else coloring.primaryTextColor)
        row.subtitle.text = null
        row.action.text = null
        row.image.visibility = android.view.View.GONE
        row.itemView.setOnClickListener(null)
        row.action.setOnClickListener(null)
        when (item) {
            is ProductSection.Header -> {
                row.title.text = item.product.name
                // Category name and description, each only when present, one per line: "Tools" and
                // "Steel" give "Tools\nSteel"; with neither the text is empty and the subtitle is
                // hidden below.
                row.subtitle.text = listOfNotNull(item.category?.name, item.description).joinToString("\n")
                row.subtitle.setOnClickListener { item.category?.let { view.onCategorySelected(it) } }
                row.action.setText(if (item.bookmarked) R.string.product_bookmarked else R.string.product_bookmark)
                // The action tap hands the product to onProductSelected, while its label follows
                // the bookmarked flag.
                row.action.setOnClickListener { view.onProductSelected(item.product) }
            }
            is ProductSection.Title -> row.title.setText(item.text)
            is ProductSection.Image -> {
                row.title.text = null
                row.image.visibility = android.view.View.VISIBLE
                // Each Image row holds the whole image list and its own index, so the viewer opens
                // on the tapped image.
                row.image.loadImage(item.images[item.position])
                row.itemView.setOnClickListener { view.showImageViewer(item.position, item.images) }
            }
            is ProductSection.Link -> {
                row.title.text = item.url
                row.itemView.setOnClickListener { view.openUrl(item.url) }
            }
            is ProductSection.Exhibitor -> {
                row.title.text = item.exhibitor.name
                row.subtitle.text = item.exhibitor.location
                row.action.setText(if (item.exhibitor.isFavorite) R.string.product_bookmarked else R.string.product_bookmark)
                // Asks for the opposite of the current bookmark; the label changes only when new
                // items arrive.
                row.action.setOnClickListener { view.onExhibitorBookmarkToggled(item.exhibitor, !item.exhibitor.isFavorite) }
                row.itemView.setOnClickListener { view.openAllExhibitors(item.exhibitor, item.all, item.position) }
            }
            is ProductSection.OtherProduct -> {
                row.title.text = item.product.name
                row.itemView.setOnClickListener {
                    view.onProductClick(item.product)
                    view.openProductCarousel(item.product, item.all, item.position)
                }
            }
        }
        row.action.setTextColor(coloring.primaryColor)
        // Shown only when the branch above set some text, which is how optional parts collapse.
        row.subtitle.visibility = if (row.subtitle.text.isNullOrEmpty()) android.view.View.GONE else android.view.View.VISIBLE
        row.action.visibility = if (row.action.text.isNullOrEmpty()) android.view.View.GONE else android.view.View.VISIBLE
    }

    class Row(view: android.view.View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title)
        val subtitle: TextView = view.findViewById(R.id.subtitle)
        val action: TextView = view.findViewById(R.id.action)
        val image: ImageView = view.findViewById(R.id.image)
    }
}
