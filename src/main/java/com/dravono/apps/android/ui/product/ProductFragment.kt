/*
 * Shows a product's content as one page of a carousel, with an optional hint banner above the
 * list. Arguments written by newInstance feed lazy properties, and the view model uses them to
 * start loading in onAttach. Each state passed to renderState fills the ProductPresenter adapter
 * and drives the refresh spinner. The presenter calls back into the View overrides here, which
 * either hand bookmarks to the view model or open other screens and dialogs. Vertical scroll
 * deltas go to scrollListener, and child views are looked up through a cache that
 * onDestroyView clears.
 */
package com.dravono.apps.android.ui.product

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.transition.TransitionManager
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.android.ui.exhibitor.ExhibitorFragmentFactory
import com.dravono.apps.android.ui.exhibitor.ExhibitorsActivity
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem
import com.dravono.apps.core.ui.adapter.product.ProductCategory
import com.dravono.apps.core.ui.adapter.product.ProductList
import com.dravono.apps.core.ui.adapter.product.recycler.Product
import com.dravono.apps.core.ui.base.carousel.BaseCarouselFragment
import com.dravono.apps.core.ui.theme.coloring.Coloring
import com.dravono.apps.core.ui.utils.ColoringUtils
import com.dravono.apps.core.ui.utils.dpToPx
import com.dravono.apps.core.ui.utils.tintBackground
import com.dravono.apps.core.ui.utils.toColorStateList
import com.dravono.apps.core.ui.utils.viewer.ImageViewFragment
import com.dravono.apps.core.ui.utils.viewer.UrlViewerFragment
import com.dravono.apps.core.ui.utils.withIcons

