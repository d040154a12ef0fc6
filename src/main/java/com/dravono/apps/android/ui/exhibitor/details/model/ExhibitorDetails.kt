package com.dravono.apps.android.ui.exhibitor.details.model

import com.dravono.apps.core.ui.adapter.vh.document.DocumentItem
import com.dravono.apps.core.ui.model.Person

/** An exhibitor with its page's lists, as the backend sends it. */
class ExhibitorDetails(
    val id: String,
    val name: String,
    val subtitle: String?,
    val location: String?,
    val venueId: String?,
    val image: String?,
    val website: String?,
    val description: String?,
    val bookmarked: Boolean,
    val video: Video?,
    val contactId: String?,
    val members: List<Person>,
    val documents: List<DocumentItem>,
    val links: List<Link>?,
    val products: List<Json>,
    val program: List<Json>,
    val meetings: List<Json>
) {
    class Video(val url: String)

    /** A link to a web page ([url]) or to a product ([productId]). */
    class Link(val id: String, val title: String, val url: String?, val productId: String?)

    /** An exhibitor, product, session, meeting or slot: the fields the page shows. */
    class Json(
        val id: String,
        val name: String?,
        val title: String?,
        val image: String?,
        val subtitle: String?,
        val location: String?,
        val bookmarked: Boolean,
        val format: String?,
        val categoryId: String?,
        val categoryName: String?,
        val place: String?,
        val startDate: String?,
        val endDate: String?,
        val person: Person?,
        val direction: String?,
        val status: String?
    )
}
