/*
 * Pages products from one of two sources, set by whichever init method runs first. One source is
 * an event view's listing, queried again with each filter set the communicator emits. The other is
 * an exhibitor's listing. source turns a cursor into a page request. load either appends the page
 * or, on refresh, replaces the list, and rows rebuilds the rows from the kept products and
 * categories. Each pushed state carries all rows so far with its loading or error flag.
 */
package com.dravono.apps.android.ui.product.list

import com.dravono.apps.android.ui.filter.FilterCommunicator
import com.dravono.apps.android.ui.myvisit.MyVisitsConfig
import com.dravono.apps.android.ui.product.MyVisitJson
import com.dravono.apps.android.ui.product.ProductJson
import com.dravono.apps.android.ui.product.ProductsPage
import com.dravono.apps.core.data.api.EventApi
import com.dravono.apps.core.ui.adapter.product.ProductCategory
import com.dravono.apps.core.ui.adapter.product.recycler.Product
import com.dravono.apps.core.ui.base.BaseViewModel
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import shared.core.ui.common.feature.product.catalog.list.ProductsViewModelState

/**
 * Loads the products of an event view (narrowed by the list's filters) or of an exhibitor, a
 * page at a time, optionally in one category; without a category the categories come first.
 */
class ProductsViewModel(private val api: EventApi) : BaseViewModel() {

    /**
     * initExhibitor sets this at once, while init sets it only when the filters first emit. Once
     * it is set, both init methods return early.
     */
    private var source: ((String?) -> Single<ProductsPage>)? = null
    /**
     * Only init sets this, so the AllProducts row can appear in event view lists and never in
     * exhibitor lists.
     */
    private var showDirection = false
    private var categoryId: String? = null
    private val products = mutableListOf<ProductJson>()
    private var categories: List<ProductCategory> = emptyList()
    /**
     * Null before the first page and after the last. loadMore treats null as having nothing more
     * to fetch.
     */
    private var nextCursor: String? = null
    private var grid = false
    private var myVisit: MyVisitJson? = null
    /**
     * Non-null while a page request runs. loadMore does nothing while it is set, and load disposes
     * it before starting another request.
     */
    private var loading: Disposable? = null
    private val disposables = CompositeDisposable()

    fun init(eventId: String, viewId: String, categoryId: String?, filterCommunicator: FilterCommunicator) {
        if (source != null) return
        this.categoryId = categoryId
        showDirection = true
        // Each emitted filter set rebuilds source with those filters and reloads from the first
        // page, so a filter change drops every page loaded so far.
        disposables.add(filterCommunicator.filters(viewId).observeOn(AndroidSchedulers.mainThread()).subscribe { filters ->
            source = { cursor -> api.viewProducts(eventId, viewId, categoryId, cursor, PAGE_SIZE, filters) }
            refresh()
        })
    }

    /** The exhibitor's products of [categoryId], else of [rootCategoryId] under the exhibitor's categories. */
    fun initExhibitor(exhibitorId: String, rootCategoryId: String?, categoryId: String?) {
        if (source != null) return
        this.categoryId = categoryId
        // A given categoryId overrides rootCategoryId in the request, but rows still shows
        // category rows only when categoryId is null.
        source = { cursor -> api.exhibitorProducts(exhibitorId, categoryId ?: rootCategoryId, cursor, PAGE_SIZE) }
        refresh()
    }

    override fun refresh() = load(null)

    /** Loads the next page, if there is one and no load runs. */
    fun loadMore() {
        if (loading == null && nextCursor != null) load(nextCursor)
    }

    private fun load(cursor: String?) {
        // Does nothing until a source exists, for example a refresh that comes before the filters
        // emit.
        val source = source ?: return
        // Cancels any running load, so an older page cannot land after a newer one.
        loading?.dispose()
        // The loading state keeps the current rows, so the list stays filled while the request
        // runs.
        setState(ProductsListState(rows(), isLoading = true))
        loading = source(cursor).observeOn(AndroidSchedulers.mainThread()).subscribe({ page ->
            loading = null
            // A null cursor means a refresh. With 8 products from two pages of PAGE_SIZE 4, a
            // refresh leaves only the new first page's items.
            if (cursor == null) products.clear()
            products += page.items
            // Each page replaces the categories, so a later page without categories clears them.
            categories = page.categories.orEmpty()
            nextCursor = page.nextCursor
            grid = page.grid
            myVisit = page.myVisit
            setState(ProductsListState(rows()))
        }, { error ->
            loading = null
            setState(ProductsListState(rows(), error = error))
        })
    }

    private fun rows(): List<ProductsViewModelState> {
        // Produces category rows only when no category is fixed, then AllProducts when init was
        // used and there are categories, then the products. For example, an event view with 3
        // categories and no categoryId gives 3 CategoryItems, AllProducts, then the products.
        val categoryRows = if (categoryId != null) emptyList() else categories.map { ProductsViewModelState.CategoryItem(it) }
        val direction = if (showDirection && categoryRows.isNotEmpty()) listOf(ProductsViewModelState.AllProducts) else emptyList()
        return categoryRows + direction + products.map { ProductsViewModelState.ProductItem(it.toProduct(), it.bookmarked) }
    }

    fun isGrid() = grid

    /** Bookmarks the product, or takes its bookmark away, on the backend. */
    fun onProductSelected(product: Product) {
        // Sets the bookmark from the backend's answer rather than flipping it locally. If the
        // product is no longer listed, the rows are still pushed again.
        disposables.add(api.toggleProductBookmark(product.id).observeOn(AndroidSchedulers.mainThread()).subscribe({ answer ->
            val index = products.indexOfFirst { it.id == product.id }
            if (index >= 0) products[index] = products[index].copy(bookmarked = answer.bookmarked)
            setState(ProductsListState(rows()))
        }, { setState(ProductsListState(rows(), error = it)) }))
    }

    fun isMyVisitEnabled() = myVisit != null

    fun getMyVisitsConfig(): MyVisitsConfig? = myVisit?.toConfig()

    fun getMyVisitsLabel(): String? = myVisit?.label

    /**
     * loading is not in disposables, so it is disposed on its own.
     */
    override fun onCleared() {
        loading?.dispose()
        disposables.dispose()
    }

    private companion object {
        /**
         * The number of products asked for per request.
         */
        const val PAGE_SIZE = 4
    }
}
