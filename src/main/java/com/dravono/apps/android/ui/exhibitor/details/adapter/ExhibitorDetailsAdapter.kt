/*
 * Turns a mixed list of exhibitor page items into RecyclerView rows. updateItems replaces the
 * list. getItemViewType picks the info layout for an InfoSection and the shared row layout for
 * everything else. onBindViewHolder then dispatches on the item's class to fill a Row with a
 * title, a subtitle, an action label and two click handlers. Handlers that report a list and an
 * index search the current items again, so an index counts only items of the same kind, not the
 * adapter position. setColoring repaints the action and chat buttons.
 */
package com.dravono.apps.android.ui.exhibitor.details.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.android.ui.exhibitor.details.model.CheckableItem
import com.dravono.apps.android.ui.exhibitor.details.model.DetailModel
import com.dravono.apps.android.ui.exhibitor.details.model.InfoSection
import com.dravono.apps.android.ui.exhibitor.details.model.LoadMoreItem
import com.dravono.apps.android.ui.exhibitor.details.model.MapItem
import com.dravono.apps.android.ui.exhibitor.details.model.ProductDetailModel
import com.dravono.apps.android.ui.exhibitor.details.model.RequestMeetingItem
import com.dravono.apps.android.ui.exhibitor.details.model.UrlDetailModel
import com.dravono.apps.android.ui.meet.Slot
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem
import com.dravono.apps.core.ui.adapter.product.ProductCategory
import com.dravono.apps.core.ui.adapter.product.recycler.Product
import com.dravono.apps.core.ui.adapter.program.Program
import com.dravono.apps.core.ui.adapter.program.ProgramListViewModel
import com.dravono.apps.core.ui.adapter.vh.document.DocumentItem
import com.dravono.apps.core.ui.adapter.vh.meeting.MeetingItem
import com.dravono.apps.core.ui.model.PeopleType
import com.dravono.apps.core.ui.model.Person
import com.dravono.apps.core.ui.theme.coloring.Coloring
import com.dravono.apps.core.ui.utils.inflate
import com.dravono.apps.feature.videos.base.PlayerView
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import shared.common.app.ui.model.section.base.SectionModel
import shared.common.app.ui.model.section.people.CardItem
import shared.common.app.ui.model.section.product.ProductSection

/**
 * The rows of an exhibitor's page: its head (with video, contact and chat), then one row for each
 * section title, document, product, session, team member, meeting, slot, related exhibitor, link,
 * the map and the next page. Taps go to [listener].
 */
