/*
 * Builds the rows of one person's profile page from four backend calls and rebuilds them after
 * every change. init must come before load. load zips the profile, the signed-in user, the first
 * page of shared connections and the event name, stores them, publishes the user's mask and calls
 * show, which turns the stored data into UserState.items. Rating, qualifying, answering meetings
 * and bookmarking go through save, which shows loading, runs the call and then loads again. Every
 * call goes through run, which observes on the main thread and turns a failure into an error
 * state.
 */
package com.dravono.apps.android.ui.person

import app.shared.core.common.time.TimeProvider
import app.shared.core.common.ui.model.people.BusinessCardItem
import app.shared.core.common.ui.model.profile.ProfileSection
import com.dravono.apps.android.ui.meet.SlotsGroup
import com.dravono.apps.android.ui.person.edit.EditableProfile
import com.dravono.apps.android.ui.person.edit.ProfileEvent
import com.dravono.apps.android.ui.person.mask.NoMask
import com.dravono.apps.core.data.api.Page
import com.dravono.apps.android.ui.person.model.PersonDto
import com.dravono.apps.android.ui.person.model.Profile
import com.dravono.apps.core.data.api.EventApi
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem
import com.dravono.apps.core.ui.adapter.program.Program
import com.dravono.apps.core.ui.adapter.program.ProgramGroupItem
import com.dravono.apps.core.ui.adapter.tags.TextTag
import com.dravono.apps.core.ui.adapter.vh.SectionTitle
import com.dravono.apps.core.ui.adapter.vh.meeting.MeetingDirection
import com.dravono.apps.core.ui.adapter.vh.meeting.MeetingFeedbackItem
import com.dravono.apps.core.ui.adapter.vh.meeting.MeetingItem
import com.dravono.apps.core.ui.adapter.vh.meeting.MeetingStatus
import com.dravono.apps.core.ui.base.BaseViewModel
import com.dravono.apps.core.ui.model.Company
import com.dravono.apps.core.ui.model.Person
import com.dravono.apps.core.ui.model.RatingField
import com.dravono.apps.core.ui.model.TagsField
import com.dravono.apps.core.ui.model.TextField
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Singles

/**
 * One person's profile page in the event [eventId]: the profile and what is linked to it, the
 * user's qualification of the person, the meetings with them, and, on the user's own profile, the
 * entry points of the profile editor.
 */
class UserViewModel(private val api: EventApi, private val maskedPersonCommunicator: MaskedPersonCommunicator) : BaseViewModel() {

    /**
     * init sets it and load replaces it with the loaded profile's person; reading it before init
     * throws.
     */
    lateinit var person: Person
        private set
    var eventId: String? = null
        private set
    val userId: String? get() = person.userId
    val exhibitorsEventId: String? get() = eventId

    /** The user's own profile, for the editor; null on someone else's page. */
    var editableProfile: EditableProfile? = null
        private set
    /** The user's own profile, loaded once a mask applies ([refreshOwnProfile]). */
    var ownProfileMask: EditableProfile? = null
        private set

    val currentState: UserState get() = state.value as UserState? ?: UserState()

    private val disposables = CompositeDisposable()
    /**
     * Null until the first load succeeds. show does nothing while it is null, and load uses it to
     * choose between the refresh indicator and the full loading view.
     */
    private var profile: Profile? = null
    private var own = false
    private var event: ProfileEvent? = null
    private var connections = emptyList<Person>()
    /**
     * Null when there is no further page, and also while a next page is loading, so loadMore does
     * not ask twice.
     */
    private var nextCursor: String? = null
    private var translation: String? = null
    private var translated = false
    /**
     * Ids of meetings whose feedback row is open; rateMeeting removes a meeting from the set.
     */
    private val feedbackOpen = mutableSetOf<String>()

    fun init(person: Person, eventId: String?) {
        this.person = person
        this.eventId = eventId
    }

    fun load() {
        // A first load shows the full loading view and later ones the refresh indicator; the
        // previous message and error are cleared.
        setState(currentState.copy(isRefreshing = profile != null, shouldShowLoading = profile == null, message = null, error = null))
        // Without an event, the name is an empty string, so the zip still has four sources.
        val eventName = eventId?.let { id -> api.event(id).map { it.name } } ?: Single.just("")
        // A failure of any one of the four fails the whole load; run then sets the error state,
        // and onVisible loads again.
        run(Singles.zip(api.profile(person.id), api.me(), api.commonConnections(person.id, null, PAGE_SIZE), eventName, ::Loaded)) { (loaded, me, page, name) ->
            profile = loaded
            person = loaded.toPerson()
            // The page is the user's own when the loaded profile's id equals the signed-in user's
            // id.
            own = loaded.id == me.id
            event = eventId?.let { ProfileEvent(it, name) }
            editableProfile = if (own) me.toEditable(event) else null
            // A user without a mask publishes NoMask, so an earlier mask does not linger.
            maskedPersonCommunicator.setMask(me.mask ?: NoMask)
            connections = page.items.map { it.toPerson() }
            nextCursor = page.nextCursor
            show()
        }
    }

