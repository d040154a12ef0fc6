package com.dravono.apps.core.ui.base.list

import com.dravono.apps.core.ui.base.ViewState

/** The state of a list screen: its rows, whether they load, and the error of the last load. */
open class ListViewState<T> @JvmOverloads constructor(
    val items: List<T> = emptyList(),
    override val isLoading: Boolean = false,
    override val error: Throwable? = null
) : ViewState
