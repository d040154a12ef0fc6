/*
 * Shows the detail page of one exhibitor inside a carousel. renderState takes each ExhibitorViewState,
 * hands its items to ExhibitorDetailsAdapter, and reads the bookmark flag, the title and the
 * next-page cursor from them. The adapter reports taps through its Listener callbacks, which
 * either forward to ExhibitorViewModel, navigate with the navigation controller or start another
 * activity. onAttach must run first, because it parses the arguments, initializes the view model
 * and starts loading, so args and title exist before any callback reads them. A nested scroll
 * listener links menu visibility, paged loading and the bookmark hint.
 */
package com.dravono.apps.android.ui.exhibitor.details

import android.content.Context
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.transition.TransitionManager

import com.dravono.apps.android.R as AppR
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.android.ui.exhibitor.ExhibitorFragmentFactory
import com.dravono.apps.android.ui.exhibitor.ExhibitorsActivity
import com.dravono.apps.android.ui.exhibitor.ExhibitorsCarouselFragmentDirections
import com.dravono.apps.android.ui.exhibitor.details.adapter.ExhibitorDetailsAdapter
import com.dravono.apps.android.ui.exhibitor.details.model.DetailModel
import com.dravono.apps.android.ui.exhibitor.details.model.InfoSection
import com.dravono.apps.android.ui.exhibitor.details.model.LoadMoreItem
import com.dravono.apps.android.ui.exhibitor.details.model.ProductDetailModel
import com.dravono.apps.android.ui.exhibitor.details.model.UrlDetailModel
import com.dravono.apps.android.ui.exhibitor.members.ExhibitorMembersFragmentArgs
import com.dravono.apps.android.ui.mapwize.MapwizeActivity
import com.dravono.apps.android.ui.meet.MeetingActionsDialog
import com.dravono.apps.android.ui.meet.SelectSlotFragmentArgs
import com.dravono.apps.android.ui.meet.Slot
import com.dravono.apps.android.ui.meet.SlotsGroup
import com.dravono.apps.android.ui.person.PeopleCarouselActivity
import com.dravono.apps.android.ui.product.ProductCarouselActivity
import com.dravono.apps.android.ui.program.details.ProgramCarouselActivity.Companion as ProgramCarousel
import com.dravono.apps.core.data.PreferencesManager
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem
import com.dravono.apps.core.ui.adapter.program.Program
import com.dravono.apps.core.ui.adapter.program.ProgramListViewModel
import com.dravono.apps.core.ui.adapter.vh.document.DocumentItem
import com.dravono.apps.core.ui.adapter.vh.document.DocumentOpener
import com.dravono.apps.core.ui.adapter.vh.meeting.MeetingDirection
import com.dravono.apps.core.ui.adapter.vh.meeting.MeetingItem
import com.dravono.apps.core.ui.base.carousel.BaseCarouselFragment
import com.dravono.apps.core.ui.base.recycler.ItemSpacingDecoration
import com.dravono.apps.core.ui.model.Person
import com.dravono.apps.core.ui.utils.ColoringUtils
import com.dravono.apps.core.ui.utils.UrlNavigator
import com.dravono.apps.core.ui.utils.dpToPx
import com.dravono.apps.core.ui.utils.getColorCompat
import com.dravono.apps.core.ui.utils.viewer.UrlViewerFragment
import com.dravono.apps.core.ui.utils.withIcons
import com.dravono.apps.core.ui.web.web.WebViewActivity
import com.dravono.apps.core.ui.widget.ButtonUnderlined
import com.dravono.apps.feature.chat.chatroom.ChatRoomActivity
import com.dravono.apps.feature.videos.base.PlayerView
import shared.common.app.ui.model.section.base.SectionModel
import shared.common.app.ui.model.section.people.CardItem
import com.dravono.apps.core.ui.model.PeopleType
import com.dravono.apps.core.ui.adapter.product.ProductCategory
import shared.common.app.ui.model.section.product.ProductSection
import com.dravono.apps.core.ui.adapter.product.recycler.Product
import com.dravono.apps.core.ui.theme.coloring.Coloring
import javax.inject.Inject
import kotlin.properties.Delegates

