/*
 * Builds a ViewPager2 in code that pages one UserProfileFragment per person from the arguments,
 * and keeps the toolbar title on the selected person's name. The pages are created through
 * childFragmentManager and this fragment's lifecycle, so they live as children of this fragment.
 */
package com.dravono.apps.android.ui.person

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.android.ui.person.PeopleCarouselActivity.Companion.EXTRA_EVENT_ID
import com.dravono.apps.android.ui.person.PeopleCarouselActivity.Companion.EXTRA_PEOPLE
import com.dravono.apps.android.ui.person.PeopleCarouselActivity.Companion.EXTRA_POSITION
import com.dravono.apps.core.ui.base.TitleHost
import com.dravono.apps.core.ui.base.recycler.PagedFragmentAdapter
import com.dravono.apps.core.ui.model.Person

/** Pages a [UserProfileFragment] for each person of its arguments, from the given position. */
class PeopleCarouselFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        // The cast is unchecked: the list's elements are not checked here, only assumed to be
        // Person.
        @Suppress("UNCHECKED_CAST")
        val people = args.getSerializable(EXTRA_PEOPLE) as List<Person>
        val eventId = args.getString(EXTRA_EVENT_ID)
        return ViewPager2(inflater.context).apply {
            // A fixed id lets the pager save and restore its page and its child fragments when it
            // is recreated.
            id = R.id.peoplePager
            adapter = object : PagedFragmentAdapter<Person>(childFragmentManager, lifecycle) {
                override fun createFragment(position: Int) = UserProfileFragment.newInstance(items[position], eventId)
            }.also { it.setItems(people) }
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    (activity as? TitleHost)?.setToolbarTitle(people[position].name)
                }
            })
            // The start position is applied only on first creation; after that, the pager keeps
            // its restored page. Jumping without smooth scrolling avoids paging through every
            // earlier profile.
            if (savedInstanceState == null) setCurrentItem(args.getInt(EXTRA_POSITION), false)
        }
    }
}
