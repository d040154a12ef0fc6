package com.dravono.apps.tracking.event

/** What ended an advertisement's showing: its button, its image, the skip button or its time. */
enum class AdvertisementEventSource { LEARN_MORE, IMAGE, SKIP, EXPIRED }
