package com.dravono.apps.android.ui.person

import com.dravono.apps.android.ui.meet.SlotsGroup
import com.dravono.apps.core.ui.adapter.tags.TextTag
import com.dravono.apps.core.ui.adapter.vh.meeting.MeetingItem
import com.dravono.apps.core.ui.base.ViewState
import com.dravono.apps.core.ui.model.Company
import com.dravono.apps.core.ui.model.Person

/** A profile page: its rows ([items]), the qualification hint and what is loading. */
data class UserState(
    val items: List<Any> = emptyList(),
    val hintState: HintState = HintState.HIDDEN,
    val isRefreshing: Boolean = false,
    override val isLoading: Boolean = false,
    val shouldShowLoading: Boolean = false,
    val message: String? = null,
    override val error: Throwable? = null
) : ViewState

/** The qualification hint: hidden (own profile), asking for a rating, or rated. */
enum class HintState { HIDDEN, NOT_RATED, RATED }

/** The profile's first row: who the person is; [own] when it is the user's own profile. */
data class ProfileHeaderItem(val person: Person, val jobTitle: String?, val company: Company?, val own: Boolean)

/** The bio, in the original or translated ([translated]). */
data class AboutItem(val bio: String?, val translated: Boolean, val own: Boolean)

data class ContactItem(val website: String?, val socialLinks: List<String>, val own: Boolean)

/** The user's lead qualification of the person. */
data class QualificationItem(val rating: Float?, val note: String?, val tags: List<TextTag>?)

/** Requesting a meeting, or the pending request ([existingRequest]) with the person. */
data class MeetingRequestItem(val existingRequest: MeetingItem?)

data class MeetingSlotsItem(val availableSlots: SlotsGroup?)

/** A meeting with the person; [hasFeedback] once the user gave feedback on it. */
data class MeetingProfileItem(val meeting: MeetingItem, val hasFeedback: Boolean)
