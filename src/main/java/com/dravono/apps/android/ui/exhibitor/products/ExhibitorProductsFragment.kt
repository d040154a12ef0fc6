/*
 * Shows an exhibitor's products through the shared products view model. onAttach points that view
 * model at the exhibitor and at the optional root and current categories taken from the arguments.
 * Scrolling to the end asks the view model for more, and each render sets the adapter to grid or
 * list before the base class draws the rows. Choosing a category opens a new instance of this
 * screen for that category, keeping the exhibitor, root category and event. A product choice goes
 * to the view model, and the carousel opens on the given product list and position.
 */
package com.dravono.apps.android.ui.exhibitor.products

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.dravono.apps.android.ui.product.ProductCarouselActivity
import com.dravono.apps.android.ui.product.list.ProductsLayoutManager
import com.dravono.apps.android.ui.product.list.ProductsListState
import com.dravono.apps.android.ui.product.list.ProductsViewModel
import com.dravono.apps.core.ui.adapter.product.ProductCategory
import com.dravono.apps.core.ui.adapter.product.recycler.Product
import com.dravono.apps.core.ui.base.TitleHost
import com.dravono.apps.core.ui.base.list.BaseListFragment
import com.dravono.apps.core.ui.utils.isScrolledToEnd
import shared.core.ui.common.feature.product.catalog.list.ProductAdapter
import shared.core.ui.common.feature.product.catalog.list.ProductsViewModelState

/** An exhibitor's products, of one category when the arguments name it; a category opens its own list. */
class ExhibitorProductsFragment : BaseListFragment<ProductsViewModelState, ProductsListState, ProductsViewModel>(),
    ProductAdapter.Listener {

    override val adapter = ProductAdapter(this)

    /**
     * Both arguments must be present, because the non-null assertion throws on first use if one is
     * missing.
     */
    private val exhibitorId by lazy { requireArguments().getString("exhibitorId")!! }
    private val eventId by lazy { requireArguments().getString("eventId")!! }

    override fun createViewModel() = ViewModelProvider(this, viewModelFactory).get(ProductsViewModel::class.java)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Either category argument may be absent and is then passed on as null.
        viewModel.initExhibitor(exhibitorId, requireArguments().getString("rootCategoryId"), requireArguments().getString("categoryId"))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title is set only when a category name was passed and the host activity can show a
        // title.
        requireArguments().getString("categoryName")?.let { (activity as? TitleHost)?.setToolbarTitle(it) }
        recyclerView.layoutManager = ProductsLayoutManager(view.context, adapter)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // onScrolled fires for every scroll step while the list is at its end, so loadMore
                // can be called several times in a row.
                if (recyclerView.isScrolledToEnd()) viewModel.loadMore()
            }
        })
    }

    override fun renderState(state: ProductsListState) {
        // Set before super.renderState so that the rows are bound in the current layout mode.
        adapter.setGrid(viewModel.isGrid())
        super.renderState(state)
    }

    override fun onCategorySelected(category: ProductCategory) {
        val args = requireArguments()
        findNavController().navigate(ExhibitorProductsDirections.newActionProducts(
            exhibitorId, args.getString("rootCategoryId"), category.id, category.name, eventId))
    }

    override fun onProductSelected(product: Product) = viewModel.onProductSelected(product)

    override fun openProductCarousel(product: Product, allProducts: List<Product>, position: Int) {
        startActivity(ProductCarouselActivity.newIntent(requireContext(), allProducts, position, eventId))
    }

    override fun openProductsDirection() {}
}
