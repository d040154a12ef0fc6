package com.dravono.apps.core.ui.adapter.program

/** The head of the sessions of one format in a list; it leads to all of them. */
data class ProgramListViewModel(val programFormat: ProgramFormat)
