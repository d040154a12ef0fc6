package com.dravono.apps.android.ui.notification

import com.dravono.apps.android.ui.notification.requests.model.NotificationRequest
import com.google.gson.annotations.SerializedName

/** A group of requests of one [type] (connections or meetings), [newItemsCount] of them new. */
class NotificationGroup(
    val type: String,
    val name: String,
    @SerializedName("requests") val items: List<NotificationRequest>,
    val newItemsCount: Int,
    val totalCount: Int
)
