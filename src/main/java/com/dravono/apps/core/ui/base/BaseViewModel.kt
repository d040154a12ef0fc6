package com.dravono.apps.core.ui.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** A view model whose screen renders every [ViewState] it emits (on the main thread). */
open class BaseViewModel : ViewModel() {

    private val mutableState = MutableLiveData<ViewState>()

    val state: LiveData<ViewState> get() = mutableState

    protected fun setState(state: ViewState) {
        mutableState.value = state
    }

    /** Loads the data again; by default the current state is emitted again. */
    open fun refresh() {
        mutableState.value = mutableState.value
    }
}
