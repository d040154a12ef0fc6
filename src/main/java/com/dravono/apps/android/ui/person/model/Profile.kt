/*
 * Holds the profile the backend sends and its linked meetings, slots, exhibitors and programs as
 * plain classes, each able to turn into the model the UI uses. Profile also gives a Person for
 * lists and an EditableProfile for the edit screen.
 */
package com.dravono.apps.android.ui.person.model

import com.dravono.apps.android.ui.person.edit.EditableProfile
import com.dravono.apps.android.ui.person.edit.EventProfile
import com.dravono.apps.android.ui.person.edit.ProfileEvent
import com.dravono.apps.android.ui.person.mask.ProfileMask
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem
import com.dravono.apps.core.ui.adapter.program.Program
import com.dravono.apps.core.ui.adapter.program.ProgramFormat
import com.dravono.apps.core.ui.adapter.vh.meeting.MeetingDirection
import com.dravono.apps.core.ui.adapter.vh.meeting.MeetingItem
import com.dravono.apps.core.ui.adapter.vh.meeting.MeetingStatus
import com.dravono.apps.core.ui.model.CustomField
import com.dravono.apps.core.ui.model.ImageField
import com.dravono.apps.core.ui.model.Person
import com.dravono.apps.core.ui.model.TextCustomField
import com.dravono.apps.android.ui.meet.Slot
import org.threeten.bp.ZonedDateTime

/** A person's profile as the backend sends it (GET people/{id} and me), with what is linked to them. */
class Profile(
    val id: String,
    val userId: String?,
    val firstName: String,
    val lastName: String,
    val name: String,
    val jobTitle: String?,
    val company: String?,
    val bio: String?,
    val photoUrl: String?,
    val website: String?,
    val email: String?,
    val phone: String?,
    val address: String?,
    val city: String?,
    val country: String?,
    val mask: ProfileMask?,
    val socialLinks: List<String>?,
    val card: Card?,
    val qualification: Qualification?,
    val customFields: List<CustomFieldDto>?,
    val meetings: List<MeetingDto>,
    val slots: List<SlotDto>,
    val exhibitors: List<ExhibitorDto>,
    val programs: List<ProgramDto>
) {
    /**
     * Only the id, userId, name and firstName carry over; the other fields stay in the profile.
     */
    fun toPerson() = Person(id, userId, name, firstName)

    /**
     * All custom fields go into one group stored under the null key; with no custom fields that
     * group is an empty list.
     */
    fun toEditable(event: ProfileEvent?) = EditableProfile(id, firstName, lastName, photoUrl, jobTitle, company, bio,
        email, phone, website, address, city, country, EventProfile(event, hashMapOf<String?, List<CustomField>>(null to customFields.orEmpty().map { it.toField() })))
}

class CustomFieldDto(val id: String, val label: String, val type: String?, val value: String?) {
    /**
     * Only the type "image" gives an ImageField; any other type, null included, gives a text
     * field.
     */
    fun toField() = if (type == "image") ImageField(id, label, true, value) else TextCustomField(id, label, true, value)
}

class Card(val vCardUrl: String?, val pdfUrl: String?)

class Qualification(val rating: Float?, val note: String?, val tags: List<String>?)

class Translation(val language: String, val bio: String)

class MeetingDto(val id: String, val person: PersonDto?, val direction: String, val status: String, val startDate: String, val endDate: String, val feedback: Any?) {
    /**
     * direction and status must be names of MeetingDirection and MeetingStatus, and both dates
     * text that ZonedDateTime can parse with an offset, or this throws; feedback is not carried
     * over.
     */
    fun toItem() = MeetingItem(id, person?.toPerson(), MeetingDirection.valueOf(direction), MeetingStatus.valueOf(status),
        ZonedDateTime.parse(startDate), ZonedDateTime.parse(endDate))
}

class SlotDto(val startDate: String, val endDate: String) {
    fun toSlot() = Slot(ZonedDateTime.parse(startDate), ZonedDateTime.parse(endDate))
}

class ExhibitorDto(val id: String, val name: String, val image: String?, val subtitle: String?, val location: String?, val bookmarked: Boolean) {
    /**
     * The exhibitor gets the event id passed in, which the DTO does not carry.
     */
    fun toItem(eventId: String) = ExhibitorItem(id, eventId, name, image, subtitle, location, bookmarked)
}

class ProgramDto(val id: String, val title: String, val startDate: String, val endDate: String, val format: String?, val place: String?) {
    /**
     * Unlike meetings, an unknown or null format falls back to UNKNOWN rather than throwing; the
     * dates still must parse.
     */
    fun toItem() = Program(id, title, ZonedDateTime.parse(startDate), ZonedDateTime.parse(endDate),
        ProgramFormat.values().firstOrNull { it.name == format } ?: ProgramFormat.UNKNOWN, place)
}

class PersonDto(val id: String, val userId: String?, val name: String, val firstName: String) {
    fun toPerson() = Person(id, userId, name, firstName)
}

