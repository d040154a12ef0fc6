package com.dravono.apps.feature.chat.video

import com.dravono.apps.feature.chat.video.client.VideoCallType
import java.io.Serializable

/** What a video call connects with, and who joins it. */
data class VideoCallParams(
    val apiKey: String,
    val sessionId: String,
    val token: String,
    val roomId: String,
    val type: VideoCallType,
    val eventId: String,
    val userId: String,
    val displayName: String,
    val participants: List<String>
) : Serializable
