/*
 * Loads a product's details, turns them into the page's sections, and sends bookmark toggles and
 * hint dismissals to the backend. setSubtitle must come first, as the other calls read the product
 * and event it sets. Each fetch emits a loading state with the sections so far, then the new
 * sections or the error, and a bookmark change fetches again on success.
 */
package com.dravono.apps.android.ui.product

import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.core.data.PreferencesManager
import com.dravono.apps.core.data.api.EventApi
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem
import com.dravono.apps.core.ui.adapter.product.ProductCategory
import com.dravono.apps.core.ui.adapter.product.recycler.Product
import com.dravono.apps.core.ui.base.BaseViewModel
import com.dravono.apps.tracking.Analytics
import com.google.gson.JsonObject
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import timber.log.Timber

/** Loads a product's page from the backend and sends the user's bookmarks and hint choices to it. */
class ProductViewModel(
    private val api: EventApi,
    private val preferences: PreferencesManager,
    private val analytics: Analytics
) : BaseViewModel() {

    private lateinit var product: Product
    private lateinit var eventId: String
    private var details: ProductJson? = null
    private var loading: Disposable? = null
    private val changes = CompositeDisposable()
    private var hintHidden = false

    /** The page's product and event. */
    fun setSubtitle(product: Product, eventId: String) {
        this.product = product
        this.eventId = eventId
    }

    /**
     * The loaded name when there is one, otherwise the name passed to setSubtitle.
     */
    fun getSubtitle(): String = details?.name ?: product.name

    fun fetchDataList() {
        // The current sections go with the loading flag, so a reload keeps the page on screen;
        // before the first answer they are empty.
        setState(ProductViewState(sections(), true))
        loading?.dispose()
        loading = api.productDetails(product.id).observeOn(AndroidSchedulers.mainThread()).subscribe({
            details = it
            setState(ProductViewState(sections(), false))
        }, { setState(ProductViewState(sections(), false, it)) })
    }

    /**
     * True once hidden for this page or dismissed for good in the preferences.
     */
    fun isForYouHintDismissed(): Boolean = hintHidden || preferences.forYouHintDismissed

    /** "Got it": the hint stays hidden while this page lives. */
    fun updatePersonalizedDataVisibility() {
        hintHidden = true
    }

    /** Closes the hint for good, on the backend. */
    fun dismissForYouHint() {
        // The preference is set before the call, so the hint stays hidden even if the backend call
        // fails, which is only logged.
        preferences.forYouHintDismissed = true
        changes.add(api.dismissHint(FOR_YOU_HINT).subscribe({}, { Timber.e(it, "Could not dismiss the hint") }))
    }

    fun forYouScreenShown() = analytics.track("products_for_you_shown", "eventId" to eventId, "productId" to product.id)

    fun bookmarkProduct(product: Product) = change(api.toggleProductBookmark(product.id))

    fun bookmarkExhibitor(exhibitor: ExhibitorItem) = change(api.toggleExhibitorBookmark(exhibitor.id))

    private fun change(call: Single<*>) {
        // On success the details are fetched again so the rows show the backend's new bookmark
        // state.
        changes.add(call.observeOn(AndroidSchedulers.mainThread()).subscribe({ fetchDataList() }, {
            setState(ProductViewState(sections(), false, it))
        }))
    }

    private fun sections(): List<ProductSection> {
        // Empty until the first details arrive.
        val loaded = details ?: return emptyList()
        val category = loaded.categoryId?.let { ProductCategory(it, loaded.categoryName.orEmpty(), 0) }
        val images = loaded.images.orEmpty()
        val exhibitors = loaded.exhibitors.orEmpty().map { it.toItem(eventId) }
        val others = loaded.otherProducts.orEmpty().map { it.toProduct() }
        // Rows run header, images, link, exhibitors, other products, with a title before each
        // non-empty group: two images, a url, no exhibitors and three other products give 1 + 2 +
        // 1 + 1 + 3 = 8 rows.
        return listOf<ProductSection>(ProductSection.Header(loaded.toProduct(), loaded.description, category, loaded.bookmarked)) +
            images.indices.map { ProductSection.Image(it, images) } +
            listOfNotNull(loaded.url?.let { ProductSection.Link(it) }) +
            (if (exhibitors.isEmpty()) emptyList() else listOf(ProductSection.Title(R.string.product_exhibitors))) +
            exhibitors.mapIndexed { i, exhibitor -> ProductSection.Exhibitor(exhibitor, exhibitors, i) } +
            (if (others.isEmpty()) emptyList() else listOf(ProductSection.Title(R.string.product_other_products))) +
            others.mapIndexed { i, other -> ProductSection.OtherProduct(other, others, i) }
    }

    override fun onCleared() {
        loading?.dispose()
        // Once disposed, RxJava's CompositeDisposable also disposes at once any call added later.
        changes.dispose()
    }

    private companion object {
        const val FOR_YOU_HINT = "products-for-you"
    }
}