/**
 * Receives callbacks from both the details adapter and MeetingActionDialog, so meeting edits made
 * in the dialog come back to this fragment.
 */
class ExhibitorFragment : BaseCarouselFragment<ExhibitorViewState, ExhibitorViewModel>(),
    ExhibitorDetailsAdapter.Listener, MeetingActionsDialog.MeetingActionListener {

    /**
     * Created once per fragment instance rather than per view, so it outlives view recreation;
     * onViewCreated attaches it to each new RecyclerView.
     */
    private val adapter = ExhibitorDetailsAdapter(this)

    // Refreshes the bookmark menu item whenever the visibility changes
    private var isOptionsMenuVisible: Boolean by Delegates.observable(false) { _, _, _ -> updateBookmarkMenuItem() }

    /**
     * Reads and writes the persistent flag that keeps the exhibitor hint hidden once it has been
     * dismissed.
     */
    @Inject
    lateinit var preferenceManager: PreferencesManager

    /**
     * First set in onAttach from args.label, then replaced on every render by the state title, or
     * by an empty string when that title is null.
     */
    private lateinit var title: String
    /**
     * Cursor from the last LoadMoreItem that render saw; while it is null the scroll listener
     * never calls loadMore. It is only overwritten when a LoadMoreItem is present, so a render
     * without one keeps the previous cursor.
     */
    private var nextCursor: String? = null
    /**
     * Assigned in onAttach; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var args: ExhibitorFragmentArgs
    /**
     * Mirrors isBookmarked of the first InfoSection in the last rendered state, and false when
     * there is none.
     */
    private var bookmarked: Boolean = false
    /**
     * Stays null until onCreateOptionsMenu, so updateBookmarkMenuItem does nothing before the menu
     * exists.
     */
    private var bookmarkMenuItem: MenuItem? = null
    private var displayHint: Boolean = false
    /**
     * Set to true when the scroll listener calls loadMore; until render sees the next page's cursor
     * the listener returns before any paging check.
     */
    private var isLoadingMore = false

    /**
     * Derives the title, icon and tint from bookmarked, and the visibility from
     * isOptionsMenuVisible. It runs from render, from menu creation and preparation, and from the
     * observable delegate, so any of those changes brings the item up to date.
     */
    private fun updateBookmarkMenuItem() {
        val item = bookmarkMenuItem ?: return
        val textId = if (bookmarked) R.string.common_unbookmark else R.string.common_bookmark
        val iconId = if (bookmarked) R.drawable.ic_exhibitor_added_small else R.drawable.ic_exhibitor_add_small
        item.setTitle(textId)
        item.setIcon(iconId)
        item.isVisible = isOptionsMenuVisible
        // state() is read only when bookmarked is true, so the theme colour applies only to the
        // bookmarked icon.
        val color = if (bookmarked) state().theme.color else requireContext().getColorCompat(R.color.blue_gray)
        item.icon?.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }

    override fun getTitle(): String = title

    /**
     * Scoped to this fragment, so each carousel page gets its own ExhibitorViewModel and keeps it
     * across configuration changes.
     */
    override fun createViewModel(): ExhibitorViewModel =
        ViewModelProviders
            .of(this, viewModelFactory)
            .get(ExhibitorViewModel::class.java)

    /**
     * Wraps the tapped exhibitor in a one-item list, so the carousel opened through navigation
     * holds only that exhibitor.
     */
    override fun onExhibitorSelected(exhibitor: ExhibitorItem) {
        val directions = ExhibitorsCarouselFragmentDirections.actionExhibitors()
        val exhibitors = listOf(exhibitor)
        val index = exhibitors.indexOfFirst { it.id == exhibitor.id }
        if (index < 0) return
        val items = exhibitors.map { it.id }
        val exhibitorFragmentFactory = ExhibitorFragmentFactory.forExhibitorIds(viewModel.eventId, items)
        val bundle: Bundle? = ExhibitorsActivity.createBundle(exhibitorFragmentFactory, index)
        findNavController().navigate(directions.actionId, bundle)
    }

    /**
     * Ignored while loading or after an error; otherwise opens a chat room with the exhibitor's
     * contact in the owner event, ids and name taken from the view model.
     */
    override fun onChatClicked() {
        if (isLoading() || hasError()) return
        val context = context ?: return
        startActivity(
            ChatRoomActivity.newIntent(
                context,
                viewModel.contactId ?: return,
                viewModel.ownerId,
                viewModel.contactName
            )
        )
    }

    override fun onMeetingSelected(meetingId: String) {
        viewModel.selectMeeting(meetingId)
    }

    override fun onAllSlotsSelected(allSlots: List<Slot>) {
        requestMeeting(null, allSlots)
    }

    override fun onSlotSelected(slot: Slot, allSlots: List<Slot>) {
        requestMeeting(slot, allSlots)
    }

    /**
     * Shared by the slot callbacks: a null slot means no slot is preselected, and allSlots becomes
     * the SlotsGroup offered for choice. Nothing happens while loading, after an error or while
     * contactId is null.
     */
    private fun requestMeeting(slot: Slot?, allSlots: List<Slot>) {
        if (isLoading() || hasError()) return
        val contactId = viewModel.contactId
        val slotsGroup = SlotsGroup(allSlots)
        if (contactId != null) {
            val directions = ExhibitorsCarouselFragmentDirections.actionRequestMeeting()
            val args = SelectSlotFragmentArgs.Builder(
                null,
                viewModel.exhibitorId,
                contactId,
                slotsGroup,
                slot
            ).build().toBundle()
            findNavController().navigate(directions.actionId, args)
        }
    }

    /**
     * Passes the exhibitor, event and the tapped item's program format as navigation arguments.
     */
    override fun onProgramFormatClicked(item: ProgramListViewModel) {
        val directions = ExhibitorsCarouselFragmentDirections.actionProgramFormat(
            viewModel.exhibitorId,
            viewModel.eventId,
            item.programFormat
        )
        findNavController().navigate(directions)
    }

    override fun onProgramClicked(program: Program) {
        viewModel.selectProgram(program)
    }

    /**
     * These super<ExhibitorDetailsAdapter.Listener> calls run the body declared in the Listener
     * interface, so this fragment adds no behaviour of its own here.
     */
    override fun onProgramBookmarked(program: Program) {
        super<ExhibitorDetailsAdapter.Listener>.onProgramBookmarked(program)
    }

    override fun onProgramCarouselClicked(program: Program, allProgram: List<Program>, index: Int) {
        context?.let { startActivity(ProgramCarousel.createIntentForPrograms(it, allProgram, index)) }
    }

    override fun onProductSelected(product: Product) {
        viewModel.selectProduct(product)
    }

    override fun onProductPreview(product: Product) {
        super<ExhibitorDetailsAdapter.Listener>.onProductPreview(product)
    }

    override fun onProductCarouselClicked(product: Product, allProducts: List<Product>, index: Int) {
        context?.let { startActivity(ProductCarouselActivity.newIntent(it, allProducts, index, viewModel.eventId)) }
    }

    /**
     * Returns without navigating while the owner id is still null; the exhibitor id comes from the
     * fragment arguments, not from the view model.
     */
    override fun onProductsHeaderClicked(products: ProductSection) {
        val ownerId = viewModel.ownerId ?: return
        val directions = ExhibitorsCarouselFragmentDirections.actionProducts(
            args.exhibitorId,
            products.id,
            null,
            products.header,
            ownerId
        )
        findNavController().navigate(directions)
    }

    /**
     * Records the document through the view model before opening its URL in a web view;
     * onDocumentOpened uses DocumentOpener and the tracker instead.
     */
    override fun onDocumentClicked(document: DocumentItem) {
        val context = context ?: return
        viewModel.trackDocument(document.id)
        startActivity(WebViewActivity.newIntent(context, document.url, document.title))
    }

    override fun onDocumentOpened(document: DocumentItem, index: Int) {
        val context = context ?: return
        DocumentOpener(context).open(document, index)
        analytics().trackDocumentOpened(viewModel.eventId, document.id)
    }

    override fun onPeopleTypeClicked(peopleType: PeopleType) {
        super<ExhibitorDetailsAdapter.Listener>.onPeopleTypeClicked(peopleType)
    }

    override fun onExhibitorBookmarked(exhibitor: ExhibitorItem, isBookmarked: Boolean) {
        viewModel.bookmarkExhibitor(exhibitor)
    }

    override fun onCategoryClicked(category: ProductCategory) {}

    override fun onMeetingUpdated(meeting: MeetingItem) {
        viewModel.updateMeeting(meeting)
    }

    override fun onMeetingRemoved(meeting: MeetingItem) {
        viewModel.removeMeeting(meeting)
    }

    /**
     * Shown in the child fragment manager with this fragment as listener, so onMeetingUpdated and
     * onMeetingRemoved receive the dialog's results; index is passed on as the position.
     */
    override fun onMeetingActionsClicked(meeting: MeetingItem, index: Int) {
        MeetingActionsDialog.newInstance(meeting.id, meeting.person, this, meeting.direction == MeetingDirection.SENT, index, meeting)
            .show(childFragmentManager, null)
    }

    override fun onMeetingOpened(meeting: MeetingItem) {}

    /**
     * Only the item at adapter position 0 is searched for a PlayerView. findViewByPosition returns
     * null when that item is not laid out, so play or pause then does nothing. The view model is
     * told only when the player becomes visible.
     */
    override fun onUserVisibilityChanged(isVisible: Boolean) {
        super.onUserVisibilityChanged(isVisible)
        val recyclerView = requireView().findViewById<RecyclerView>(AppR.id.recyclerView)
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        if (isVisible) {
            viewModel.onPlayerVisible()
            val itemView = layoutManager.findViewByPosition(0)
            val playerView = itemView?.findViewById<PlayerView>(R.id.playerView)
            playerView?.play()
        } else {
            val itemView = layoutManager.findViewByPosition(0)
            val playerView = itemView?.findViewById<PlayerView>(R.id.playerView)
            playerView?.pause()
        }
    }

    override fun onMapVenueClicked(mapWizeVenueId: String) {
        // The theme id is read before the context check, so state() must be available even when
        // the fragment is detached.
        val themeId = state().theme.themeId
        context?.let {
            startActivity(
                MapwizeActivity.newIntent(
                    it,
                    mapWizeVenueId,
                    viewModel.exhibitorId,
                    getString(R.string.map_wize_title_activity),
                    themeId
                )
            )
        }
    }

    /**
     * Shows a preview dialog for the parsed URI instead of opening the link directly.
     */
    override fun onUrlClicked(url: String) {
        val uri = Uri.parse(url)
        UrlViewerFragment.newInstance(uri).show(childFragmentManager, null)
    }

    /**
     * Opens a carousel of all given exhibitors positioned at index; for three items and index 2 it
     * starts on the third page.
     */
    override fun onExhibitorClicked(exhibitor: ExhibitorItem, allExhibitors: List<ExhibitorItem>, index: Int) {
        val exhibitorFragmentFactory = createFactory(allExhibitors)
        openExhibitorsActivity(exhibitorFragmentFactory, index)
    }

    /**
     * Builds one ExhibitorFragmentItem per list item, with an InfoSection pre-filled from the
     * item's name, image, subtitle, location and favorite flag, all sharing this view model's
     * event id.
     */
    private fun createFactory(exhibitors: List<ExhibitorItem>): ExhibitorFragmentFactory {
        val exhibitorFragmentItems = exhibitors.map { exhibitor ->
            val infoSection = InfoSection(
                exhibitor.name,
                exhibitor.image,
                exhibitor.subtitle,
                exhibitor.location,
                exhibitor.isFavorite
            )
            val exhibitorId = exhibitor.id
            val eventId = viewModel.eventId
            ExhibitorFragmentItem(exhibitorId, eventId, infoSection)
        }
        return ExhibitorFragmentFactory(exhibitorFragmentItems)
    }

    /**
     * Returns quietly when detached; the new activity gets the carousel bundle plus the current
     * theme id.
     */
    private fun openExhibitorsActivity(factory: ExhibitorFragmentFactory, index: Int) {
        val context = context ?: return
        val bundle = ExhibitorsActivity.createBundle(factory, index)
        val themeId = state().theme.themeId
        startActivity(ExhibitorsActivity.newIntent(context, bundle, themeId))
    }

    /**
     * Opens a one-person carousel at position 0.
     */
    override fun onUserClicked(user: Person) {
        context?.let { startActivity(PeopleCarouselActivity.newIntent(it, listOf(user), 0, viewModel.ownerId)) }
    }

    override fun onPersonClicked(person: Person, allPersons: List<Person>, position: Int) {
        context?.let {
            startActivity(PeopleCarouselActivity.newIntent(it, allPersons, position, viewModel.ownerId))
        }
    }

    /**
     * requestDisallowInterceptTouchEvent propagates up the parent chain, so while locked the
     * enclosing scroll and refresh containers do not take the gesture from the list.
     */
    override fun onTouchLockChanged(locked: Boolean) {
        val recyclerView = view?.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView?.requestDisallowInterceptTouchEvent(locked)
    }

    /**
     * Spreads the coloring to the adapter, the swipe-refresh spinner and the hint views. The hint
     * views are looked up as nullable, so a layout without them is tolerated, but requireView
     * means this must run while the view exists.
     */
    override fun applyColoring(coloring: Coloring) {
        super.applyColoring(coloring)
        adapter.setColoring(coloring)
        val refreshLayout = requireView().findViewById<SwipeRefreshLayout>(AppR.id.refreshLayout)
        ColoringUtils.applySwipeColoring(refreshLayout, coloring)
        requireView().findViewById<View>(AppR.id.hintIndicator)?.setBackgroundColor(coloring.primaryColor)
        requireView().findViewById<TextView>(AppR.id.hintTitle)?.setTextColor(coloring.primaryColor)
        val buttonUnderlined = requireView().findViewById<ButtonUnderlined>(AppR.id.hintDismissButton)
        if (buttonUnderlined != null) {
            ColoringUtils.applyButtonColor(buttonUnderlined, coloring.primaryColor)
        }
    }

    override fun onCallbackAction() {
        super<ExhibitorDetailsAdapter.Listener>.onCallbackAction()
    }

    /**
     * Height of the RecyclerView as currently laid out, and 0 before layout.
     */
    override fun getRecyclerHeight(): Int = requireView().findViewById<RecyclerView>(AppR.id.recyclerView).height

    /**
     * Returns true while scrollY is still below a threshold: the bottom of the name TextView in
     * the first child, plus the hint height and 16dp when the hint is visible. Example: name y 100
     * and height 40, hint height 120, 16dp = 32px, so the threshold is 292; scrollY 200 gives true
     * and 300 gives false.
     */
    override fun isHeaderVisible(): Boolean {
        val scrollView = requireView().findViewById<NestedScrollView?>(AppR.id.scrollView)
        val scroll = scrollView?.scrollY ?: 0
        // Looked up as non-null, so the layout must contain exhibitorHint or this throws.
        val hint = requireView().findViewById<View>(AppR.id.exhibitorHint)
        val offset = if (hint.isVisible) {
            (context?.let { dpToPx(it, 16f) } ?: 0) + hint.height
        } else 0
        val recyclerView = requireView().findViewById<RecyclerView?>(AppR.id.recyclerView)
        // When the list or its first child is missing, bottomName falls back to 0 and only the
        // hint offset counts.
        val name = recyclerView?.layoutManager?.getChildAt(0)?.findViewById<TextView>(R.id.name)
        val bottomName = (name?.y?.toInt() ?: 0) + (name?.height ?: 0)
        return scroll < bottomName + offset
    }

    override fun onPersonSelected(person: Person) {
        super<ExhibitorDetailsAdapter.Listener>.onPersonSelected(person)
    }

    /**
     * Behaves the same as onAllSlotsSelected: nothing is preselected.
     */
    override fun onSlotsSelected(allSlots: List<Slot>) {
        requestMeeting(null, allSlots)
    }

    /**
     * The members screen receives only the exhibitor and event ids from the view model.
     */
    override fun onMembersClicked(membersCard: CardItem) {
        val directions = ExhibitorsCarouselFragmentDirections.actionExhibitorMembers()
        val members = ExhibitorMembersFragmentArgs.Builder(viewModel.exhibitorId, viewModel.eventId).build()
        findNavController().navigate(directions.actionId, members.toBundle())
    }

    override fun onSectionClicked(section: SectionModel) {}

    /**
     * Every click is tracked first. Product items open the product carousel by id with the event
     * id from args, URL items go through UrlNavigator, and other types are only tracked.
     */
    override fun onItemClicked(item: DetailModel) {
        viewModel.trackClick(item.id)
        if (item is ProductDetailModel) {
            startActivity(ProductCarouselActivity.newIntent(requireContext(), item.product.id, args.eventId))
        }
        if (item is UrlDetailModel) {
            UrlNavigator.openUrl(this, item.url)
        }
    }

    /**
     * Stopping the inner list first ends any fling that would otherwise keep moving while the
     * outer NestedScrollView scrolls to the top.
     */
    override fun scrollToTop() {
        requireView().findViewById<RecyclerView>(AppR.id.recyclerView).stopScroll()
        requireView().findViewById<NestedScrollView>(AppR.id.scrollView).smoothScrollTo(0, 0)
    }

    /**
     * The order matters: bookmarked is set before updateBookmarkMenuItem reads it, and the items
     * reach the adapter before the refresh indicator and the cursor are updated.
     */
    override fun renderState(state: ExhibitorViewState) {
        // Uses the first InfoSection only; without one the page counts as not bookmarked.
        val infoSection = state.content.items.firstOrNull { it is InfoSection } as? InfoSection
        bookmarked = infoSection?.isBookmarked ?: false
        updateBookmarkMenuItem()
        title = state.content.title ?: ""

        adapter.updateItems(state.content.items)

        requireView().findViewById<SwipeRefreshLayout>(AppR.id.refreshLayout).isRefreshing = state.isRefreshing
        val nextItem = state.content.items.filterIsInstance<LoadMoreItem>().firstOrNull()
        if (nextItem != null) {
            // A new cursor means the requested page has come, so the next one may load.
            if (nextItem.page.nextCursor != nextCursor) isLoadingMore = false
            nextCursor = nextItem.page.nextCursor
        }
    }

    /**
     * Passes the title currently shown, which render may have replaced after onAttach.
     */
    override fun onSeeAllClicked() {
        val action = ExhibitorsCarouselFragmentDirections.actionSeeAll(
            args.exhibitorId,
            state().theme.themeId,
            title
        )
        findNavController().navigate(action)
    }

    override fun onExtraAction() {
        super<ExhibitorDetailsAdapter.Listener>.onExtraAction()
    }

    override fun onEmptyAction() {

    }

    /**
     * Skipped while isBusy(). Otherwise it calls syncBookmark, and if the last rendered state was
     * bookmarked it also dismisses the hint; bookmarked still holds the value from before
     * syncBookmark.
     */
    override fun onRefreshRequested() {
        if (isBusy()) {
            return
        }
        viewModel.syncBookmark()
        if (bookmarked) dismissHint()
    }

    /**
     * Starts a delayed transition on the root so the hint collapses with animation, then stores
     * the flag that onViewCreated checks, so the hint stays hidden on later views.
     */
    private fun dismissHint() {
        (view as? ViewGroup)?.let { TransitionManager.beginDelayedTransition(it) }
        preferenceManager.alreadyLaunchedExhibitorHint = true
        view?.findViewById<View>(AppR.id.exhibitorHint)?.isVisible = false
    }

    /**
     * Runs before any view exists, so args and title are ready for every callback. initialize must
     * precede load so the request uses this exhibitor, event and section.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        setHasOptionsMenu(true)
        args = ExhibitorFragmentArgs.fromBundle(requireArguments())
        title = args.label
        displayHint = args.displayHint
        viewModel.initialize(args.exhibitorId, args.eventId, args.section)
        viewModel.load()
    }

    /**
     * Keeps the bookmark item reference, then applies the current state, since render may already
     * have run.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_fragment_exhibitor, menu)
        bookmarkMenuItem = menu.findItem(R.id.actionToggleBookmark)
        updateBookmarkMenuItem()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching; the fragment manager adds the view to the container.
        val view = inflater.inflate(R.layout.fragment_exhibitor, container, false)
        return view
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so it lets go of the old RecyclerView here.
        view?.findViewById<RecyclerView>(AppR.id.recyclerView)?.adapter = null
        super.onDestroyView()
    }

    /**
     * The toggle only calls syncBookmark and consumes the event; the icon changes only when render
     * runs with the new state.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.actionToggleBookmark -> {
            viewModel.syncBookmark()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    /**
     * Re-applies the bookmark state each time the menu is invalidated and prepared again.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        updateBookmarkMenuItem()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 8dp converted to pixels for this density, used as the last ItemSpacingDecoration argument.
        val space = dpToPx(view.context, 8f)
        view.findViewById<RecyclerView>(AppR.id.recyclerView).apply {
            adapter = this@ExhibitorFragment.adapter
            layoutManager = LinearLayoutManager(this@ExhibitorFragment.context)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            addItemDecoration(ItemSpacingDecoration(0, 0, 0, space))
        }
        val swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(AppR.id.refreshLayout)
        // Pull-to-refresh reloads through viewModel.load, not through onRefreshRequested.
        swipeRefreshLayout.setOnRefreshListener { viewModel.load() }

        // Wires the dismiss button, then shows the hint only when all four hold: not dismissed
        // before, eligible, already loaded and requested by args. This is checked once, when the
        // view is created.
        view.findViewById<View?>(AppR.id.exhibitorHint)?.also {
            it.findViewById<ButtonUnderlined>(AppR.id.hintDismissButton)?.setOnClickListener { dismissHint() }
        }?.isVisible = !preferenceManager.alreadyLaunchedExhibitorHint && viewModel.isHintEligible() &&
            viewModel.isLoaded() && displayHint
        // Fills the hint title with the bookmark string, with the add icon embedded by withIcons.
        view.findViewById<TextView?>(AppR.id.hintTitle)?.let { textView ->
            textView.text = resources
                .getString(R.string.hints_bookmark_exhibitor_title)
                .withIcons(view.context, R.drawable.ic_exhibitor_add_small)
        }

        // Each scroll reports the delta to scrollListener, updates menu visibility and may then
        // load the next page.
        view.findViewById<NestedScrollView?>(AppR.id.scrollView)?.let { scrollView ->
            scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
                scrollListener?.invoke(scrollY - oldScrollY)
                // The bookmark menu item appears once isHeaderVisible returns false, that is
                // once the scroll passes the name-and-hint threshold.
                isOptionsMenuVisible = isHeaderVisible().not()
                // While a loadMore waits for its page, later scrolls only update the menu.
                if (isLoadingMore) return@OnScrollChangeListener
                val layoutManager = view.findViewById<RecyclerView>(AppR.id.recyclerView).layoutManager as LinearLayoutManager
                val cursor = nextCursor
                if (cursor == null) return@OnScrollChangeListener
                // The last visible position includes partly visible items, so its view type is
                // checked before the distance test.
                val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                val adapterItemViewType = adapter.getItemViewType(lastVisiblePosition)
                // Loads the next page once the middle of the last child is within the screen height
                if (adapterItemViewType == ExhibitorDetailsAdapter.TYPE_LOAD_MORE) {
                    val lastView = layoutManager.getChildAt(layoutManager.childCount - 1) ?: return@OnScrollChangeListener
                    val displayMetrics = DisplayMetrics()
                    // Screen height in pixels, taken from the default display's metrics.
                    requireActivity().windowManager?.defaultDisplay?.getMetrics(displayMetrics)
                    // Example: last child y 2000 and height 200 gives a midpoint of 2100; with
                    // scrollY 400 that is 1700 on screen, which is below a 1920px screen height,
                    // so loadMore runs.
                    if (lastView.y + lastView.height / 2 - scrollY < displayMetrics.heightPixels) {
                        isLoadingMore = true
                        viewModel.loadMore(cursor)
                    }
                }
            })
        }
    }

    companion object {

        /**
         * A null label is stored as an empty string; onAttach reads these arguments back from the
         * bundle.
         */
        fun newInstance(
            exhibitorId: String,
            eventId: String,
            label: String?,
            section: InfoSection?,
            displayHint: Boolean
        ): ExhibitorFragment {
            val fragment = ExhibitorFragment()
            val args = ExhibitorFragmentArgs.Builder(exhibitorId, eventId, section, label ?: "", displayHint).build()
            fragment.arguments = args.toBundle()
            return fragment
        }
    }
}
