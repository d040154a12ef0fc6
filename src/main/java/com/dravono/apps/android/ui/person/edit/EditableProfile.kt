package com.dravono.apps.android.ui.person.edit

import com.dravono.apps.core.ui.model.CustomField
import java.io.Serializable

/** The signed-in user's profile as the profile editor edits it. */
data class EditableProfile(
    val id: String,
    val firstName: String,
    val lastName: String,
    val photoUrl: String?,
    val jobTitle: String?,
    val company: String?,
    val bio: String?,
    val email: String?,
    val phone: String?,
    val website: String?,
    val address: String?,
    val city: String?,
    val country: String?,
    val eventProfile: EventProfile?
) : Serializable

/** The profile's part for one event: its custom fields by group title (null: no group). */
data class EventProfile(
    val event: ProfileEvent?,
    val customFields: HashMap<String?, List<CustomField>>?
) : Serializable

data class ProfileEvent(val id: String, val name: String) : Serializable
