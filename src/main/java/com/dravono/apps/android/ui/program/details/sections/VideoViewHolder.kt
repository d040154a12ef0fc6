package com.dravono.apps.android.ui.program.details.sections

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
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

/** The session's video and, when it has one, its live discussion, which a tap opens. No player yet. */
class VideoViewHolder(view: View, private val callbacks: Callbacks) : BaseViewHolder<VideoSection>(view), CarouselHolder {

    interface Callbacks {
        fun onDiscussionClick(discussion: Discussion, stream: VideoStream?, imageUrl: String?)
    }

    class Factory {
        fun create(parent: ViewGroup, callbacks: Callbacks) = VideoViewHolder(parent.inflate(R.layout.section_program_list), callbacks)
    }

    private val title: TextView = view.findViewById(R.id.title)
    private val items: LinearLayout = view.findViewById(R.id.items)

    override fun bind(item: VideoSection, coloring: Coloring) {
        title.text = item.stream.url
        items.removeAllViews()
        item.discussion?.let { discussion ->
            items.addRow(discussion.name, { callbacks.onDiscussionClick(discussion, item.stream, item.stream.thumbnailUrl) })
        }
    }

    override fun isVideoPlaying() = false
    override fun isVideoLoaded() = false
    override fun setPictureInPicture(inPictureInPicture: Boolean) {}
    override fun displayMode() = ProgramDisplayMode.PLAYER
    override fun pauseVideo() {}
    override fun resumeVideo() {}
    override fun restoreFromPip() {}

    companion object {
        @JvmField
        val factory = Factory()
    }
}
