package com.dravono.apps.feature.chat.video.client

/** A roundtable call with video, or with sound only. */
enum class VideoCallType { ROUNDTABLE, ROUNDTABLE_AUDIO }
