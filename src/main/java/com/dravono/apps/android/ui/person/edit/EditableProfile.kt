package com.dravono.apps.android.ui.person.edit

import com.dravono.apps.core.ui.model.CustomField
import com.google.gson.GsonBuilder
import java.io.Serializable
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * The signed-in user's profile as the profile editor edits it: its basics (names, photo, job,
 * company), its bio, its contact (email, phone, website) and location (address, city, country)
 * pages' texts, and its part for the event.
 */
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
) : Serializable {

    /** The body of PUT /me: every text, null ones included, and each custom field's value. */
    fun toEdits(): RequestBody {
        val texts = mapOf(
            "firstName" to firstName, "lastName" to lastName, "photoUrl" to photoUrl, "jobTitle" to jobTitle,
            "company" to company, "bio" to bio, "email" to email, "phone" to phone, "website" to website,
            "address" to address, "city" to city, "country" to country
        )
        val fields = eventProfile?.customFields.orEmpty().values.flatten().map { mapOf("id" to it.id, "value" to it.value) }
        val json = GsonBuilder().serializeNulls().create().toJson(texts + ("customFields" to fields))
        return RequestBody.create(MediaType.parse("application/json"), json)
    }
}

/** The profile's part for one event: its custom fields by group title (null: no group). */
data class EventProfile(
    val event: ProfileEvent?,
    val customFields: HashMap<String?, List<CustomField>>?
) : Serializable

data class ProfileEvent(val id: String, val name: String) : Serializable
