package com.dravono.apps.tracking

import com.dravono.apps.tracking.event.AdvertisementEventSource

/** Tracks what the user does with an event's advertisement, into the app's [Analytics]. */
class AdvertisementAnalytics(private val analytics: Analytics) {

    fun trackAdvertisementClick(eventId: String, advertisementId: String, source: AdvertisementEventSource) =
        analytics.track("advertisement_click", "eventId" to eventId, "advertisementId" to advertisementId, "source" to source)

    /** The advertisement was shown for [durationMs] until [source] ended it. */
    fun trackAdvertisementView(eventId: String, advertisementId: String, source: AdvertisementEventSource, durationMs: Long) =
        analytics.track(
            "advertisement_view",
            "eventId" to eventId, "advertisementId" to advertisementId, "source" to source, "durationMs" to durationMs
        )
}
