package com.dravono.apps.core.ui.adapter.vh

import java.io.Serializable

/** A session's video: where it streams from and its still image. */
data class VideoStream(val url: String, val thumbnailUrl: String?) : Serializable
