/*
 * Stacks three layers: the video, then the thumbnail over it, then a centered play button on top,
 * since a FrameLayout draws later children above earlier ones. bind sets the video's address and
 * shows the thumbnail and the button; play hides both and starts the video; pause stops it and
 * brings back only the button, so the paused frame stays in view.
 */
package com.dravono.apps.feature.videos.base

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.VideoView
import com.dravono.apps.core.ui.adapter.vh.VideoStream
import com.dravono.apps.core.ui.theme.coloring.Coloring
import com.dravono.apps.core.ui.utils.loadImage
import com.dravono.apps.core.ui.utils.toColorStateList

/** A video: its thumbnail and a play button until it plays in the framework's VideoView. */
class PlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val video = VideoView(context)
    private val thumbnail = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val playButton = ImageView(context).apply { setImageResource(android.R.drawable.ic_media_play) }
    private var stream: VideoStream? = null

    init {
        addView(video, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        addView(thumbnail, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(playButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        playButton.setOnClickListener { play() }
    }

    /** The bound video's address; setting it binds that video without a thumbnail. */
    var url: String?
        get() = stream?.url
        set(value) {
            // Null only forgets the stream, leaving the video address and the overlays as they
            // were; play then does nothing.
            if (value != null) bind(VideoStream(value, null), null) else stream = null
        }

    /** Whether a stream is bound, ready to play. */
    val isLoaded: Boolean get() = stream != null

    val isPlaying: Boolean get() = video.isPlaying

    fun bind(stream: VideoStream, thumbnailUrl: String?) {
        this.stream = stream
        video.setVideoURI(Uri.parse(stream.url))
        thumbnail.loadImage(thumbnailUrl)
        thumbnail.visibility = View.VISIBLE
        playButton.visibility = View.VISIBLE
    }

    fun play() {
        // Without a bound stream the overlays stay and nothing starts.
        if (stream == null) return
        thumbnail.visibility = View.GONE
        playButton.visibility = View.GONE
        video.start()
    }

    fun pause() {
        video.pause()
        // The button reappears only when a stream is bound.
        playButton.visibility = if (stream != null) View.VISIBLE else View.GONE
    }

    fun applyColoring(coloring: Coloring) {
        // Tints the play icon with the theme's primary color.
        playButton.imageTintList = coloring.primaryColor.toColorStateList()
    }
}
