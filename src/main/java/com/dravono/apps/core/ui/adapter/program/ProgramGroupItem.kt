package com.dravono.apps.core.ui.adapter.program

/** The title row of a group of sessions. */
data class ProgramGroupItem(val title: String)
