/*
 * Serializable so that it can travel whole inside a Bundle as the carousel's factory argument;
 * forExhibitorIds builds pages that carry only an id and the event, with no known info.
 */
package com.dravono.apps.android.ui.exhibitor

import com.dravono.apps.android.ui.exhibitor.details.ExhibitorFragmentItem
import java.io.Serializable

/** The exhibitors a carousel pages through, one page each, from [startPosition]. */
class ExhibitorFragmentFactory @JvmOverloads constructor(
    val items: List<ExhibitorFragmentItem>,
    val startPosition: Int = 0
) : Serializable {

    companion object {
        @JvmStatic
        fun forExhibitorIds(eventId: String, exhibitorIds: List<String>): ExhibitorFragmentFactory =
            ExhibitorFragmentFactory(exhibitorIds.map { ExhibitorFragmentItem(it, eventId, null) })
    }
}
