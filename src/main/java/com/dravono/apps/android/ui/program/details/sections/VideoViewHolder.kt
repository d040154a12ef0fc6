/*
 * Binds a VideoSection to a PlayerView plus a row for its discussion. It also serves as the
 * CarouselHolder the page uses to pause, resume and switch picture-in-picture. pauseVideo and
 * resumeVideo share pausedWhilePlaying, so resumeVideo restarts only a video that was playing when
 * it was paused.
 */
package com.dravono.apps.android.ui.program.details.sections

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.android.ui.program.details.VideoSection
import com.dravono.apps.android.ui.program.details.adapter.CarouselHolder
import com.dravono.apps.core.data.model.general.Discussion
import com.dravono.apps.core.ui.adapter.vh.VideoStream
import com.dravono.apps.core.ui.adapter.vh.addRow
import com.dravono.apps.core.ui.base.recycler.BaseViewHolder
import com.dravono.apps.core.ui.model.ProgramDisplayMode
import com.dravono.apps.core.ui.theme.coloring.Coloring
import com.dravono.apps.core.ui.utils.inflate
import com.dravono.apps.feature.videos.base.PlayerView

/** The session's video in its player, which may go to picture-in-picture, and its live discussion, which a tap opens. */
class VideoViewHolder(view: View, private val callbacks: Callbacks) : BaseViewHolder<VideoSection>(view), CarouselHolder {

    interface Callbacks {
        fun onDiscussionClick(discussion: Discussion, stream: VideoStream?, imageUrl: String?)
    }

    class Factory {
        fun create(parent: ViewGroup, callbacks: Callbacks) = VideoViewHolder(parent.inflate(R.layout.section_program_video), callbacks)
    }

    private val player: PlayerView = view.findViewById(R.id.playerView)
    private val items: LinearLayout = view.findViewById(R.id.items)
    private var pausedWhilePlaying = false

    override fun bind(item: VideoSection, coloring: Coloring) {
        // player.bind is skipped when the player already holds this stream's URL, so binding the
        // same section again leaves the player as it stands.
        if (player.url != item.stream.url) player.bind(item.stream, item.stream.thumbnailUrl)
        player.applyColoring(coloring)
        // Rows are rebuilt on each bind; a section without a discussion ends up with no row.
        items.removeAllViews()
        item.discussion?.let { discussion ->
            items.addRow(discussion.name, { callbacks.onDiscussionClick(discussion, item.stream, item.stream.thumbnailUrl) })
        }
    }

    override fun isVideoPlaying() = player.isPlaying
    override fun isVideoLoaded() = player.isLoaded

    /** In picture-in-picture only the player shows. */
    override fun setPictureInPicture(inPictureInPicture: Boolean) {
        items.visibility = if (inPictureInPicture) View.GONE else View.VISIBLE
    }

    override fun displayMode() = ProgramDisplayMode.PLAYER

    override fun pauseVideo() {
        // Read before pause, so the flag records whether the video was playing at that moment.
        pausedWhilePlaying = player.isPlaying
        player.pause()
    }

    /** Plays on a video that [pauseVideo] stopped while it played. */
    override fun resumeVideo() {
        if (pausedWhilePlaying) player.play()
        // Clearing the flag stops a second resumeVideo, with no pause in between, from starting
        // playback.
        pausedWhilePlaying = false
    }

    /**
     * Leaving picture-in-picture shows the discussion rows again.
     */
    override fun restoreFromPip() = setPictureInPicture(false)

    companion object {
        @JvmField
        val factory = Factory()
    }
}
