package lib.mobile.app.shared.feature.carousel.cards

import com.dravono.apps.core.ui.adapter.vh.SectionItem

/** A card of a details page ("attendees", "speakers"...) with its [title] and entries. */
data class CarouselCard(private val type: String?, val title: String, private val items: List<CarouselCardItem>) : SectionItem {
    fun type() = type
    fun items() = items
}

data class CarouselCardItem(private val title: String) {
    fun title() = title
}
