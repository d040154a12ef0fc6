package com.dravono.apps.core.ui.base

/** A screen's state, as its view model emits it; the bases read whether it loads or failed. */
interface ViewState {
    val isLoading: Boolean get() = false
    val error: Throwable? get() = null
}
