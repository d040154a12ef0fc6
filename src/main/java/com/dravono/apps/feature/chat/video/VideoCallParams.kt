package com.dravono.apps.feature.chat.video

import com.dravono.apps.feature.chat.video.client.VideoCallType
import java.io.Serializable

/**
 * What a call screen connects with: the video-call service's [apiKey], [sessionId] and [token] the
 * backend handed out for the room [roomId], and the user, who meets the people [participants].
 */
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
