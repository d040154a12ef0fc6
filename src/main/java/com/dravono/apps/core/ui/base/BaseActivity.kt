/*
 * Base of the app's activities. onCreate injects dependencies, inflates activity_base, paints the
 * action bar and renders every state the view model emits, and a subclass calls setupNavigation to
 * put its graph into the NavHostFragment. The primary colour is the app's until setThemeColor
 * replaces it, and that call repaints the action bar at once.
 */
package com.dravono.apps.core.ui.base

import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavGraph
import androidx.navigation.fragment.NavHostFragment
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.core.ui.theme.coloring.Coloring

/**
 * An activity showing a navigation graph, whose start destination gets [startDestinationArgs],
 * and rendering every state of its view model [VM].
 */
abstract class BaseActivity<S : ViewState, VM : BaseViewModel> : AppCompatActivity(), TitleHost,
    PictureInPictureHost {

    /**
     * Created on first read, which is at the latest when onCreate starts observing its state.
     */
    val viewModel: VM by lazy { createViewModel() }

    val viewModelFactory: ViewModelProvider.Factory
        get() = baseDependencies.viewModelFactory

    @ColorInt
    private var themeColor: Int? = null

    /** The app's colours, with this screen's theme colour as primary once it is set. */
    val coloring: Coloring
        get() = baseDependencies.coloring.let { app -> themeColor?.let { app.copy(primaryColor = it) } ?: app }

    protected abstract val navGraphId: Int

    protected open val startDestinationArgs: Bundle?
        get() = intent.extras

    /** The name analytics records this screen under. */
    protected open val screenName: String
        get() = javaClass.simpleName

    /**
     * Picture-in-picture needs API 26 or later and a device that declares the feature; both
     * conditions must hold.
     */
    override val isPipSupported: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)

    abstract fun createViewModel(): VM

    abstract fun renderState(state: S)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, so injected fields are set before the
        // superclass's creation work runs.
        baseDependencies.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        paintToolbar()
        viewModel.state.observe(this, Observer {
            @Suppress("UNCHECKED_CAST")
            renderState(it as S)
        })
    }

    /** Shows the graph [navGraphId], after [configureGraph], in this screen's NavHostFragment. */
    protected fun setupNavigation() {
        // A NavHostFragment already in navHost, as after recreation, is reused; otherwise one is
        // added with commitNow so that its navController exists on the following lines.
        val host = supportFragmentManager.findFragmentById(R.id.navHost) as NavHostFragment?
            ?: NavHostFragment().also {
                supportFragmentManager.beginTransaction().add(R.id.navHost, it)
                    .setPrimaryNavigationFragment(it).commitNow()
            }
        val graph = host.navController.navInflater.inflate(navGraphId)
        configureGraph(graph)
        // The start destination receives startDestinationArgs, which are the intent's extras
        // unless a subclass overrides them.
        host.navController.setGraph(graph, startDestinationArgs)
    }

    protected open fun configureGraph(graph: NavGraph) {}

    fun setThemeColor(@ColorInt color: Int) {
        themeColor = color
        paintToolbar()
    }

    override fun setToolbarTitle(title: String) {
        this.title = title
    }

    open fun findViewCached(id: Int): View? = findViewById(id)

    private fun paintToolbar() {
        supportActionBar?.setBackgroundDrawable(ColorDrawable(coloring.primaryColor))
    }
}
