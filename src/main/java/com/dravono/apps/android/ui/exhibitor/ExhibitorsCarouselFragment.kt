package com.dravono.apps.android.ui.exhibitor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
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

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ViewPager2(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val pager = view as ViewPager2
        pager.adapter = object : PagedFragmentAdapter<ExhibitorFragmentItem>(childFragmentManager, viewLifecycleOwner.lifecycle) {
            override fun createFragment(position: Int): Fragment = items[position].let {
                ExhibitorFragment.newInstance(it.id, it.eventId, it.infoSection?.name, it.infoSection, position == args.position)
            }
        }.apply { setItems(args.factory.items) }
        pager.setCurrentItem(args.position, false)
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                pager.post { showTitleOf(position) }
            }
        })
    }

    /** Follows the title of the page at [position] while it is current. */
    private fun showTitleOf(position: Int) {
        val page = childFragmentManager.findFragmentByTag("f$position") as? ExhibitorFragment ?: return
        if (view == null) return
        page.viewModel.state.observe(viewLifecycleOwner, Observer {
            val title = (it as ExhibitorViewState).content.title
            if ((view as? ViewPager2)?.currentItem == position && title != null) (activity as? TitleHost)?.setToolbarTitle(title)
        })
    }
}
