/*
 * Holds one exhibitor page's data in private fields and turns it into a flat row list on every
 * emit. initialize must run first: it sets the ids that every request uses and, while loading,
 * shows the passed-in header or nothing. load fetches the details, then the first page of related
 * exhibitors and, when there is a contact, that contact's free slots, and stores them all. Each
 * other action calls one endpoint and patches a single field. Every request goes through run,
 * which applies the result on the main thread and then emits a fresh state, or emits the error
 * instead.
 */
package com.dravono.apps.android.ui.exhibitor.details

import androidx.annotation.ColorInt
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.android.ui.exhibitor.details.model.CheckableItem
import com.dravono.apps.android.ui.exhibitor.details.model.ExhibitorDetails
import com.dravono.apps.android.ui.exhibitor.details.model.InfoSection
import com.dravono.apps.android.ui.exhibitor.details.model.LoadMoreItem
import com.dravono.apps.android.ui.exhibitor.details.model.MapItem
import com.dravono.apps.core.data.api.Page
import com.dravono.apps.android.ui.exhibitor.details.model.ProductDetailModel
import com.dravono.apps.android.ui.exhibitor.details.model.RequestMeetingItem
import com.dravono.apps.android.ui.exhibitor.details.model.UrlDetailModel
import com.dravono.apps.android.ui.meet.Slot
import com.dravono.apps.core.data.api.EventApi
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem
import com.dravono.apps.core.ui.adapter.product.recycler.Product
import com.dravono.apps.core.ui.adapter.program.Program
import com.dravono.apps.core.ui.adapter.program.ProgramFormat
import com.dravono.apps.core.ui.adapter.program.ProgramListViewModel
import com.dravono.apps.core.ui.adapter.vh.meeting.MeetingDirection
import com.dravono.apps.core.ui.adapter.vh.meeting.MeetingItem
import com.dravono.apps.core.ui.adapter.vh.meeting.MeetingStatus
import com.dravono.apps.core.ui.base.BaseViewModel
import com.dravono.apps.core.ui.base.ViewState
import com.dravono.apps.tracking.Analytics
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import org.threeten.bp.ZonedDateTime
import shared.common.app.ui.model.section.base.SectionModel
import shared.common.app.ui.model.section.people.CardItem
import shared.common.app.ui.model.section.product.ProductSection

/** An exhibitor's page: its rows ([content]) and the colour it is painted with ([theme]). */
data class ExhibitorViewState(
    val content: Content,
    val theme: Theme,
    val isRefreshing: Boolean = false,
    override val isLoading: Boolean = false,
    override val error: Throwable? = null
) : ViewState {
    /**
     * title is the exhibitor's name and stays null until known; items holds row models of many
     * unrelated types, in the order items() builds them.
     */
    data class Content(val title: String?, val items: List<Any>)

    /** The event theme, told by its colour; the screens opened from the page take [themeId]. */
    data class Theme(@ColorInt val color: Int) {
        val themeId: Int get() = color
    }
}

