package com.dravono.apps.android.ui.program.playlist

import com.dravono.apps.core.ui.adapter.program.Program
import com.dravono.apps.core.ui.base.ViewState

/** The playlist: the session shown, the view's other sessions, and whether the view is no playlist. */
class ProgramPlaylistState(
    val program: Program? = null,
    val programs: List<Program> = emptyList(),
    override val isLoading: Boolean = false,
    override val error: Throwable? = null,
    private val openProgramList: Boolean = false
) : ViewState {
    /** The view shows no playlist: the program list shows it instead. */
    fun shouldOpenProgramList() = openProgramList
}
