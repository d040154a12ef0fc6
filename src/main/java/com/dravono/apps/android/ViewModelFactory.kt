/*
 * Builds each view model by matching the requested class exactly against a fixed list, then
 * passing in the App's shared objects: the backend client, the preferences, analytics and, for a
 * few, a communicator or a lambda on the app's colours. The match uses class equality rather than
 * subtype checks, so a subclass of a listed view model falls to the error branch. eventId is read
 * from the preferences at the moment of creation, so a view model keeps the event that was current
 * when it was built. The result goes back to the caller's type through Class.cast.
 */
package com.dravono.apps.android

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dravono.apps.android.ui.exhibitor.linked.LinkedExhibitorsListViewModel
import com.dravono.apps.android.ui.exhibitor.list.ExhibitorsListViewModel
import com.dravono.apps.android.ui.exhibitor.members.ExhibitorMembersViewModel
import com.dravono.apps.android.ui.exhibitor.program.ExhibitorProgramViewModel
import com.dravono.apps.android.ui.exhibitor.details.ExhibitorViewModel
import com.dravono.apps.android.ui.home.event.EventViewModel
import com.dravono.apps.android.ui.program.list.ProgramFilterViewModel
import com.dravono.apps.android.ui.program.list.ProgramListViewModel
import com.dravono.apps.android.ui.program.playlist.ProgramPlaylistViewModel
import com.dravono.apps.android.ui.notification.NotificationsViewModel
import com.dravono.apps.android.ui.notification.rate.RateSessionViewModel
import com.dravono.apps.android.ui.meet.SelectSlotViewModel
import com.dravono.apps.android.ui.program.details.ProgramSectionViewModel
import com.dravono.apps.android.ui.program.details.ProgramViewModel
import com.dravono.apps.android.ui.program.details.attendees.ProgramAttendeesViewModel
import com.dravono.apps.android.ui.person.UserViewModel
import com.dravono.apps.android.ui.person.connection.CommonConnectionsViewModel
import com.dravono.apps.android.ui.person.list.list.OnlinePeopleViewModel
import com.dravono.apps.android.ui.person.list.list.PeopleListViewModel
import com.dravono.apps.android.ui.product.ProductViewModel
import com.dravono.apps.android.ui.product.list.ProductsViewModel
import com.dravono.apps.core.ui.base.BaseViewModel
import com.dravono.apps.feature.chat.chatroom.ChatRoomViewModel
import com.dravono.apps.android.ui.myvisit.attendees.AttendeesViewModel
import com.dravono.apps.android.ui.myvisit.products.ProductsViewModel as SavedProductsViewModel
import com.dravono.apps.android.ui.myvisit.schedule.ScheduleViewModel
import com.dravono.apps.android.ui.myvisit.slots.MyMeetingsViewModel
import com.dravono.apps.android.ui.myvisit.videos.MyVisitVideosViewModel

/** Creates every view model of the app with what it needs from [app]. */
class ViewModelFactory(private val app: App) : ViewModelProvider.Factory {

    /**
     * Kotlin's when compares the Class objects by equality. The two classes named
     * ProductsViewModel are different classes; the import alias tells them apart, and each needs
     * its own branch.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T = modelClass.cast(
        when (modelClass) {
            // Built plain for screens that hold no state of their own, such as the exhibitor
            // carousel activity.
            BaseViewModel::class.java -> BaseViewModel()
            // Gets the same MaskedPersonCommunicator instance that inject hands out, so both sides
            // talk through one object.
            UserViewModel::class.java -> UserViewModel(app.api, app.maskedPersonCommunicator)
            ProductViewModel::class.java -> ProductViewModel(app.api, app.preferencesManager, app.analytics)
            ProductsViewModel::class.java -> ProductsViewModel(app.api)
            // The callback writes into App.coloring, so the colours this view model reports become
            // the app-wide ones that other view models read afterwards.
            EventViewModel::class.java -> EventViewModel(app.api, app.preferencesManager.eventId) { app.coloring = it }
            ChatRoomViewModel::class.java -> ChatRoomViewModel(app.api, app.preferencesManager.eventId)
            ProgramFilterViewModel::class.java -> ProgramFilterViewModel(app.api)
            ProgramListViewModel::class.java -> ProgramListViewModel(app.api)
            ProgramPlaylistViewModel::class.java -> ProgramPlaylistViewModel(app.api, app.preferencesManager.eventId)
            NotificationsViewModel::class.java -> NotificationsViewModel(app.api, app.preferencesManager.eventId)
            RateSessionViewModel::class.java -> RateSessionViewModel(app.api)
            ExhibitorsListViewModel::class.java -> ExhibitorsListViewModel(app.api)
            LinkedExhibitorsListViewModel::class.java -> LinkedExhibitorsListViewModel(app.api, app.preferencesManager.eventId)
            ExhibitorMembersViewModel::class.java -> ExhibitorMembersViewModel(app.api)
            ExhibitorProgramViewModel::class.java -> ExhibitorProgramViewModel(app.api)
            // The lambda reads app.coloring on every call, and ExhibitorViewModel calls it on each
            // emit. An exhibitor page built before the colours changed therefore picks up the new
            // primary colour on its next state.
            ExhibitorViewModel::class.java -> ExhibitorViewModel(app.api, app.analytics) { app.coloring.primaryColor }
            SelectSlotViewModel::class.java -> SelectSlotViewModel(app.api, app.preferencesManager.eventId)
            ProgramViewModel::class.java -> ProgramViewModel(app.api, app.preferencesManager.eventId)
            ProgramAttendeesViewModel::class.java -> ProgramAttendeesViewModel(app.api)
            ProgramSectionViewModel::class.java -> ProgramSectionViewModel(app.api)
            PeopleListViewModel::class.java -> PeopleListViewModel(app.api)
            OnlinePeopleViewModel::class.java -> OnlinePeopleViewModel(app.api, app.preferencesManager.eventId)
            CommonConnectionsViewModel::class.java -> CommonConnectionsViewModel(app.api, app.preferencesManager.eventId)
            AttendeesViewModel::class.java -> AttendeesViewModel(app.api)
            SavedProductsViewModel::class.java -> SavedProductsViewModel(app.api)
            ScheduleViewModel::class.java -> ScheduleViewModel(app.api)
            MyMeetingsViewModel::class.java -> MyMeetingsViewModel(app.api)
            MyVisitVideosViewModel::class.java -> MyVisitVideosViewModel(app.api)
            else -> throw IllegalArgumentException("Unknown view model ${modelClass.name}")
        }
    )!!
}
