package com.dravono.apps.core.ui.adapter.program

import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem

/** The head of a session's page: what it is, when and where, its bookmark and its exhibitors. */
data class ProgramHeaderItem(val program: Program, val isBookmarked: Boolean, val exhibitors: List<ExhibitorItem>)
