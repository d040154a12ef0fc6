package com.dravono.apps.core.ui.base

/** An activity that its fragments may put in picture-in-picture mode. */
interface PictureInPictureHost {
    val isPipSupported: Boolean
}
