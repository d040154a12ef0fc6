/*
 * Shows the carousel as a ViewPager2 whose pages are ExhibitorFragments built from
 * args.factory.items, starting at args.position. The toolbar title follows the visible page
 * through two hooks on the child fragment manager. When a page's view is created, the carousel
 * observes that page's state and retitles on each change. When a page resumes, it retitles at
 * once. showTitleOf checks isResumed, so pages built off screen by the pager do not overwrite the
 * title.
 */
package com.dravono.apps.android.ui.exhibitor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.dravono.apps.android.ui.exhibitor.details.ExhibitorFragment
import com.dravono.apps.android.ui.exhibitor.details.ExhibitorFragmentItem
import com.dravono.apps.android.ui.exhibitor.details.ExhibitorViewState
import com.dravono.apps.core.ui.base.TitleHost
import com.dravono.apps.core.ui.base.recycler.PagedFragmentAdapter

/** Pages through the exhibitors of [ExhibitorsCarouselFragmentArgs]; the toolbar shows the current one's name. */
class ExhibitorsCarouselFragment : Fragment() {

    private val args by lazy { ExhibitorsCarouselFragmentArgs.fromBundle(requireArguments()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, before the pager adds any child; false limits the callbacks to
        // direct children, the pages. The casts expect every child to be an ExhibitorFragment.
        childFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, page: Fragment, v: View, savedInstanceState: Bundle?) =
                (page as ExhibitorFragment).viewModel.state.observe(page.viewLifecycleOwner, Observer { showTitleOf(page) })

            override fun onFragmentResumed(fm: FragmentManager, page: Fragment) = showTitleOf(page as ExhibitorFragment)
        }, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ViewPager2(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val pager = view as ViewPager2
        pager.adapter = object : PagedFragmentAdapter<ExhibitorFragmentItem>(childFragmentManager, viewLifecycleOwner.lifecycle) {
            override fun createFragment(position: Int): Fragment = items[position].let {
                // Only the page at the starting position is built with true as the last argument;
                // pages reached by swiping get false.
                ExhibitorFragment.newInstance(it.id, it.eventId, it.infoSection?.name, it.infoSection, position == args.position)
            }
        }.apply { setItems(args.factory.items) }
        // false jumps straight to the start page with no scroll animation.
        pager.setCurrentItem(args.position, false)
    }

    /** Shows the title of [page] if it is the current page, the one the adapter resumes. */
    private fun showTitleOf(page: ExhibitorFragment) {
        val title = (page.viewModel.state.value as? ExhibitorViewState)?.content?.title
        if (page.isResumed && title != null) (activity as? TitleHost)?.setToolbarTitle(title)
    }
}
