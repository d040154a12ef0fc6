/*
 * Base fragment. onAttach injects dependencies before attaching, onViewCreated paints each new
 * view once through applyColoring, and onDestroyView disposes every disposable added since.
 */
package com.dravono.apps.core.ui.base

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.dravono.apps.core.ui.theme.coloring.Coloring
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** A fragment painted with its screen's [coloring] once its view exists. */
abstract class BaseColoredFragment : Fragment() {

    private val disposables = CompositeDisposable()

    /**
     * Read on each access, so it gives the hosting BaseActivity's colours at that moment, or else
     * the app's.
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

    override fun onDestroyView() {
        // clear, unlike dispose, leaves the container usable, so disposables added for a later
        // view are kept as well.
        disposables.clear()
        super.onDestroyView()
    }

    protected open fun applyColoring(coloring: Coloring) {}

    /** Keeps [disposable] until the view is destroyed. */
    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    open fun findViewCached(id: Int): View? = view?.findViewById(id)

    open fun clearViewCache() {}
}
