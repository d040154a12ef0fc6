package com.dravono.apps.core.ui.adapter.program

import com.dravono.apps.core.ui.base.recycler.section.SectionHeader

/** A placeholder session row while the list loads. */
object ProgramSkeleton : ProgramListState

/** The header of a program list's section, a day. */
class ProgramListItem(override val title: String) : ProgramListState, SectionHeader