class ExhibitorDetailsAdapter(private val listener: Listener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** What the rows of the page report. */
    interface Listener {
        /**
         * Where a callback takes a list and an index, the list holds only the items of the tapped
         * item's kind and the index is its place among them.
         */
        fun onExhibitorSelected(exhibitor: ExhibitorItem)
        fun onChatClicked()
        fun onMeetingSelected(meetingId: String)
        fun onAllSlotsSelected(allSlots: List<Slot>)
        fun onSlotSelected(slot: Slot, allSlots: List<Slot>)
        fun onSlotsSelected(allSlots: List<Slot>)
        fun onProgramFormatClicked(item: ProgramListViewModel)
        fun onProgramClicked(program: Program)
        /**
         * This member has an empty default body, as do the others here that have one, so an
         * implementation need not override them.
         */
        fun onProgramBookmarked(program: Program) {}
        fun onProgramCarouselClicked(program: Program, allProgram: List<Program>, index: Int)
        fun onProductSelected(product: Product)
        fun onProductPreview(product: Product) {}
        fun onProductCarouselClicked(product: Product, allProducts: List<Product>, index: Int)
        fun onProductsHeaderClicked(products: ProductSection)
        fun onDocumentClicked(document: DocumentItem)
        fun onDocumentOpened(document: DocumentItem, index: Int)
        fun onPeopleTypeClicked(peopleType: PeopleType) {}
        fun onExhibitorBookmarked(exhibitor: ExhibitorItem, isBookmarked: Boolean)
        fun onCategoryClicked(category: ProductCategory)
        fun onMeetingActionsClicked(meeting: MeetingItem, index: Int)
        fun onMeetingOpened(meeting: MeetingItem)
        fun onMapVenueClicked(mapWizeVenueId: String)
        fun onUrlClicked(url: String)
        fun onExhibitorClicked(exhibitor: ExhibitorItem, allExhibitors: List<ExhibitorItem>, index: Int)
        fun onUserClicked(user: Person)
        fun onPersonClicked(person: Person, allPersons: List<Person>, position: Int)
        fun onTouchLockChanged(locked: Boolean)
        fun onMembersClicked(membersCard: CardItem)
        fun onSectionClicked(section: SectionModel)
        fun onItemClicked(item: DetailModel)
        fun onSeeAllClicked()
        fun onEmptyAction()
        fun onCallbackAction() {}
        fun onPersonSelected(person: Person) {}
        fun onExtraAction() {}
    }

    /**
     * Any mix of the kinds matched in onBindViewHolder; an item matching no branch there is shown
     * as the loading-more row.
     */
    private var items: List<Any> = emptyList()
    /**
     * Used until setColoring is called.
     */
    private var coloring = Coloring.DEFAULT

    /**
     * There is no diffing: notifyDataSetChanged rebinds every visible row, and later taps read
     * whatever list is held at that time.
     */
    fun updateItems(items: List<Any>) {
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * Rebinds every row so existing action and chat buttons pick up the new primary colour.
     */
    fun setColoring(coloring: Coloring) {
        this.coloring = coloring
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * getOrNull makes an out-of-range position give TYPE_ROW instead of throwing; for example
     * [InfoSection, LoadMoreItem] gives TYPE_INFO at 0 and TYPE_LOAD_MORE at 1.
     */
    override fun getItemViewType(position: Int): Int = when (items.getOrNull(position)) {
        is InfoSection -> TYPE_INFO
        is LoadMoreItem -> TYPE_LOAD_MORE
        else -> TYPE_ROW
    }

    /**
     * Only TYPE_INFO gets its own layout; TYPE_ROW and TYPE_LOAD_MORE both inflate the row layout.
     * The holder is a bare anonymous ViewHolder, so each bind looks its views up again.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(parent.inflate(if (viewType == TYPE_INFO) R.layout.item_exhibitor_info else R.layout.item_exhibitor_row)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        val item = items[position]
        // The head row has its own layout, so it skips the Row handling entirely.
        if (item is InfoSection) return bindInfo(view, item)
        val row = Row(view)
        // Holders are reused, so the long-click set for exhibitor rows is cleared first; otherwise
        // a reused row would still report an earlier exhibitor.
        view.setOnLongClickListener(null)
        // Checked items, such as bookmarked ones, are shown activated; every other item resets the
        // flag so a reused view does not keep it.
        view.isActivated = item is CheckableItem<*> && item.checked
        // The first matching branch wins. For example, with items [InfoSection, Person A, Person
        // B], tapping B reports people [A, B] and index 1.
        when (item) {
            is SectionModel -> row.bind(view.context.getString(item.title), null, if (item.seeAll) R.string.exhibitor_see_all else null,
                { listener.onSectionClicked(item) }, { listener.onSeeAllClicked() })
            is DocumentItem -> row.bind(item.title, null, R.string.exhibitor_open,
                { listener.onDocumentClicked(item) }, { listener.onDocumentOpened(item, all<DocumentItem>().indexOf(item)) })
            is ProductSection -> row.bind(item.header, null, R.string.exhibitor_see_all, null) { listener.onProductsHeaderClicked(item) }
            is ProgramListViewModel -> row.bind(item.programFormat.name, null, R.string.exhibitor_see_all, null) { listener.onProgramFormatClicked(item) }
            is CardItem -> row.bind(view.context.getString(R.string.exhibitor_team, item.count), null, null, { listener.onMembersClicked(item) })
            is Person -> all<Person>().let { people -> row.bind(item.name, null, null, { listener.onPersonClicked(item, people, people.indexOf(item)) }) }
            is RequestMeetingItem -> row.bind(view.context.getString(R.string.exhibitor_request_meeting), null, null, { listener.onAllSlotsSelected(item.slots) })
            is Slot -> all<Slot>().let { slots -> row.bind(time(item.startDate), null, null, { listener.onSlotSelected(item, slots) }) }
            is ExhibitorItem -> all<ExhibitorItem>().let { exhibitors ->
                view.setOnLongClickListener { listener.onExhibitorSelected(item); true }
                // A tap reports every exhibitor in items and this one's index among them; the
                // action button asks for the opposite of the current favourite state.
                row.bind(item.name, item.subtitle, bookmarkText(item.isFavorite), { listener.onExhibitorClicked(item, exhibitors, exhibitors.indexOf(item)) }) {
                    listener.onExhibitorBookmarked(item, !item.isFavorite)
                }
            }
            is DetailModel -> row.bind(if (item is UrlDetailModel) item.title else (item as ProductDetailModel).product.name, null, null,
                { listener.onItemClicked(item) })
            is MapItem -> row.bind(view.context.getString(R.string.exhibitor_map), item.location, null, { listener.onMapVenueClicked(item.venueId) })
            is CheckableItem<*> -> bindCheckable(row, item)
            else -> row.bind(view.context.getString(R.string.exhibitor_loading_more), null, null, null)
        }
    }

    /**
     * Dispatches on the wrapped value. checkables unwraps every CheckableItem, so an index counts
     * only values of the same type. A meeting's subtitle joins its status and formatted start with
     * " · ".
     */
    private fun bindCheckable(row: Row, item: CheckableItem<*>) {
        when (val value = item.item) {
            is Product -> checkables<Product>().let { products ->
                row.bind(value.name, null, bookmarkText(item.checked), { listener.onProductCarouselClicked(value, products, products.indexOf(value)) }) {
                    listener.onProductSelected(value)
                }
            }
            is Program -> checkables<Program>().let { programs ->
                row.bind(value.title, time(value.startDate), bookmarkText(item.checked), { listener.onProgramCarouselClicked(value, programs, programs.indexOf(value)) }) {
                    listener.onProgramClicked(value)
                }
            }
            is MeetingItem -> checkables<MeetingItem>().let { meetings ->
                row.bind(value.person?.name.orEmpty(), "${value.status} · ${time(value.startDate)}", R.string.exhibitor_meeting_options,
                    { listener.onMeetingSelected(value.id) }) { listener.onMeetingActionsClicked(value, meetings.indexOf(value)) }
            }
        }
    }

    /**
     * The subtitle joins whichever of subtitle and location are non-null with " · ": "Hall" and
     * null give "Hall", and both null give an empty text.
     */
    private fun bindInfo(view: View, info: InfoSection) {
        view.findViewById<TextView>(R.id.name).text = info.name
        view.findViewById<TextView>(R.id.subtitle).text = listOfNotNull(info.subtitle, info.location).joinToString(" · ")
        view.findViewById<TextView>(R.id.description).text = info.description
        view.findViewById<PlayerView>(R.id.playerView).apply {
            isVisible = info.videoUrl != null
            // Assigns only on change, so rebinding with the same video leaves the player's url
            // untouched.
            if (url != info.videoUrl) url = info.videoUrl
        }
        view.findViewById<TextView>(R.id.website).apply {
            text = info.website
            isVisible = info.website != null
            // Taps reach this view only while it is shown, which is when website is non-null, as
            // the !! requires.
            setOnClickListener { listener.onUrlClicked(info.website!!) }
        }
        view.findViewById<TextView>(R.id.contact).apply {
            text = info.contact?.name
            isVisible = info.contact != null
            // As with the website, the view is shown and tappable only when contact is non-null.
            setOnClickListener { listener.onUserClicked(info.contact!!) }
        }
        view.findViewById<TextView>(R.id.chatButton).apply {
            isVisible = info.contact != null
            setTextColor(coloring.primaryColor)
            setOnClickListener { listener.onChatClicked() }
        }
    }

    /**
     * Linear in the item count on each call, and it is called at bind or tap time for rows that
     * report positions.
     */
    private inline fun <reified T> all(): List<T> = items.filterIsInstance<T>()

    /**
     * Ignores the checked flag; for example [Checkable(P1, true), Checkable(S1, false),
     * Checkable(P2, false)] gives [P1, P2] for Product.
     */
    private inline fun <reified T> checkables(): List<T> = items.filterIsInstance<CheckableItem<*>>().map { it.item }.filterIsInstance<T>()

    /**
     * Returns a string resource for the action button: the unbookmark label when the item is
     * already bookmarked.
     */
    private fun bookmarkText(bookmarked: Boolean) = if (bookmarked) R.string.common_unbookmark else R.string.common_bookmark

    /**
     * TIME has no explicit locale, so weekday and month names follow the device's default locale.
     */
    private fun time(date: ZonedDateTime): String = TIME.format(date)

    /** A row: a title and subtitle, tapped for [onClick], and an action button. */
    private inner class Row(private val view: View) {
        // The subtitle is shown only when non-null, and the action button only when action holds a
        // string resource. A null onClick removes any listener left from an earlier bind of this
        // reused view.
        fun bind(title: String, subtitle: String?, action: Int?, onClick: (() -> Unit)?, onAction: (() -> Unit)? = null) {
            view.findViewById<TextView>(R.id.title).text = title
            view.findViewById<TextView>(R.id.subtitle).apply {
                text = subtitle
                isVisible = subtitle != null
            }
            view.setOnClickListener(onClick?.let { { _: View -> it() } })
            view.findViewById<TextView>(R.id.actionButton).apply {
                isVisible = action != null
                action?.let { setText(it) }
                setTextColor(coloring.primaryColor)
                // Always replaced, so a row without onAction gets a handler that does nothing
                // instead of an earlier row's handler.
                setOnClickListener { onAction?.invoke() }
            }
        }
    }

    companion object {
        /**
         * Values returned by getItemViewType; only TYPE_INFO changes which layout is inflated.
         */
        const val TYPE_INFO = 0
        const val TYPE_ROW = 1
        /** The next page's row; the page loads it when this row scrolls into sight. */
        const val TYPE_LOAD_MORE = 13
        /**
         * Start-time format: abbreviated weekday, day, abbreviated month, then 24-hour hours and
         * minutes.
         */
        private val TIME = DateTimeFormatter.ofPattern("EEE d MMM, HH:mm")
    }
}
