package com.dravono.apps.android.ui.program.list

import com.dravono.apps.core.ui.base.list.ListViewState
import com.dravono.apps.core.ui.adapter.program.ProgramListState as ProgramListItem

/** A day's or category's sessions; the list scrolls to the row [scrollPosition] when it is set. */
class ProgramListState @JvmOverloads constructor(
    items: List<ProgramListItem>,
    val scrollPosition: Int? = null,
    isLoading: Boolean = false,
    error: Throwable? = null
) : ListViewState<ProgramListItem>(items, isLoading, error)
