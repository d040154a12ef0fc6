/*
 * Pages sessions in a ViewPager2, one page per session from the factory, and titles the activity
 * with the selected session. onViewCreated takes the factory and the start position from the
 * arguments; a subclass can instead call show once it has a factory.
 */
package com.dravono.apps.android.ui.program.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.core.ui.base.recycler.PagedFragmentAdapter

/**
 * Pages the sessions of a [ProgramFragmentFactory] (from [ProgramCarouselFragmentArgs]), a session
 * page each, from its position; the screen is titled with the shown session.
 */
open class ProgramCarouselFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_program_carousel, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = ProgramCarouselFragmentArgs.fromBundle(requireArguments())
        show(args.factory, args.position)
    }

    /**
     * Calls requireView and viewLifecycleOwner, so it works only while the view exists. Each call
     * registers a further page callback on the pager.
     */
    protected fun show(factory: ProgramFragmentFactory, position: Int) {
        val pager = requireView().findViewById<ViewPager2>(R.id.viewPager)
        // childFragmentManager and the view's lifecycle tie the pages to this fragment's view
        // rather than to the activity.
        pager.adapter = object : PagedFragmentAdapter<ProgramSummary>(childFragmentManager, viewLifecycleOwner.lifecycle) {
            override fun createFragment(position: Int) = factory.createFragment(position)
        }.apply { setItems(factory.programs) }
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Indexes factory.programs with the pager position, which is the same list the
                // adapter was given.
                activity?.title = factory.programs[position].title
            }
        })
        // false jumps straight to the start page without scrolling through the pages before it.
        pager.setCurrentItem(position, false)
    }
}
