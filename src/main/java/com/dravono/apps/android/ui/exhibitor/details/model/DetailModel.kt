package com.dravono.apps.android.ui.exhibitor.details.model

import com.dravono.apps.core.data.api.Page
import com.dravono.apps.core.ui.adapter.product.recycler.Product

/** A tappable link of an exhibitor's page; taps on it are tracked by [id]. */
interface DetailModel {
    val id: String
}

/** A link to one of the exhibitor's products. */
data class ProductDetailModel(override val id: String, val product: Product) : DetailModel

/** A link to a web page. */
data class UrlDetailModel(override val id: String, val title: String, val url: String) : DetailModel

/** The row that stands for the next page of the exhibitor's page. */
data class LoadMoreItem(val page: Page<*>)

/** A row of a list item with its state: bookmarked, or for a meeting selected. */
data class CheckableItem<T>(val item: T, val checked: Boolean)

/** The exhibitor's place on the venue's map. */
data class MapItem(val venueId: String, val location: String?)

/** The row that asks for a meeting in any of [slots]. */
data class RequestMeetingItem(val slots: List<com.dravono.apps.android.ui.meet.Slot>)
