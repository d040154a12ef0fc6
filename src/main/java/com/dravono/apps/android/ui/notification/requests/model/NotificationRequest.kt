package com.dravono.apps.android.ui.notification.requests.model

import com.dravono.apps.core.ui.model.Person
import com.google.gson.annotations.SerializedName

/** A connection or meeting request ([kind]) from [person]; a meeting one has its [startDate] and [place]. */
data class NotificationRequest(
    val id: String,
    val kind: String,
    val person: Person,
    val message: String?,
    @SerializedName("new") val isNew: Boolean,
    val startDate: String?,
    val place: String?
) {
    val isMeeting: Boolean get() = kind == "meeting"
}
