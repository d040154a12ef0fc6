/*
 * Lists the notifications from NotificationsViewModel and listens to both row kinds of its
 * adapter. Header actions navigate by notification type, and group actions open the meeting or
 * connection requests. Accepting or removing a request is passed to the view model. openRequest is
 * an internal Fragment extension that takes the view model as a parameter, so any fragment in the
 * module can open a request with it.
 */
package com.dravono.apps.android.ui.notification

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.android.ui.exhibitor.ExhibitorFragmentFactory
import com.dravono.apps.android.ui.exhibitor.ExhibitorsActivity
import com.dravono.apps.android.ui.myvisit.MyVisitsActivity
import com.dravono.apps.android.ui.myvisit.MyVisitsConfig
import com.dravono.apps.android.ui.notification.requests.model.NotificationRequest
import com.dravono.apps.android.ui.person.PeopleCarouselActivity
import com.dravono.apps.core.data.db.room.model.event.MyVisitTabType
import com.dravono.apps.core.ui.base.TitleHost
import com.dravono.apps.core.ui.base.list.BaseListFragment
import com.dravono.apps.core.ui.base.list.ListViewState

/** The event's notifications: headers with their action, and request groups in snapping rows. */
class NotificationsFragment : BaseListFragment<Any, ListViewState<Any>, NotificationsViewModel>(),
    NotificationHeaderViewHolder.HeaderListener, NotificationGroupViewHolder.GroupListener {

    override val adapter = NotificationsAdapter(this, this)

    override val emptyTitleRes get() = R.string.notifications_empty

    override fun createViewModel() =
        ViewModelProvider(this, viewModelFactory).get(NotificationsViewModel::class.java).apply { init(null) }

    /** Titled with the view's label, also when shown again (back from the rate screen or a group's requests), and then loaded again. */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireArguments().getString(NotificationsActivity.EXTRA_TITLE)?.let { (activity as? TitleHost)?.setToolbarTitle(it) }
        if (renderedState != null) viewModel.refresh()
    }

    override fun onHeaderAction(item: NotificationHeaderItem) {
        // A missing rating becomes 0, passed in two places. The exhibitors action opens the list
        // limited to the notification's exhibitor ids. A null or any other type does nothing.
        when (item.type) {
            "rateSession" -> findNavController().navigate(NotificationDirections.toRateSession(
                item.sessionName, item.rating ?: 0f, item.feedback, item.programId, item.rating ?: 0f))
            "exhibitors" -> findNavController().navigate(NotificationDirections.toExhibitors().actionId, ExhibitorsActivity.createBundle(
                ExhibitorFragmentFactory.forExhibitorIds(viewModel.eventId, item.exhibitorIds), 0))
        }
    }

    /**
     * Any group type other than "meetings" opens the connection requests.
     */
    override fun onGroupAction(group: NotificationGroup) = findNavController().navigate(
        if (group.type == "meetings") NotificationDirections.toMeetingRequests() else NotificationDirections.toConnectionRequests())

    override fun onRequestAccepted(request: NotificationRequest) = viewModel.accept(request)

    override fun onRequestRemoved(request: NotificationRequest) = viewModel.remove(request)

    override fun onRequestClicked(request: NotificationRequest) = openRequest(request, viewModel)
}

/** Opens what [request] is about: its meeting in My Visit, or its person among the requests of its kind. */
internal fun Fragment.openRequest(request: NotificationRequest, viewModel: NotificationsViewModel) {
    val context = requireContext()
    // A meeting request opens My Visit with every tab type, on the slots tab, with an empty title
    // and the default colour 0.
    startActivity(if (request.isMeeting) {
        MyVisitsActivity.createIntent(context, viewModel.eventId, "", MyVisitsConfig(MyVisitTabType.values().toList()), MyVisitTabType.SLOTS)
    } else {
        // Other requests open a carousel of the people behind requests like this one, starting at
        // this request's index. indexOf gives -1 if the request is not among them.
        val requests = viewModel.requestsLike(request)
        PeopleCarouselActivity.newIntent(context, requests.map { it.person }, requests.indexOf(request), viewModel.eventId)
    })
}
