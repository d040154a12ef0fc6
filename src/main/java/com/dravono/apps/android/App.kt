/*
 * Holds the app-wide objects and hands them out in two ways: ViewModelFactory reads the fields
 * directly to build view models, and inject fills fields of any object by reflection from the
 * provided list. Several fields are lazy, so the backend client is built from whatever base URL
 * the preferences hold on first use, and the list is built on the first inject call. After that,
 * every injection shares the same instances. coloring is mutable and is replaced through the
 * setter that EventViewModel receives.
 */
package com.dravono.apps.android

import android.app.Application
import app.shared.core.common.download.DownloadManager
import com.dravono.apps.android.ui.filter.FilterCommunicator
import com.dravono.apps.android.ui.person.MaskedPersonCommunicator
import com.dravono.apps.android.ui.person.edit.EditProfileCommunicator
import com.dravono.apps.android.ui.program.details.ProgramCarouselCommunicator
import com.dravono.apps.android.ui.program.list.ProgramCommunicator
import com.dravono.apps.core.data.PreferencesManager
import com.dravono.apps.core.data.api.EventApi
import com.dravono.apps.core.ui.base.BaseDependencies
import com.dravono.apps.core.ui.theme.coloring.Coloring
import com.dravono.apps.core.ui.utils.ImageSelector
import com.dravono.apps.tracking.AdvertisementAnalytics
import com.dravono.apps.tracking.Analytics
import java.lang.reflect.Modifier
import javax.inject.Inject
import lib.common.app.core.ui.ExceptionHandler

/** The application: it creates the app-wide objects and hands them to the screens. */
class App : Application(), BaseDependencies {

    val preferencesManager by lazy { PreferencesManager(this) }

    /** Created on first use, at the backend address the settings hold then. */
    val api by lazy { EventApi.create(preferencesManager.apiBaseUrl) }

    override val viewModelFactory by lazy { ViewModelFactory(this) }

    override var coloring = Coloring.DEFAULT

    override val analytics = Analytics()

    val maskedPersonCommunicator = MaskedPersonCommunicator()

    /** What [inject] hands out. */
    private val provided by lazy {
        listOf(
            preferencesManager, api, analytics, AdvertisementAnalytics(analytics),
            FilterCommunicator(), ProgramCommunicator(), ProgramCarouselCommunicator(),
            maskedPersonCommunicator, EditProfileCommunicator(), ImageSelector(),
            ExceptionHandler(this), DownloadManager(this)
        )
    }

    /** Sets each still-empty public or @Inject field of [target] whose type this app provides. */
    override fun inject(target: Any) {
        var type: Class<*>? = target.javaClass
        // Walks up the class chain so that fields declared in base classes are filled too,
        // stopping before Object.
        while (type != null && type != Any::class.java) {
            for (field in type.declaredFields) {
                if (Modifier.isStatic(field.modifiers) || Modifier.isFinal(field.modifiers)) continue
                if (!Modifier.isPublic(field.modifiers) && !field.isAnnotationPresent(Inject::class.java)) continue
                // The first provided object that is an instance of the field's type wins, so list
                // order matters: a field typed Analytics gets analytics, and a field typed Any
                // would get preferencesManager.
                val value = provided.firstOrNull { field.type.isInstance(it) } ?: continue
                // Needed for non-public @Inject fields; without it, get and set throw
                // IllegalAccessException.
                field.isAccessible = true
                // A field that already holds a value keeps it, so a second inject call, or one
                // after the caller set its own value, changes nothing.
                if (field.get(target) == null) field.set(target, value)
            }
            type = type.superclass
        }
    }
}
