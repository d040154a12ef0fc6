package com.dravono.apps.android

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dravono.apps.android.ui.home.event.EventViewModel
import com.dravono.apps.android.ui.program.list.ProgramFilterViewModel
import com.dravono.apps.android.ui.program.list.ProgramListViewModel
import com.dravono.apps.core.ui.base.BaseViewModel
import com.dravono.apps.android.ui.myvisit.attendees.AttendeesViewModel
import com.dravono.apps.android.ui.myvisit.products.ProductsViewModel
import com.dravono.apps.android.ui.myvisit.schedule.ScheduleViewModel
import com.dravono.apps.android.ui.myvisit.slots.MyMeetingsViewModel
import com.dravono.apps.android.ui.myvisit.videos.MyVisitVideosViewModel

/** Creates every view model of the app with what it needs from [app]. */
class ViewModelFactory(private val app: App) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T = modelClass.cast(
        when (modelClass) {
            BaseViewModel::class.java -> BaseViewModel()
            EventViewModel::class.java -> EventViewModel(app.api, app.preferencesManager.eventId) { app.coloring = it }
            ProgramFilterViewModel::class.java -> ProgramFilterViewModel(app.api)
            ProgramListViewModel::class.java -> ProgramListViewModel(app.api)
            AttendeesViewModel::class.java -> AttendeesViewModel(app.api)
            ProductsViewModel::class.java -> ProductsViewModel(app.api)
            ScheduleViewModel::class.java -> ScheduleViewModel(app.api)
            MyMeetingsViewModel::class.java -> MyMeetingsViewModel(app.api)
            MyVisitVideosViewModel::class.java -> MyVisitVideosViewModel(app.api)
            else -> throw IllegalArgumentException("Unknown view model ${modelClass.name}")
        }
    )!!
}
