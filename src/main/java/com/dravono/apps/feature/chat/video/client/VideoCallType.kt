package com.dravono.apps.feature.chat.video.client

/** What a video call is: a session's roundtable, with video or audio only. */
enum class VideoCallType {
    ROUNDTABLE, ROUNDTABLE_AUDIO
}
