package com.dravono.apps.core.ui.adapter.vh

import com.dravono.apps.core.ui.adapter.program.Program

/** A titled list of sessions, [hasMore] when the backend holds more of them. */
data class ProgramSection(val title: String, val programs: List<Program>, val hasMore: Boolean)
