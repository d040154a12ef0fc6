package com.dravono.apps.core.ui.base

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.dravono.apps.core.ui.theme.coloring.Coloring
import com.dravono.apps.tracking.Analytics

/**
 * What the base screens take from the Application, which implements this: the app-wide view-model
 * factory, the current event's colours, the analytics and the app-wide objects the screens' fields take.
 */
interface BaseDependencies {
    val viewModelFactory: ViewModelProvider.Factory
    val coloring: Coloring
    val analytics: Analytics

    /** Hands the app-wide objects to [target]'s fields. */
    fun inject(target: Any)
}

internal val Context.baseDependencies: BaseDependencies
    get() = applicationContext as BaseDependencies

/** The colours of the screen hosting this fragment: its [BaseActivity]'s, else the app's. */
internal val Fragment.screenColoring: Coloring
    get() = (activity as? BaseActivity<*, *>)?.coloring ?: requireContext().baseDependencies.coloring
