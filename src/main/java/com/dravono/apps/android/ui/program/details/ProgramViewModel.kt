/*
 * Keeps a session's details and its same-track sessions, fetched together, and rebuilds the page
 * sections on every state push. updateProgram must run first, because every load reads initData.
 * Each bookmark toggle calls refreshData when it completes. Joining a roundtable runs separately
 * through a BehaviorSubject that tells each outcome once and then returns to idle.
 */
package com.dravono.apps.android.ui.program.details

import com.dravono.apps.android.ui.home.event.buttons.EventButton
import com.dravono.apps.android.ui.home.event.views.RedirectionEventView
import com.dravono.apps.core.data.api.EventApi
import com.dravono.apps.core.data.api.Page
import com.dravono.apps.core.data.model.program.ProgramDetails
import com.dravono.apps.core.data.model.program.toProgram
import com.dravono.apps.core.ui.adapter.program.Program
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem
import com.dravono.apps.core.ui.adapter.program.ProgramHeaderItem
import com.dravono.apps.core.ui.adapter.vh.ProgramSection
import com.dravono.apps.core.ui.adapter.vh.VideoStream
import com.dravono.apps.core.ui.base.BaseViewModel
import com.dravono.apps.core.ui.model.CustomField
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import lib.mobile.app.shared.feature.carousel.cards.CarouselCard
import lib.mobile.app.shared.feature.carousel.cards.CarouselCardItem
import retrofit2.HttpException
import java.net.HttpURLConnection

/** Loads a session's sections from the backend and bookmarks it, its exhibitors and related sessions. */
class ProgramViewModel(private val api: EventApi, private val eventId: String) : BaseViewModel() {

    /**
     * Reading this before updateProgram throws UninitializedPropertyAccessException.
     */
    lateinit var initData: ProgramSummary
        private set

    private var details: ProgramDetails? = null
    private var related: Page<ProgramDetails>? = null
    /**
     * The number of related sessions requested. loadMore raises it by PAGE (3, 6, 9…), and each
     * load fetches the whole list again instead of appending.
     */
    private var relatedLimit = PAGE
    /**
     * The stream last put in a VideoSection. Each build compares against it with != to decide
     * whether to ask for a rebind.
     */
    private var shownVideo: VideoStream? = null
    /**
     * The last load or action error. It is kept until a load succeeds and is read by hasAccess.
     */
    private var error: Throwable? = null
    private val disposables = CompositeDisposable()
    /**
     * Starts idle, so a new subscriber gets a state at once.
     */
    private val roundtable = BehaviorSubject.createDefault(JoiningRoundtable(false, null))

    fun updateProgram(program: ProgramSummary) {
        // Moving to another session drops the old details, so emit shows the skeleton instead of
        // the previous session. The same id keeps them.
        if (::initData.isInitialized && initData.id != program.id) {
            details = null
            related = null
        }
        initData = program
    }