    fun loadMore() {
        val cursor = nextCursor ?: return
        // Clearing the cursor first makes a second call return at once until this page arrives.
        nextCursor = null
        run(api.commonConnections(person.id, cursor, PAGE_SIZE)) { page ->
            connections = connections + page.items.map { it.toPerson() }
            nextCursor = page.nextCursor
            show()
        }
    }

    /** Shows the bio in its translation, or back in the original. */
    fun switchLanguage() {
        // Once a translation has been loaded, the switch only flips which text show uses, without
        // a call.
        if (translation != null || translated) {
            translated = !translated
            show()
            return
        }
        // The first switch fetches the translation; the original stays on screen until it arrives.
        run(api.translation(person.id)) {
            translation = it.bio
            translated = true
            show()
        }
    }

    /** The page came on screen: a page whose load failed loads again. */
    fun onVisible() {
        if (currentState.error != null) load()
    }

    /** The rating from the hint ([announce]: with a thank-you) or from the qualification row. */
    fun rate(rating: Float, announce: Boolean) {
        save(api.qualify(person.id, mapOf("rating" to rating)), if (announce) "Rating saved" else null)
    }

    fun saveQualification(rating: RatingField?, tags: TagsField?, note: TextField?) {
        val fields = mutableMapOf<String, Any?>()
        rating?.let { fields["rating"] = it.rating }
        tags?.let { fields["tags"] = it.tags.orEmpty() }
        note?.let { fields["note"] = it.text }
        save(api.qualify(person.id, fields), "Qualification saved")
    }

    /** The user left for the editor: the last message is not to be shown again on return. */
    fun onEditorOpened() {
        setState(currentState.copy(message = null))
    }

    /** Feedback on [item]'s meeting, or on the meeting the feedback card asks about. */
    @JvmOverloads
    fun rateMeeting(held: Boolean, rating: Float?, item: MeetingFeedbackItem? = null) {
        // Without item, it takes the first meeting row that has no feedback and awaits it; if
        // there is none, nothing is sent.
        val meeting = item?.meeting ?: currentState.items.filterIsInstance<MeetingProfileItem>().firstOrNull { !it.hasFeedback && awaitsFeedback(it.meeting) }?.meeting ?: return
        // The feedback row closes before the call is made.
        feedbackOpen.remove(meeting.id)
        save(api.meetingFeedback(meeting.id, mapOf("held" to held, "rating" to rating)), "Thank you for your feedback")
    }

    /** Opens the feedback row of [meeting]. */
    fun sendFeedback(meeting: MeetingItem) {
        feedbackOpen += meeting.id
        show()
    }

    /** Opens the meeting [meetingId] from the meeting actions: a received request is accepted. */
    fun openMeeting(meetingId: String) {
        val meeting = meetings().firstOrNull { it.id == meetingId } ?: return
        // Only a received request that is still pending is acted on; any other meeting is left as
        // it is.
        if (meeting.direction == MeetingDirection.RECEIVED && meeting.status == MeetingStatus.PENDING) answer(meeting, "accept")
    }

    fun declineMeeting(meeting: MeetingItem) {
        answer(meeting, if (meeting.direction == MeetingDirection.SENT) "cancel" else "decline")
    }

    /** Shows the pending request's state and time. */
    fun openRequest(item: MeetingRequestItem) {
        val request = item.existingRequest ?: return
        val from = if (request.direction == MeetingDirection.SENT) "sent" else "received"
        // The request's startDate is split into its local date and local time for the message;
        // onEditorOpened or the next load clears the message.
        setState(currentState.copy(message = "Meeting request $from for ${request.startDate.toLocalDate()} ${request.startDate.toLocalTime()}"))
    }

    /** The request's action: a received one is accepted, a sent one cancelled. */
    fun handleRequestAction(item: MeetingRequestItem) {
        val request = item.existingRequest ?: return
        // A received request is accepted; any other is cancelled.
        answer(request, if (request.direction == MeetingDirection.RECEIVED) "accept" else "cancel")
    }

    fun toggleBookmark(program: Program) {
        save(api.toggleProgramBookmark(program.id), null)
    }

    fun toggleExhibitorFavorite(exhibitor: ExhibitorItem) {
        save(api.toggleExhibitorBookmark(exhibitor.id), null)
    }

    fun refreshOwnProfile() {
        // Uses the event stored by the last load, which is null before any load has succeeded.
        run(api.me()) { ownProfileMask = it.toEditable(event) }
    }