/** Loads one exhibitor's page from the backend, the related exhibitors page by page, and acts on its rows. */
class ExhibitorViewModel(
    private val api: EventApi,
    private val analytics: Analytics,
    @ColorInt private val themeColor: () -> Int
) : BaseViewModel() {

    /**
     * lateinit: reading it before initialize throws UninitializedPropertyAccessException, and
     * load, loadMore, syncBookmark and the tracking calls all read it.
     */
    lateinit var exhibitorId: String
        private set
    lateinit var eventId: String
        private set
    /** The event the exhibitor belongs to, once loaded. */
    var ownerId: String? = null
        private set
    /** The exhibitor's contact person, once loaded. */
    var contactId: String? = null
        private set
    var contactName: String? = null
        private set

    /**
     * Owns every request's subscription; onCleared clears it, so results arriving after that are
     * dropped.
     */
    private val disposables = CompositeDisposable()
    /**
     * The page header. Non-null means there is something to show, whether initialize passed it in
     * or load built it.
     */
    private var info: InfoSection? = null
    /**
     * Null until load succeeds; while it is null, items() shows only the header.
     */
    private var details: ExhibitorDetails? = null
    private var related = listOf<ExhibitorItem>()
    /**
     * Cursor for the next page of related exhibitors; null when the backend has no more pages,
     * which also removes the load-more row.
     */
    private var nextCursor: String? = null
    private var slots = listOf<Slot>()
    private var meetings = listOf<MeetingItem>()
    /**
     * Bookmark state of products and sessions by id. load seeds it and each toggle patches it, so
     * rows can be rebuilt without fetching again.
     */
    private var bookmarks = mapOf<String, Boolean>()
    /**
     * At most one meeting is marked as selected at a time.
     */
    private var selectedMeetingId: String? = null

    fun initialize(exhibitorId: String, eventId: String, section: InfoSection?) {
        this.exhibitorId = exhibitorId
        this.eventId = eventId
        info = section
        // Emitting here at once shows the passed-in header, if any, together with the loading
        // flag.
        emit(isLoading = true)
    }

    fun isLoaded(): Boolean = info != null

    /** The bookmark hint is for an exhibitor the user has not bookmarked. */
    fun isHintEligible(): Boolean = info?.isBookmarked == false

    fun load() {
        emit(isLoading = true, isRefreshing = true)
        // The details come first because the slot request needs the contact id from them. With no
        // contact, an empty list is used, so the zip still has three sources.
        run(api.exhibitorDetails(exhibitorId).flatMap { exhibitor ->
            val contactSlots = exhibitor.contactId?.let { api.personSlots(it).map { page -> page.items } } ?: Single.just(emptyList())
            // The three results arrive as one Single; if any call fails, none of them is stored
            // and the error is emitted.
            Single.zip(Single.just(exhibitor), api.linkedExhibitors(exhibitorId, null, RELATED_PAGE_SIZE), contactSlots,
                io.reactivex.functions.Function3 { loaded: ExhibitorDetails, linked: Page<ExhibitorDetails.Json>, free: List<ExhibitorDetails.Json> -> Triple(loaded, linked, free) })
        }) { (exhibitor, linked, free) ->
            details = exhibitor
            ownerId = eventId
            contactId = exhibitor.contactId
            contactName = exhibitor.members.firstOrNull { it.id == exhibitor.contactId }?.name
            val contact = exhibitor.members.firstOrNull { it.id == exhibitor.contactId }
            info = InfoSection(exhibitor.name, exhibitor.image, exhibitor.subtitle, exhibitor.location, exhibitor.bookmarked, exhibitor.description, exhibitor.website, exhibitor.video?.url, contact)
            // Products and sessions share one map keyed by id, so an id used by both a product and
            // a session keeps the session's value, since the sessions come later.
            bookmarks = (exhibitor.products + exhibitor.program).associate { it.id to it.bookmarked }
            meetings = exhibitor.meetings.map { it.toMeeting() }
            slots = free.map { Slot(date(it.startDate), date(it.endDate)) }
            related = linked.items.map { it.toExhibitor() }
            // This replaces rather than appends: a reload starts the related list over from the
            // first page.
            nextCursor = linked.nextCursor
        }
    }

    fun loadMore(cursor: String) {
        // Appends the page after the rows already shown and moves nextCursor on; two calls with
        // the same cursor append that page twice.
        run(api.linkedExhibitors(exhibitorId, cursor, RELATED_PAGE_SIZE)) { page ->
            related = related + page.items.map { it.toExhibitor() }
            nextCursor = page.nextCursor
        }
    }

    /** Bookmarks the exhibitor, or takes its bookmark away. */
    fun syncBookmark() {
        // Takes the bookmarked flag the backend returns instead of flipping it locally; if there
        // is no header yet, info stays null.
        run(api.toggleExhibitorBookmark(exhibitorId)) { changed -> info = info?.copy(isBookmarked = changed.bookmarked) }
    }

    fun bookmarkExhibitor(exhibitor: ExhibitorItem) {
        // Only the related row with the returned id changes, and its favourite flag takes the
        // returned value.
        run(api.toggleExhibitorBookmark(exhibitor.id)) { changed ->
            related = related.map { if (it.id == changed.id) it.copy(isFavorite = changed.bookmarked) else it }
        }
    }

    /** Bookmarks the session, or takes its bookmark away. */
    fun selectProgram(program: Program) {
        // Adds or overwrites the session's entry with the returned state; the row's check mark
        // follows on the emit that run triggers.
        run(api.toggleProgramBookmark(program.id)) { changed -> bookmarks = bookmarks + (changed.id to changed.bookmarked) }
    }

    fun selectProduct(product: Product) {
        run(api.toggleProductBookmark(product.id)) { changed -> bookmarks = bookmarks + (changed.id to changed.bookmarked) }
    }

    /** Marks the meeting as the selected one, or unmarks it. */
    fun selectMeeting(meetingId: String) {
        // Tapping the selected meeting again clears the selection. No request is made, only a new
        // state.
        selectedMeetingId = if (selectedMeetingId == meetingId) null else meetingId
        emit()
    }

    /** Gives the meeting the status [meeting] has: accepted or declined. */
    fun updateMeeting(meeting: MeetingItem) {
        // Only CONFIRMED sends accept; any other status, PENDING included, sends decline.
        val action = if (meeting.status == MeetingStatus.CONFIRMED) "accept" else "decline"
        run(api.answerMeeting(meeting.id, action)) { answered ->
            meetings = meetings.map { if (it.id == answered.id) it.copy(status = MeetingStatus.valueOf(answered.status!!)) else it }
        }
    }

    /** Cancels a meeting the user asked for, declines one asked of them; it leaves the page. */
    fun removeMeeting(meeting: MeetingItem) {
        // Only SENT meetings are cancelled and any other direction is declined; the row removed is
        // the one matching the id the backend returns.
        val action = if (meeting.direction == MeetingDirection.SENT) "cancel" else "decline"
        run(api.answerMeeting(meeting.id, action)) { answered -> meetings = meetings.filter { it.id != answered.id } }
    }

    /**
     * Each tracking event carries exhibitorId, so initialize must have run before any of these
     * calls.
     */
    fun trackDocument(documentId: String) = analytics.track("exhibitor_document", "exhibitorId" to exhibitorId, "documentId" to documentId)

    fun trackClick(itemId: String) = analytics.track("exhibitor_link", "exhibitorId" to exhibitorId, "itemId" to itemId)

    fun onPlayerVisible() = analytics.track("exhibitor_video", "exhibitorId" to exhibitorId)

    override fun onCleared() {
        disposables.clear()
    }

    private fun <T> run(request: Single<T>, onResult: (T) -> Unit) {
        // On success the fields are updated first, then a fresh state is emitted with the loading
        // flags cleared. An error emits the current rows together with the error, so data already
        // shown stays on screen.
        disposables.add(request.observeOn(AndroidSchedulers.mainThread()).subscribe({ onResult(it); emit() }, { emit(error = it) }))
    }

    private fun emit(isLoading: Boolean = false, isRefreshing: Boolean = false, error: Throwable? = null) {
        // themeColor is called on each emit, so a change in the app's colours shows up in the next
        // state.
        setState(ExhibitorViewState(ExhibitorViewState.Content(info?.name, items()), ExhibitorViewState.Theme(themeColor()),
            isRefreshing, isLoading, error))
    }

    /** The page's rows: head, documents, products, sessions, team, meetings and slots, related exhibitors, links, map, next page. */
    private fun items(): List<Any> {
        // Before the details arrive, the page is just the header, or empty when initialize got no
        // section.
        val exhibitor = details ?: return listOfNotNull(info)
        // load sets details and info together, so info is non-null whenever details is.
        var items = listOf<Any>(info!!)
        if (exhibitor.documents.isNotEmpty()) items += listOf(SectionModel(R.string.exhibitor_documents)) + exhibitor.documents
        // groupBy keeps first-appearance order: products in categories A, B, A come out as section
        // A with both A products, then section B.
        exhibitor.products.groupBy { it.categoryId to it.categoryName }.forEach { (category, products) ->
            items += ProductSection(category.first!!, category.second!!)
            items += products.map { CheckableItem(Product(it.id, it.name!!), bookmarks[it.id] == true) }
        }
        // Sessions are grouped by their parsed format, so null or unknown format names all share
        // one UNKNOWN section.
        exhibitor.program.groupBy { format(it.format) }.forEach { (format, programs) ->
            items += ProgramListViewModel(format)
            items += programs.map {
                CheckableItem(Program(it.id, it.title!!, date(it.startDate), date(it.endDate), format, it.place), bookmarks[it.id] == true)
            }
        }
        if (exhibitor.members.isNotEmpty()) items += listOf(CardItem(exhibitor.members.size)) + exhibitor.members
        // Only pending and confirmed meetings get a row; meetings with any other status stay in
        // meetings but are not listed.
        val open = meetings.filter { it.status == MeetingStatus.PENDING || it.status == MeetingStatus.CONFIRMED }
        if (open.isNotEmpty()) items += listOf(SectionModel(R.string.exhibitor_meetings)) + open.map { CheckableItem(it, it.id == selectedMeetingId) }
        // The slot rows appear only when there is a contact person and at least one free slot.
        if (contactId != null && slots.isNotEmpty()) items += listOf(RequestMeetingItem(slots)) + slots
        if (related.isNotEmpty()) items += listOf(SectionModel(R.string.exhibitor_related, seeAll = true)) + related
        // A link with a productId opens that product; any other link is a web link built from its
        // url.
        val links = exhibitor.links.orEmpty().map { if (it.productId != null) ProductDetailModel(it.id, Product(it.productId, it.title)) else UrlDetailModel(it.id, it.title, it.url!!) }
        if (links.isNotEmpty()) items += listOf(SectionModel(R.string.exhibitor_links)) + links
        if (exhibitor.venueId != null) items += MapItem(exhibitor.venueId, exhibitor.location)
        // A non-null cursor adds the load-more row last, carrying the cursor in a page with no
        // items.
        nextCursor?.let { items += LoadMoreItem(Page(emptyList<Any>(), 0, it)) }
        return items
    }

    /**
     * Keeps the related exhibitor's own eventId rather than the page's.
     */
    private fun ExhibitorDetails.Json.toExhibitor() = ExhibitorItem(id, eventId, name!!, image, subtitle, location, bookmarked)

    private fun ExhibitorDetails.Json.toMeeting() =
        MeetingItem(id, person, MeetingDirection.valueOf(direction!!), MeetingStatus.valueOf(status!!), date(startDate), date(endDate))

    /**
     * ZonedDateTime.parse needs ISO text with an offset or zone; other text throws
     * DateTimeParseException.
     */
    private fun date(text: String?): ZonedDateTime = ZonedDateTime.parse(text)

    /**
     * Matches the enum constant's name exactly, case included; null or any unmatched name gives
     * UNKNOWN.
     */
    private fun format(name: String?): ProgramFormat = ProgramFormat.values().firstOrNull { it.name == name } ?: ProgramFormat.UNKNOWN

    companion object {
        /** Related exhibitors come this many at a time. */
        const val RELATED_PAGE_SIZE = 1
    }
}
