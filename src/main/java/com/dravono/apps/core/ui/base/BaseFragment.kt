package com.dravono.apps.core.ui.base

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

/** A fragment that renders every state of its view model [VM] while its view exists. */
abstract class BaseFragment<S : ViewState, VM : BaseViewModel> : BaseColoredFragment() {

    val viewModel: VM by lazy { createViewModel() }

    val viewModelFactory: ViewModelProvider.Factory
        get() = requireContext().baseDependencies.viewModelFactory

    /** The state rendered last, if any. */
    protected var renderedState: S? = null
        private set

    abstract fun createViewModel(): VM

    abstract fun renderState(state: S)

    fun state(): S = renderedState!!

    /** Whether the screen may go to picture-in-picture when the user leaves it; by default it may. */
    open fun canEnterPictureInPicture(): Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.state.observe(viewLifecycleOwner, Observer {
            @Suppress("UNCHECKED_CAST")
            val state = it as S
            renderedState = state
            renderState(state)
        })
    }
}
