package com.dravono.apps.android.ui.person.edit

import com.dravono.apps.core.data.api.EventApi
import com.dravono.apps.core.ui.model.CustomField
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/** Holds the profile being edited, shared by the pages of the profile editor, and saves it. */
class EditProfileCommunicator {

    private val profiles = BehaviorSubject.create<EditableProfile>()

    /** The profile at once if there is one, then each change. */
    val profileUpdates: Observable<EditableProfile> get() = profiles

    var profile: EditableProfile
        get() = checkNotNull(profiles.value) { "No profile is being edited" }
        set(value) = profiles.onNext(value)

    /** Puts [field] in place of the event custom field with its id. */
    fun updateField(field: CustomField) {
        val current = profile
        val eventProfile = current.eventProfile ?: return
        val groups = eventProfile.customFields ?: return
        val updated = groups.mapValuesTo(HashMap()) { (_, fields) -> fields.map { if (it.id == field.id) field else it } }
        profile = current.copy(eventProfile = eventProfile.copy(customFields = updated))
    }

    /** Sends the profile to the backend as the signed-in user's (PUT /me). */
    fun save(api: EventApi): Completable = api.editMe(profile.toEdits())
}