class ProductFragment : BaseCarouselFragment<ProductViewState, ProductViewModel>(),
    ProductPresenter.View {

    /**
     * A missing flag reads as false, so the hint is hidden unless newInstance asked for it.
     */
    private val displayHint by lazy { requireArguments().getBoolean(DISPLAY_HINT, false) }
    /**
     * Product and event id come from the arguments bundle; eventId uses !!, so a null or missing
     * id throws on first access rather than at creation.
     */
    private val product by lazy { requireArguments().getSerializable(PRODUCT) as Product }
    private val eventId by lazy { requireArguments().getString(EVENT_ID)!! }
    /**
     * These lookups call requireView, so they can only be read while the view exists; each read
     * finds the view in the current layout, so a recreated view gets its own.
     */
    private val explanationView get() = requireView().findViewById<TextView>(R.id.explanation)
    private val titleView get() = requireView().findViewById<TextView>(R.id.titleText)
    private val actionButton get() = requireView().findViewById<Button>(R.id.actionButton)
    private val topBarView get() = requireView().findViewById<View>(R.id.topBar)

    /**
     * The adapter gets this fragment as its View, so its events come back to the overrides below.
     */
    private val productAdapter = ProductPresenter(this)
    override fun createViewModel(): ProductViewModel {
        return ViewModelProviders.of(this, viewModelFactory)
             .get(ProductViewModel::class.java)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Loading starts here, before any view exists, using the product and event id from the
        // arguments.
        viewModel.setSubtitle(
            product,
            eventId
        )
        viewModel.fetchDataList()
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_product, parent, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView.layoutManager = LinearLayoutManager(view.context)
        recyclerView.adapter = productAdapter
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

        refreshLayout.setOnRefreshListener { viewModel.fetchDataList() }
        // The hint shows only when the caller asked for it and it has not been dismissed;
        // displayHint true with a dismissed hint gives GONE.
        hintLayout.visibility = if (displayHint && !viewModel.isForYouHintDismissed()) View.VISIBLE else View.GONE
        explanationView.setText(R.string.products_suggestion_hint_message)
        actionButton.setText(R.string.common_got_it)
        titleView.text = getString(R.string.hints_bookmark_products_title).withIcons(
            view.context,
            R.drawable.ic_tag_add_small
        )
        // Unlike onCloseRequested, this path never calls dismissForYouHint.
        actionButton.setOnClickListener {
            hideHint()
        }
        view.findViewById<View>(R.id.closeButton).setOnClickListener { onCloseRequested() }
        (scrollView as NestedScrollView).setOnScrollChangeListener { _: NestedScrollView, _: Int, scrollY: Int, _: Int, oldScrollY: Int ->
            scrollListener?.invoke(scrollY - oldScrollY)
        }
    }

    override fun getRecyclerHeight(): Int {
        return recyclerView.height
    }

    override fun renderState(state: ProductViewState) {
        // The whole item list is replaced on each state, and the spinner follows the state's
        // refresh flag.
        productAdapter.setItems(state.items)
        refreshLayout.isRefreshing = state.isRefreshing
    }

    override fun getTitle(): String {
        return viewModel.getSubtitle()
    }

    override fun onEmptyResults() {

    }

    override fun onProductsLoaded(allProducts: ProductList) {
    }


    override fun onCategorySelected(category: ProductCategory) {
    }

    override fun onProductSelected(product: Product) {
        // Selecting a product bookmarks it through the view model.
        viewModel.bookmarkProduct(product)
    }

    override fun openProductCarousel(
        product: Product,
        allProducts: List<Product>,
        position: Int
    ) {
        // After detach the context is null, so the request is dropped silently.
        val context = context ?: return
        startActivity(ProductCarouselActivity.newIntent(context, allProducts, position, requireArguments().getString(EVENT_ID)!!))
    }

    override fun openUrl(url: String) {
        UrlViewerFragment.newInstance(Uri.parse(url)).show(childFragmentManager, null)
    }

    override fun showImageViewer(position: Int, images: List<String>) {
        // The viewer opens at the given index and is titled with this fragment's product, not with
        // a product from the list.
        ImageViewFragment.newInstance(images.map { Uri.parse(it) }, position, product.name).show(childFragmentManager, null)
    }

    override fun onExhibitorBookmarkToggled(exhibitor: ExhibitorItem, bookmarked: Boolean) {
        viewModel.bookmarkExhibitor(exhibitor)
    }

    override fun onProductClick(product: Product) {
        super.onProductClick(product)
    }

    override fun applyColoring(coloring: Coloring) {
        super.applyColoring(coloring)
        // The adapter, refresh spinner, hint title, top bar and buttons all take the primary color.
        productAdapter.setColoring(coloring)
        ColoringUtils.applySwipeColoring(refreshLayout, coloring)

        titleView.setTextColor(coloring.primaryColor)
        topBarView.setBackgroundTintList(coloring.primaryColor.toColorStateList())
        actionButton.tintBackground(coloring.primaryColor)
        ColoringUtils.applyButtonColor(getChildViewById(R.id.closeButton) as Button, coloring.primaryColor)
    }

    override fun onDataEmpty() {

    }

    override fun scrollToTop() {
        (scrollView as NestedScrollView).smoothScrollTo(0, 0)
    }

    override fun openAllExhibitors(exhibitor: ExhibitorItem, allExhibitors: List<ExhibitorItem>, position: Int) {
        val context = context ?: return
        // Only ids are sent, and position indexes into allExhibitors.
        val exhibitorIds = allExhibitors.map { it.id }
        startActivity(ExhibitorsActivity.newIntent(
                context,
                ExhibitorsActivity.createBundle(ExhibitorFragmentFactory.forExhibitorIds(eventId, exhibitorIds), position),
                coloring.primaryColor
        ))
    }

    override fun onCloseRequested() {
        // While user management is restricted, a close request leaves the hint in place and its
        // dismissal unrecorded.
        if (mustRestrictUserManagement()) {
            return
        }

        viewModel.dismissForYouHint()
        hideHint()
    }

    override fun onUserVisibilityChanged(visible: Boolean) {
        super.onUserVisibilityChanged(visible)
        // forYouScreenShown runs on every switch to visible, not just the first one.
        if (visible) {
            viewModel.forYouScreenShown()
        }
    }

    private fun hideHint() {
        // With no view, or a view that is not a ViewGroup, nothing changes, including the view
        // model update.
        val parent = view as? ViewGroup ?: return
        TransitionManager.beginDelayedTransition(parent)
        hintLayout.visibility = View.GONE
        viewModel.updatePersonalizedDataVisibility()
    }

    /**
     * Returns true while the scroll offset is at or below hint plus first title. For example, a
     * visible 200px hint plus 16dp converted to 32px, and a 40px title at y 10, give 282; scrollY
     * 250 yields true and 300 yields false. Any missing part counts as 0, so 0 <= 0 also gives
     * true.
     */
    override fun isHeaderVisible(): Boolean {
        val currentScroll: Int = scrollView?.scrollY ?: 0
        val hintHeight: Int = if (hintLayout.visibility == View.VISIBLE) {
            hintLayout.height + (context?.let { dpToPx(it, 16f) } ?: 0)
        } else {
            0
        }
        // recyclerTitle is the R.id.title view inside the view the layout manager returns for 0; a
        // null anywhere along the chain leaves it null.
        val recyclerTitle = (getChildViewById(R.id.recyclerView) as RecyclerView?)?.layoutManager?.getChildAt(0)?.findViewById<TextView>(R.id.title)
        val titleHeight = (recyclerTitle?.height ?: 0) + (recyclerTitle?.y?.toInt() ?: 0)
        return currentScroll <= (titleHeight + hintHeight)
    }

    /**
     * Each read goes through the cache; hintLayout throws when the view is absent, the others cast
     * whatever the cache returns.
     */
    private val hintLayout get() = getChildViewById(R.id.hintLayout)!!
    private val recyclerView: RecyclerView get() = getChildViewById(R.id.recyclerView) as RecyclerView
    private val refreshLayout: SwipeRefreshLayout get() = getChildViewById(R.id.refreshLayout) as SwipeRefreshLayout
    private val scrollView: NestedScrollView? get() = getChildViewById(R.id.scrollView) as NestedScrollView?

    private var viewCache: HashMap<Int, View?>? = null
    /**
     * On a miss the view is searched, and null results are never stored. A call made before the
     * view exists returns null, and a later call can still find the view.
     */
    private fun getChildViewById(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        val cacheValue = viewCache?.get(id)
        if (cacheValue == null) {
            val newValue = view?.findViewById<View>(id)
            if (newValue == null) return null // prevent caching of null values while still allowing for nullable type

            viewCache?.put(id, newValue)
        }
        return viewCache?.get(id)
    }

    override fun clearViewCache() {
        // Runs from onDestroyView, so a recreated view is never served views from the old one.
        viewCache?.clear()
    }

    companion object Factory {

        fun newInstance(product: Product, eventId: String?, displayHint: Boolean): ProductFragment {
            val fragment = ProductFragment()
            // Product goes in as a Serializable and is read back with getSerializable, so it must
            // stay serializable.
            fragment.arguments = bundleOf(
                PRODUCT to product,
                EVENT_ID to eventId,
                DISPLAY_HINT to displayHint
            )
            return fragment
        }

        /**
         * newInstance writes these keys and the lazy properties read them, so both sides must use
         * the same names.
         */
        private const val PRODUCT = "product"
        private const val EVENT_ID = "event_id"
        private const val DISPLAY_HINT = "display_hint"
    }
}
