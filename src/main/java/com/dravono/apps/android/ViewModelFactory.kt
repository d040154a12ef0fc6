package com.dravono.apps.android

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dravono.apps.android.ui.home.event.EventViewModel
import com.dravono.apps.android.ui.product.ProductViewModel
import com.dravono.apps.android.ui.product.list.ProductsViewModel
import com.dravono.apps.core.ui.base.BaseViewModel

/** Creates every view model of the app with what it needs from [app]. */
class ViewModelFactory(private val app: App) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T = modelClass.cast(
        when (modelClass) {
            BaseViewModel::class.java -> BaseViewModel()
            ProductViewModel::class.java -> ProductViewModel(app.api, app.preferencesManager, app.analytics)
            ProductsViewModel::class.java -> ProductsViewModel(app.api)
            EventViewModel::class.java -> EventViewModel(app.api, app.preferencesManager.eventId) { app.coloring = it }
            else -> throw IllegalArgumentException("Unknown view model ${modelClass.name}")
        }
    )!!
}
