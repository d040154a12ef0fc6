package com.dravono.apps.core.ui.adapter.exhibitor

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** An exhibitor of the event [eventId] as a list row; [isFavorite] is the user's bookmark. */
data class ExhibitorItem(
    val id: String,
    val eventId: String,
    val name: String,
    val image: String?,
    val subtitle: String?,
    val location: String?,
    @SerializedName("bookmarked") val isFavorite: Boolean
) : ExhibitorListItem, Serializable
