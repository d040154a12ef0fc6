package com.dravono.apps.core.ui.adapter.vh

import java.io.Serializable

/** A video's stream, played from [url]. */
data class VideoStream(val url: String) : Serializable
