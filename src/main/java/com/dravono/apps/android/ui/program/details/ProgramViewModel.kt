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

/** Loads a session's sections from the backend and bookmarks it, its exhibitors and related sessions. */
class ProgramViewModel(private val api: EventApi, private val eventId: String) : BaseViewModel() {

    lateinit var initData: ProgramSummary
        private set

    private var details: ProgramDetails? = null
    private var related: Page<ProgramDetails>? = null
    private var relatedLimit = PAGE
    private var shownVideo: VideoStream? = null
    private var error: Throwable? = null
    private val disposables = CompositeDisposable()
    private val roundtable = BehaviorSubject.createDefault(JoiningRoundtable(false, null))

    fun updateProgram(program: ProgramSummary) {
        if (::initData.isInitialized && initData.id != program.id) {
            details = null
            related = null
        }
        initData = program
    }

    fun refreshData() {
        emit(true)
        disposables.add(Single.zip(api.program(initData.id), api.relatedPrograms(initData.id, relatedLimit),
            BiFunction { d: ProgramDetails, r: Page<ProgramDetails> -> d to r })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { error = it; emit(false) }, onSuccess = { (d, r) ->
                details = d
                related = r
                error = null
                emit(false)
            }))
    }

    fun refreshAllData() = refreshData()

    fun reload() = refreshData()

    override fun refresh() = refreshData()

    fun loadMore() {
        relatedLimit += PAGE
        refreshData()
    }

    fun eventId(): String = eventId

    fun currentEventId(): String? = eventId

    fun hasAccess(): Boolean = (error as? HttpException)?.code() != 403

    fun isDataLoaded(): Boolean = details != null

    fun onPrimaryAction() = act(api.toggleProgramBookmark(initData.id).ignoreElement())

    /** Bookmarks a session listed on the page. */
    fun openProgram(program: Program) = act(api.toggleProgramBookmark(program.id).ignoreElement())

    fun toggleExhibitorBookmark(exhibitor: ExhibitorItem) = act(api.toggleExhibitorBookmark(exhibitor.id).ignoreElement())

    fun openRoundtable() {}

    fun roundtableState(): Observable<JoiningRoundtable> = roundtable

    override fun onCleared() = disposables.clear()

    private fun act(call: Completable) {
        disposables.add(call.observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { error = it; emit(false) }, onComplete = { refreshData() }))
    }

    private fun emit(refreshing: Boolean) {
        val d = details
        val items = if (d == null) listOf<ProgramDetailsItem>(SkeletonSection) else sections(d)
        setState(ProgramDetailsState(items, refreshing, d != null && !d.bookmarked, error))
    }

    private fun sections(d: ProgramDetails): List<ProgramDetailsItem> {
        val items = mutableListOf<ProgramDetailsItem>()
        val exhibitors = d.exhibitors.orEmpty().map { ExhibitorItem(it.id, eventId, it.name, it.image, it.subtitle, it.location, it.bookmarked) }
        items += HeaderSection(ProgramHeaderItem(d.toProgram(), d.bookmarked, exhibitors))
        if (d.canRate || d.rating != null) items += RatingSection(d.rating, d.canRate)
        d.buttons?.takeIf { it.isNotEmpty() }?.let { buttons ->
            items += EventViewsSection(buttons.map { EventButton(it.title, it.iconUrl, it.color,
                RedirectionEventView(it.title, it.url)) })
        }
        items += ProgramInfoSection(d.description, d.customFields?.map { SessionField(it.id, it.label, it.value) })
        d.fieldGroups.orEmpty().forEach { g -> items += FieldGroupSection(FieldGroup(g.title, g.fields.map { SessionField(it.id, it.label, it.value) })) }
        d.documents?.takeIf { it.isNotEmpty() }?.let { items += GroupSection(DocumentGroup("Documents", it)) }
        d.speakers?.takeIf { it.isNotEmpty() }?.let { items += PeopleSection(PeopleList("Speakers", it)) }
        items += CardsSection(CarouselCard("attendees", "${d.attendeesCount} attendees", emptyList()))
        d.speakers?.takeIf { it.isNotEmpty() }?.let { s -> items += CardsSection(CarouselCard("speakers", "Speakers (${s.size})", s.map { CarouselCardItem(it.name) })) }
        related?.takeIf { it.items.isNotEmpty() }?.let { r ->
            items += ProgramsSection(ProgramSection("In the same track", r.items.map { it.toProgram() }, r.nextCursor != null))
        }
        d.video?.let { v ->
            val stream = VideoStream(v.url, v.thumbnailUrl)
            items += VideoSection(stream, d.discussion, stream != shownVideo)
            shownVideo = stream
        }
        return items
    }

    private class SessionField(override val id: String, override val title: String, override val value: String?) : CustomField()

    private companion object {
        const val PAGE = 3
    }
}
