/*
 * Base dialog. onAttach injects dependencies before attaching, and onViewCreated hands the
 * screen's colours to applyColoring once per view for subclasses to paint with.
 */
package com.dravono.apps.core.ui.base

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.dravono.apps.core.ui.theme.coloring.Coloring

/** A dialog painted with its screen's [coloring] once its view exists. */
abstract class BaseDialogFragment : DialogFragment() {

    /**
     * Read on each access from the hosting BaseActivity, or else from the app.
     */
    val coloring: Coloring get() = screenColoring

    override fun onAttach(context: Context) {
        context.baseDependencies.inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyColoring(coloring)
    }

    protected open fun applyColoring(coloring: Coloring) {}
}
