package com.dravono.apps.core.ui.model

/** How a session's video is shown: in the app's player or in an embedded page. */
enum class ProgramDisplayMode { PLAYER, IFRAME }
