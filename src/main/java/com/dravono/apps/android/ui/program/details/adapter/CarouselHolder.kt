package com.dravono.apps.android.ui.program.details.adapter

import com.dravono.apps.core.ui.model.ProgramDisplayMode

/** The row of a session's page that shows its video, which may go to picture-in-picture. */
interface CarouselHolder {
    fun isVideoPlaying(): Boolean
    fun isVideoLoaded(): Boolean
    fun setPictureInPicture(inPictureInPicture: Boolean)
    fun displayMode(): ProgramDisplayMode
    fun pauseVideo()
    fun resumeVideo()
    fun restoreFromPip()
}
