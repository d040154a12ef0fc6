package com.dravono.apps.core.ui.adapter.vh

import android.view.View
import android.view.ViewGroup
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.core.ui.theme.coloring.Coloring
import com.dravono.apps.core.ui.utils.inflate
import lib.mobile.app.shared.feature.carousel.cards.CarouselCard

/** A card of a details page: its title and entries; a tap on it is reported. */
class CardsSectionHolder(view: View, private val callbacks: Callbacks, private val showItems: Boolean) : TitledRowsHolder<CarouselCard>(view) {

    interface Callbacks {
        fun onCardClick(card: CarouselCard)
        fun onSectionViewed(section: SectionItem)
    }

    class Factory {
        /** [isHorizontal] is not used: the card is one row. */
        fun create(parent: ViewGroup, callbacks: Callbacks, isHorizontal: Boolean, showItems: Boolean) =
            CardsSectionHolder(parent.inflate(R.layout.section_program_list), callbacks, showItems)
    }

    override fun bind(item: CarouselCard, coloring: Coloring) {
        bindTitle(item.title, coloring)
        itemView.setOnClickListener { callbacks.onCardClick(item) }
        if (showItems) item.items().forEach { items.addRow(it.title()) }
        callbacks.onSectionViewed(item)
    }

    companion object {
        @JvmField
        val factory = Factory()
    }
}
