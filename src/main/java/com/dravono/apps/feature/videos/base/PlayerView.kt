package com.dravono.apps.feature.videos.base

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.VideoView

/** A video player: the video at [url] in the framework's VideoView. */
class PlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val video = VideoView(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }

    var url: String? = null
        set(value) {
            field = value
            video.setVideoURI(value?.let(Uri::parse))
        }

    val isPlaying: Boolean get() = video.isPlaying

    fun play() {
        if (url != null) video.start()
    }

    fun pause() {
        video.pause()
    }
}
