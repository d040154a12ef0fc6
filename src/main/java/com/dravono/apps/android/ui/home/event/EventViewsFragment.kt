/*
 * Lists the event's views as rows and opens the screen that matches each view's type, passing the
 * view id, event id, label and theme colour. Each render sets the toolbar title to the event name,
 * applies the theme after a successful load, and shows the event's advertisement in a dialog at
 * most once per fragment instance. A tap on a row reaches open through the callback the adapter
 * was given.
 */
package com.dravono.apps.android.ui.home.event

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.android.ui.exhibitor.list.ExhibitorsListActivity
import com.dravono.apps.android.ui.exhibitor.list.ExhibitorsListArgs
import com.dravono.apps.android.ui.home.event.model.EventAdvertisement
import com.dravono.apps.android.ui.notification.NotificationsActivity
import com.dravono.apps.android.ui.product.list.ProductsActivity
import com.dravono.apps.android.ui.person.list.PeopleListActivity
import com.dravono.apps.android.ui.person.list.list.PeopleFragmentArgs
import android.content.Intent
import com.dravono.apps.android.ui.home.event.views.EventView
import com.dravono.apps.android.ui.myvisit.MyVisitsActivity
import com.dravono.apps.android.ui.myvisit.MyVisitsConfig
import com.dravono.apps.core.data.db.room.model.event.MyVisitTabType
import com.dravono.apps.android.ui.program.details.ProgramCarouselActivity
import com.dravono.apps.android.ui.program.list.ProgramListActivity
import com.dravono.apps.core.ui.base.BaseActivity
import com.dravono.apps.core.ui.base.TitleHost
import com.dravono.apps.core.ui.base.list.BaseListFragment
import com.dravono.apps.core.ui.base.recycler.BaseAdapter
import com.dravono.apps.core.ui.base.recycler.BaseViewHolder
import com.dravono.apps.core.ui.theme.coloring.Coloring
import com.dravono.apps.core.ui.utils.inflate

/** The event's home: its views, each a row. */
class EventViewsFragment : BaseListFragment<EventView, EventState, EventViewModel>() {

    override val adapter = EventViewsAdapter(::open)

    /**
     * Set when the dialog is first shown, so later renders that still carry the advertisement do
     * not show it again, even after the user has closed it.
     */
    private var advertisementShown = false

    override fun createViewModel() = ViewModelProvider(this, viewModelFactory).get(EventViewModel::class.java)

    override fun renderState(state: EventState) {
        super.renderState(state)
        state.eventName?.let { (activity as? TitleHost)?.setToolbarTitle(it) }
        // Skips loading and failed states, so the theme is applied only once an event has been
        // loaded.
        if (!state.isLoading && state.error == null) {
            (activity as? BaseActivity<*, *>)?.setThemeColor(coloring.primaryColor)
            applyColoring(coloring)
        }
        state.advertisement?.let { showAdvertisement(it) }
    }

    /** Shows the event's advertisement once per screen. */
    private fun showAdvertisement(advertisement: EventAdvertisement) {
        // The tag check catches a dialog that the fragment manager restored after recreation, when
        // advertisementShown has gone back to false.
        if (childFragmentManager.findFragmentByTag(ADVERTISEMENT) != null || advertisementShown) return
        advertisementShown = true
        AdvertisementDialogFragment.newInstance(advertisement, viewModel.eventId).show(childFragmentManager, ADVERTISEMENT)
    }

    companion object {
        private const val ADVERTISEMENT = "advertisement"
    }

    /** Opens the screen of the event's view [view]. */
    private fun open(view: EventView) {
        // A view type not listed here, such as redirection, opens nothing.
        when (view.type) {
            "notifications" -> startActivity(NotificationsActivity.newIntent(requireContext(), view.label))
            "people" -> startActivity(Intent(requireContext(), PeopleListActivity::class.java).putExtras(
                PeopleFragmentArgs.Builder(view.id, viewModel.eventId, state().eventName.orEmpty(), view.label, coloring.primaryColor).build().toBundle()))
            "products" -> startActivity(ProductsActivity.createIntent(requireContext(), view.id, null, viewModel.eventId, view.label, coloring.primaryColor))
            "exhibitors" -> startActivity(ExhibitorsListActivity.newIntent(requireContext(), ExhibitorsListArgs.Builder(
                view.id, viewModel.eventId, state().eventName.orEmpty(), coloring.primaryColor, view.label).build()))
            "program" -> startActivity(if (view.display == "playlist")
                (ProgramCarouselActivity.Companion as ProgramCarouselActivity.Companion)
                    .createPlaylistIntent(requireContext(), view.id, viewModel.eventId, view.label, coloring.primaryColor)
            else ProgramListActivity.Companion.createIntent(requireContext(), view.id, viewModel.eventId, view.label, coloring.primaryColor))
            "myvisit" -> MyVisitsConfig(view.tabs.orEmpty().map { MyVisitTabType.valueOf(it.uppercase()) }).let { config ->
                startActivity(MyVisitsActivity.createIntent(requireContext(), viewModel.eventId, view.label, config, config.tabs.first(), coloring.primaryColor))
            }
        }
    }

    class EventViewsAdapter(private val onOpen: (EventView) -> Unit) : BaseAdapter<EventView, ViewRow>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewRow(parent.inflate(R.layout.item_event_view))
            .apply { itemView.setOnClickListener { onOpen(items[adapterPosition]) } }

        override fun onBindViewHolder(holder: ViewRow, position: Int) = holder.bind(items[position], coloring)
    }

    class ViewRow(view: View) : BaseViewHolder<EventView>(view) {
        private val label: TextView = view.findViewById(R.id.title)

        override fun bind(item: EventView, coloring: Coloring) {
            label.text = item.label
            // The colour comes from the coloring passed to each bind, so a rebind after a theme
            // change repaints the label.
            label.setTextColor(coloring.primaryTextColor)
        }
    }
}
