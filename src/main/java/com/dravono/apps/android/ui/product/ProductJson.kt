package com.dravono.apps.android.ui.product

import com.dravono.apps.android.ui.myvisit.MyVisitsConfig
import com.dravono.apps.core.data.db.room.model.event.MyVisitTabType
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem
import com.dravono.apps.core.ui.adapter.product.ProductCategory
import com.dravono.apps.core.ui.adapter.product.recycler.Product

/** A product as the backend answers it; the details also carry [otherProducts]. */
data class ProductJson(
    val id: String,
    val name: String,
    val description: String?,
    val categoryId: String?,
    val categoryName: String?,
    val bookmarked: Boolean,
    val images: List<String>?,
    val url: String?,
    val exhibitors: List<ExhibitorJson>?,
    val otherProducts: List<ProductJson>?
) {
    fun toProduct() = Product(id, name)
}

class ExhibitorJson(val id: String, val name: String, val image: String?, val subtitle: String?, val location: String?, val bookmarked: Boolean) {
    fun toItem(eventId: String) = ExhibitorItem(id, eventId, name, image, subtitle, location, bookmarked)
}

/** The My Visit view of the event, when it has a products tab. */
class MyVisitJson(val label: String?, val tabs: List<String>) {
    fun toConfig() = MyVisitsConfig(tabs.mapNotNull { tab -> MyVisitTabType.values().firstOrNull { it.name.equals(tab, true) } })
}

/** A page of products, the categories they fall in, and how the view shows them. */
class ProductsPage(
    val items: List<ProductJson>,
    val nextCursor: String?,
    val categories: List<ProductCategory>?,
    val grid: Boolean,
    val myVisit: MyVisitJson?
)
