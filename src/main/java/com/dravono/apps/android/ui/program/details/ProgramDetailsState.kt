package com.dravono.apps.android.ui.program.details

import com.dravono.apps.core.ui.base.ViewState

/** A session page's sections, whether they reload, and whether the bookmark hint may show. */
class ProgramDetailsState(
    private val items: List<ProgramDetailsItem>,
    private val refreshing: Boolean,
    private val hintVisible: Boolean,
    override val error: Throwable? = null
) : ViewState {
    override val isLoading: Boolean get() = refreshing
    fun items() = items
    fun isRefreshing() = refreshing
    fun isHintVisible() = hintVisible
}
