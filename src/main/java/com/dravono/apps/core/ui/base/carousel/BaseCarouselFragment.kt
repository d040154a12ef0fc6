package com.dravono.apps.core.ui.base.carousel

import androidx.appcompat.app.AppCompatActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.core.ui.base.BaseFragment
import com.dravono.apps.core.ui.base.BaseViewModel
import com.dravono.apps.core.ui.base.ViewState
import com.dravono.apps.core.ui.base.baseDependencies
import com.dravono.apps.tracking.Analytics

/**
 * A page of a carousel (a ViewPager2 whose adapter resumes only the current page). The carousel
 * reads the page's title, header visibility and height, and asks it to scroll up or refresh.
 */
abstract class BaseCarouselFragment<S : ViewState, VM : BaseViewModel> : BaseFragment<S, VM>() {

    /** Told each vertical scroll step of the page. */
    var scrollListener: ((Int) -> Unit)? = null

    fun analytics(): Analytics = requireContext().baseDependencies.analytics

    abstract fun getTitle(): String

    abstract fun getRecyclerHeight(): Int

    /** Whether the page's header (its title and hint) is still on screen. */
    abstract fun isHeaderVisible(): Boolean

    abstract fun scrollToTop()

    open fun onRefreshRequested() {}

    /** The page became the carousel's current page, or stopped being it. */
    open fun onUserVisibilityChanged(visible: Boolean) {}

    override fun onResume() {
        super.onResume()
        onUserVisibilityChanged(true)
    }

    override fun onPause() {
        onUserVisibilityChanged(false)
        super.onPause()
    }

    fun isOffScreen(): Boolean = !isResumed

    /** Whether the user's own settings are out of this page's reach: it is not the current page. */
    fun mustRestrictUserManagement(): Boolean = isOffScreen()

    fun isScrolling(): Boolean = carouselScrollState() == ViewPager2.SCROLL_STATE_DRAGGING

    fun isTransitioning(): Boolean = carouselScrollState() == ViewPager2.SCROLL_STATE_SETTLING

    fun isLoading(): Boolean = renderedState?.isLoading == true

    fun hasError(): Boolean = renderedState?.error != null

    /** Whether a tap is to be ignored: the page loads or the carousel moves. */
    fun isBusy(): Boolean = isLoading() || isScrolling() || isTransitioning()

    fun showLoading() {
        view?.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.isRefreshing = true
    }

    /** The page's video went in or out of picture-in-picture; the toolbar hides meanwhile. */
    fun onPictureInPictureVisibilityChanged(inPictureInPicture: Boolean) {
        (activity as? AppCompatActivity)?.supportActionBar?.run { if (inPictureInPicture) hide() else show() }
    }

    private fun carouselScrollState(): Int? =
        generateSequence(view?.parent) { it.parent }.filterIsInstance<ViewPager2>().firstOrNull()?.scrollState
}