    override fun refresh() = load()

    override fun onCleared() {
        // clear disposes the running calls but leaves the container usable for later calls.
        disposables.clear()
    }

    private fun answer(meeting: MeetingItem, action: String) {
        save(api.answerMeeting(meeting.id, action), null)
    }

    /** Runs a change on the backend behind the loading dialog, then loads the page again. */
    private fun save(change: Single<*>, message: String?) {
        // Only isLoading changes here; the message is set once the change succeeds.
        setState(currentState.copy(isLoading = true))
        run(change) {
            setState(currentState.copy(isLoading = false, message = message))
            load()
        }
    }

    private fun <T : Any> run(single: Single<T>, onSuccess: (T) -> Unit) {
        // Every failure resets all three loading flags and shows the error's message, whichever
        // call it came from.
        disposables.add(single.observeOn(AndroidSchedulers.mainThread()).subscribe(onSuccess) { error ->
            setState(currentState.copy(isRefreshing = false, isLoading = false, shouldShowLoading = false, message = error.message, error = error))
        })
    }

    /**
     * Keeps the stored meetings in their order, which items relies on when it zips them with
     * profile.meetings.
     */
    private fun meetings() = profile?.meetings.orEmpty().map { it.toItem() }

    /**
     * A meeting awaits feedback when it is confirmed and ended within the last seven days: one
     * that ended three days ago qualifies, one that ended eight days ago does not.
     */
    private fun awaitsFeedback(meeting: MeetingItem) = meeting.status == MeetingStatus.CONFIRMED &&
        meeting.endDate.isBefore(TimeProvider().now()) && meeting.endDate.isAfter(TimeProvider().now().minusDays(7))

    private fun show() {
        val loaded = profile ?: return
        val qualification = loaded.qualification
        // The own profile never shows the hint; otherwise a stored rating makes it RATED, and no
        // rating makes it NOT_RATED.
        val hint = if (own) HintState.HIDDEN else if (qualification?.rating != null) HintState.RATED else HintState.NOT_RATED
        setState(currentState.copy(items = items(loaded), hintState = hint, isRefreshing = false, shouldShowLoading = false, error = null))
    }

    private fun items(profile: Profile): List<Any> {
        val items = mutableListOf<Any>()
        // The company string fills both fields of Company.
        items += ProfileHeaderItem(person, profile.jobTitle, profile.company?.let { Company(it, it) }, own)
        // switchLanguage sets translation before it sets translated, so a translated bio always
        // has its text.
        items += AboutItem(if (translated) translation else profile.bio, translated, own)
        items += ContactItem(profile.website, profile.socialLinks.orEmpty(), own)
        // Custom fields are listed only on the own profile, each as a section under "about".
        if (own) profile.customFields.orEmpty().forEach { items += ProfileSection("about", it.label, it.value) }
        if (!own) {
            val qualification = profile.qualification
            items += QualificationItem(qualification?.rating, qualification?.note, qualification?.tags?.map { TextTag(it) })
            val meetings = meetings()
            // The first pending meeting, sent or received, becomes the request row; when there is
            // none, the row carries null.
            items += MeetingRequestItem(meetings.firstOrNull { it.status == MeetingStatus.PENDING })
            items += MeetingSlotsItem(SlotsGroup(profile.slots.map { it.toSlot() }))
            if (meetings.isNotEmpty()) items += SectionTitle("Meetings")
            // zip pairs each row with its source DTO to learn whether feedback exists; both lists
            // come from profile.meetings in the same order.
            meetings.zip(profile.meetings).forEach { (meeting, dto) ->
                items += MeetingProfileItem(meeting, dto.feedback != null)
                if (meeting.id in feedbackOpen) items += MeetingFeedbackItem(meeting)
            }
        }
        // The rows from here on appear on every profile: card, event, exhibitors, sessions and
        // shared connections, and each titled group gets its title only when it is not empty.
        profile.card?.let { items += BusinessCardItem(it.vCardUrl, it.pdfUrl) }
        event?.let { items += it }
        if (profile.exhibitors.isNotEmpty()) items += SectionTitle("Exhibitors")
        profile.exhibitors.forEach { items += it.toItem(eventId.orEmpty()) }
        if (profile.programs.isNotEmpty()) items += ProgramGroupItem("Sessions")
        profile.programs.forEach { items += it.toItem() }
        if (connections.isNotEmpty()) items += SectionTitle(SHARED_CONNECTIONS)
        items.addAll(connections)
        return items
    }

    private data class Loaded(val profile: Profile, val me: Profile, val connections: Page<PersonDto>, val eventName: String)

    companion object {
        /**
         * Shared connections are fetched two per page.
         */
        const val PAGE_SIZE = 2
        const val SHARED_CONNECTIONS = "Shared connections"
    }
}