    fun refreshData() {
        // First pushes refreshing true with the current sections.
        emit(true)
        // zip succeeds only when both calls do. If one fails, the pair fails and the older details
        // stay.
        disposables.add(Single.zip(api.program(initData.id), api.relatedPrograms(initData.id, relatedLimit),
            BiFunction { program: ProgramDetails, sameTrack: Page<ProgramDetails> -> program to sameTrack })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { error = it; emit(false) }, onSuccess = { (program, sameTrack) ->
                details = program
                related = sameTrack
                error = null
                emit(false)
            }))
    }

    fun refreshAllData() = refreshData()

    fun reload() = refreshData()

    override fun refresh() = refreshData()

    fun loadMore() {
        // Going from 3 to 6, for example, means the next refresh asks for 6 related sessions.
        relatedLimit += PAGE
        refreshData()
    }

    fun eventId(): String = eventId

    fun currentEventId(): String? = eventId

    /**
     * Access is denied only on an HTTP 403. No error, another status code, or a non-HTTP error all
     * count as access.
     */
    fun hasAccess(): Boolean = (error as? HttpException)?.code() != HttpURLConnection.HTTP_FORBIDDEN

    fun isDataLoaded(): Boolean = details != null

    /**
     * The page shows the new bookmark only after act's refreshData brings back new details.
     */
    fun onPrimaryAction() = act(api.toggleProgramBookmark(initData.id).ignoreElement())

    /** Bookmarks a session listed on the page. */
    fun openProgram(program: Program) = act(api.toggleProgramBookmark(program.id).ignoreElement())

    fun toggleExhibitorBookmark(exhibitor: ExhibitorItem) = act(api.toggleExhibitorBookmark(exhibitor.id).ignoreElement())

    /** Whether the session has a roundtable the user can join. */
    fun hasRoundtable(): Boolean = details?.roundtable != null

    /** Joins the session's roundtable; the outcome is told once, then the state is idle again. */
    fun openRoundtable() {
        roundtable.onNext(JoiningRoundtable(true, null))
        disposables.add(api.joinRoundtable(initData.id).observeOn(AndroidSchedulers.mainThread()).subscribeBy(
            onError = { tellOnce(JoiningRoundtable(false, null, it)) },
            onSuccess = { tellOnce(JoiningRoundtable(false, it)) }))
    }

    private fun tellOnce(outcome: JoiningRoundtable) {
        // Pushing idle right after the outcome means a later subscriber replays idle rather than
        // an old result or error.
        roundtable.onNext(outcome)
        roundtable.onNext(JoiningRoundtable(false, null))
    }

    fun roundtableState(): Observable<JoiningRoundtable> = roundtable

    /**
     * clear rather than dispose, which leaves the composite usable.
     */
    override fun onCleared() = disposables.clear()

    private fun act(call: Completable) {
        disposables.add(call.observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { error = it; emit(false) }, onComplete = { refreshData() }))
    }

    private fun emit(refreshing: Boolean) {
        val program = details
        // Without details the page is a single skeleton row.
        val items = if (program == null) listOf<ProgramDetailsItem>(SkeletonSection) else sections(program)
        // The hint shows only when details exist and the session is not bookmarked.
        setState(ProgramDetailsState(items, refreshing, program != null && !program.bookmarked, error))
    }

    private fun sections(program: ProgramDetails): List<ProgramDetailsItem> {
        val items = mutableListOf<ProgramDetailsItem>()
        val exhibitors = program.exhibitors.orEmpty().map { ExhibitorItem(it.id, eventId, it.name, it.image, it.subtitle, it.location, it.bookmarked) }
        program.video?.let { video ->
            val stream = VideoStream(video.url, video.thumbnailUrl)
            // rebind is true the first time a stream shows and whenever the stream changes. With
            // one unchanged stream, emit(true) then emit(false) gives true and then false.
            items += VideoSection(stream, program.discussion, stream != shownVideo)
            shownVideo = stream
        }
        items += HeaderSection(ProgramHeaderItem(program.toProgram(), program.bookmarked, exhibitors))
        // Adds a rating row when the user can rate or a rating already exists.
        if (program.canRate || program.rating != null) items += RatingSection(program.rating, program.canRate)
        // Null or empty buttons add no section.
        program.buttons?.takeIf { it.isNotEmpty() }?.let { buttons ->
            items += EventViewsSection(buttons.map { EventButton(it.title, it.iconUrl, it.color,
                RedirectionEventView(it.title, it.url)) })
        }
        // Always added, even when the description and the fields are null.
        items += ProgramInfoSection(program.description, program.customFields?.map { SessionField(it.id, it.label, it.value) })
        program.fieldGroups.orEmpty().forEach { group -> items += FieldGroupSection(FieldGroup(group.title, group.fields.map { SessionField(it.id, it.label, it.value) })) }
        program.documents?.takeIf { it.isNotEmpty() }?.let { items += GroupSection(DocumentGroup("Documents", it)) }
        program.speakers?.takeIf { it.isNotEmpty() }?.let { items += PeopleSection(PeopleList("Speakers", it)) }
        // The attendees card is always added and labelled with the count.
        items += CardsSection(CarouselCard("attendees", "${program.attendeesCount} attendees", emptyList()))
        // When there are speakers they appear twice, as the people list above and as this card,
        // for example "Speakers (2)".
        program.speakers?.takeIf { it.isNotEmpty() }?.let { speakers -> items += CardsSection(CarouselCard("speakers", "Speakers (${speakers.size})", speakers.map { CarouselCardItem(it.name) })) }
        // The section's flag is true while the related page reports a next cursor.
        related?.takeIf { it.items.isNotEmpty() }?.let { sameTrack ->
            items += ProgramsSection(ProgramSection("In the same track", sameTrack.items.map { it.toProgram() }, sameTrack.nextCursor != null))
        }
        return items
    }

    /**
     * Adapts backend fields to CustomField for the info and field-group sections.
     */
    private class SessionField(override val id: String, override val title: String, override val value: String?) : CustomField()

    private companion object {
        /**
         * Both the starting value and the step of relatedLimit.
         */
        const val PAGE = 3
    }
}
