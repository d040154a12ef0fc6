/*
 * Shows a person's profile as one page of a carousel. onAttach passes the "user" and "event_id"
 * arguments to UserViewModel and starts a load. renderState then turns each UserState into the recycler
 * items, the refresh and loading indicators, toasts, the qualification hint card and the meeting
 * feedback card. Taps from PeopleAdapter rows and from the meeting actions dialog arrive as
 * listener callbacks, which call the view model or start activities and navigation actions.
 * Methods that leave for an editor or a request flow set refreshOnResume so that onStart reloads
 * once on return. A profile mask from MaskedPersonCommunicator sends the edit entry points to the
 * masked profile screen instead.
 */
package com.dravono.apps.android.ui.person

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.transition.TransitionManager
import app.shared.core.common.download.DownloadManager
import app.shared.core.common.time.TimeProvider
import app.shared.core.common.ui.model.people.BusinessCardItem
import app.shared.core.common.ui.model.profile.ProfileSection
import com.dravono.apps.core.ui.theme.coloring.Coloring
import com.dravono.apps.android.R as AndroidR
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.android.ui.edit.GenericEditActivity
import com.dravono.apps.android.ui.exhibitor.ExhibitorFragmentFactory
import com.dravono.apps.android.ui.exhibitor.ExhibitorsActivity
import com.dravono.apps.android.ui.meet.MeetingActionsDialog
import com.dravono.apps.android.ui.meet.SelectSlotFragmentArgs
import com.dravono.apps.android.ui.meet.Slot
import com.dravono.apps.android.ui.meet.SlotsGroup
import com.dravono.apps.android.ui.person.adapter.PeopleAdapter
import com.dravono.apps.android.ui.person.edit.EditProfileActivity
import com.dravono.apps.android.ui.person.mask.Mask
import com.dravono.apps.android.ui.person.mask.NoMask
import com.dravono.apps.android.ui.person.mask.ProfileMask
import com.dravono.apps.android.ui.program.details.ProgramCarouselActivity
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem
import com.dravono.apps.core.ui.adapter.program.ProgramGroupItem
import com.dravono.apps.core.ui.adapter.program.Program
import com.dravono.apps.core.ui.adapter.tags.TextTag
import com.dravono.apps.core.ui.adapter.vh.SectionItem
import com.dravono.apps.android.ui.person.connection.CommonConnectionsFragmentArgs
import com.dravono.apps.core.ui.adapter.vh.meeting.MeetingDirection
import com.dravono.apps.core.ui.adapter.vh.meeting.MeetingFeedbackItem
import com.dravono.apps.core.ui.adapter.vh.meeting.MeetingItem
import com.dravono.apps.core.ui.adapter.vh.meeting.MeetingStatus
import com.dravono.apps.core.ui.base.carousel.BaseCarouselFragment
import com.dravono.apps.core.ui.base.dialog.LoadingDialog
import com.dravono.apps.core.ui.base.recycler.ItemSpacingDecoration
import com.dravono.apps.core.ui.model.Company
import com.dravono.apps.core.ui.model.EditField
import com.dravono.apps.core.ui.model.EditFocus
import com.dravono.apps.core.ui.model.RatingField
import com.dravono.apps.core.ui.model.Person
import com.dravono.apps.core.ui.model.TagsField
import com.dravono.apps.core.ui.model.TextField
import com.dravono.apps.core.ui.utils.DeepLinks
import com.dravono.apps.core.ui.utils.TagSource
import com.dravono.apps.core.ui.utils.ColoringUtils
import com.dravono.apps.core.ui.utils.dpToPx
import com.dravono.apps.core.ui.utils.hasPermissions
import com.dravono.apps.core.ui.utils.showToast
import com.dravono.apps.core.ui.utils.social.NoSocialAppDialog
import com.dravono.apps.core.ui.utils.withIcons
import com.dravono.apps.core.ui.web.web.WebViewActivity
import com.dravono.apps.core.ui.widget.ButtonUnderlined
import com.dravono.apps.feature.chat.chatroom.ChatRoomActivity
import io.reactivex.rxkotlin.subscribeBy
import org.threeten.bp.ZonedDateTime
import timber.log.Timber

/**
 * Implements both listener interfaces, so every row action and every meeting dialog action ends up
 * in this fragment.
 */
class UserProfileFragment : BaseCarouselFragment<UserState, UserViewModel>(),
		PeopleAdapter.PersonActionListener, MeetingActionsDialog.MeetingActionListener {

	/**
	 * Must be assigned before onViewCreated runs, because that method subscribes to it; reading it
	 * unassigned throws UninitializedPropertyAccessException.
	 */
	lateinit var maskedPersonCommunicator: MaskedPersonCommunicator

	/**
	 * Set to true by each method that starts an editor, meeting flow or masked profile screen;
	 * onStart reads it once and resets it, so one return causes one reload.
	 */
	private var refreshOnResume = false
	/**
	 * Guards the scroll to top in render so it happens once per load; pull-to-refresh sets it back
	 * to false.
	 */
	private var initialScrollDone = false
	/**
	 * Holds the last ProfileMask received; it is null when none has arrived or when a NoMask
	 * cleared it, and a non-null value makes tryOpenMaskedProfile redirect.
	 */
	private var profileMask: ProfileMask? = null
	/**
	 * A later vCard or PDF request overwrites an earlier one that is still waiting for the
	 * permission answer.
	 */
	private var pendingDownloadUrl: String? = null // used for permission results so we have url for downloads

	/**
	 * hasStoragePermission checks this same array, so the request and the check always cover the
	 * same permission.
	 */
	private val storagePermissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
	/**
	 * Created once per fragment, not once per view; onViewCreated attaches it to every new
	 * recycler, and it keeps the fragment as its listener.
	 */
	private val peopleAdapter = PeopleAdapter(this)
	/**
	 * Must be set before a storage permission result arrives, since onRequestPermissionsResult
	 * calls it directly.
	 */
	lateinit var downloadManager: DownloadManager

	/**
	 * The request code 21 is compared in onRequestPermissionsResult; if one is changed without the
	 * other, downloads never start.
	 */
	private fun requestStoragePermission() {
		requestPermissions(storagePermissions, 21)
	}

	private fun hasStoragePermission(): Boolean {
		return hasPermissions(requireContext(), *storagePermissions)
	}

	/**
	 * Created lazily by findChildView and keyed by view id; it holds views of the current view
	 * hierarchy only.
	 */
	private var viewCache: HashMap<Int, View?>? = null
	private var dialog: LoadingDialog? = null


	/**
	 * Returns the cached view, or looks it up in the root view and caches it. A null result is
	 * treated as a miss, so an id that is not found is searched again on every call. Callers cast
	 * the result, so a wrong id shows up as a cast or null failure at the call site.
	 */
	fun findChildView(id: Int): View? {
		if (viewCache == null) {
			viewCache = HashMap()
		}
		var childView: View? = viewCache?.get(id)
		if (childView == null) {
			// Before onCreateView or after onDestroyView there is no root, so null is returned and
			// nothing is cached.
			val rootView = view ?: return null
			childView = rootView.findViewById(id)
			viewCache?.put(id, childView)
		}
		return childView
	}


	/**
	 * Cached views belong to the destroyed hierarchy; without clearing, a recreated view would be
	 * handed stale references.
	 */
	override fun clearViewCache() {
		viewCache?.clear()
	}

	override fun createViewModel(): UserViewModel {
		return ViewModelProviders.of(this, viewModelFactory)
				.get(UserViewModel::class.java)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		return inflater.inflate(R.layout.fragment_user, container, false)
	}


	/**
	 * Must run only while the view exists, because every lookup here is cast or forced non-null.
	 * The items are set before the scroll so that scrolling acts on the new content.
	 */
	override fun renderState(state: UserState) {
		val hintCard = findChildView(AndroidR.id.hintCard)
		val swipe = findChildView(AndroidR.id.refreshLayout) as SwipeRefreshLayout
		swipe.isRefreshing = state.isRefreshing
		peopleAdapter.setItems(state.items)
		/**
		 * Scroll to top on first loading.
		 */
		if (!initialScrollDone && state.hintState != HintState.HIDDEN) {
			// The hint card sits above the list, so the first scroll happens only when the card
			// will be shown.
			initialScrollDone = true
			scrollToTop()
		}

		// loader
		if (state.isLoading) {
			// One dialog instance is reused across repeated loading states: it is shown once, when
			// it is created. A non-loading state dismisses it and drops it, so the next load
			// creates a fresh one.
			if (dialog == null) {
				dialog = LoadingDialog.newInstance()
				dialog?.show(childFragmentManager, null)
			}
		} else {
			dialog?.dismiss()
			dialog = null
		}

		if (state.shouldShowLoading) {
			showLoading()
		}

		// The toast appears on every render whose state carries a message; nothing shows when the
		// fragment is detached and context is null.
		state.message?.let {
			context?.let { ctx ->
				showToast(ctx, it, Toast.LENGTH_SHORT)
			}
		}

		(view as? ViewGroup)?.let { TransitionManager.beginDelayedTransition(it) }
		// hintState drives the whole card. HIDDEN hides it. RATED shows the well-done title, the
		// note text and the add-note button. NOT_RATED shows the qualification prompt with the
		// rating bar. Any other visible state shows the prompt without either control.
		hintCard!!.visibility = if (state.hintState == HintState.HIDDEN) View.GONE else View.VISIBLE
		val hintTitle = findChildView(AndroidR.id.hintTitle) as TextView
		val hintText: TextView = findChildView(AndroidR.id.hintText) as TextView
		val titleForState = if (state.hintState == HintState.RATED) R.string.common_well_done else R.string.hint_title_qualification_rate
		val textForState = if (state.hintState == HintState.RATED) R.string.hint_qualification_rate_to_note else R.string.hint_description_qualification_rate
		hintTitle.setText(titleForState)
		hintText.setText(textForState)

		val noteButton = findChildView(AndroidR.id.addNoteButton) as Button
		noteButton.visibility = if (state.hintState == HintState.RATED) View.VISIBLE else View.GONE
		val ratingBar = findChildView(AndroidR.id.rating) as RatingBar
		ratingBar.visibility = if (state.hintState == HintState.NOT_RATED) View.VISIBLE else View.GONE

		// The feedback card shows if at least one MeetingProfileItem has CONFIRMED status and
		// passes both date comparisons: its start date against the current time, and its end date
		// against the second computed date.
		// A meeting that has feedback no longer asks for it.
		val feedBackAvailable = state.items.filterIsInstance<MeetingProfileItem>().any {
			it.meeting.startDate
					.isBefore(TimeProvider().now())
					&& it.meeting.status == MeetingStatus.CONFIRMED
					&& it.meeting.endDate.isAfter(ZonedDateTime.now().minusDays(7))
					&& !it.hasFeedback
		}
		findChildView(AndroidR.id.meetingFeedbackCard)!!.visibility = if (feedBackAvailable) View.VISIBLE else View.GONE
	}

	/**
	 * Slots that load while this page is off screen are ignored. A non-empty list goes straight to
	 * requestMeeting with no preselected slot, and an empty list does nothing.
	 */
	override fun onSlotsLoaded(slots: List<Slot>) {
		if (isOffScreen()) {
			return
		}

		if (slots.isNotEmpty()) {
			onSlotsSelected(slots)
		}
	}

	/**
	 * The arguments must hold a serializable Person under "user", or the cast throws;
	 * "event_id" may be null. Loading starts here, before any view exists.
	 */
	override fun onAttach(context: Context) {
		super.onAttach(context)
		val extras = requireArguments()
		viewModel.init(extras.getSerializable("user") as Person, extras.getString("event_id"))
		viewModel.load()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)


		// Every view creation wires a new recycler to the same adapter, layout manager settings
		// and spacing.
		val recycler = findChildView(AndroidR.id.recyclerView) as RecyclerView
		recycler.adapter = peopleAdapter
		(findChildView(AndroidR.id.recyclerView) as RecyclerView).layoutManager = LinearLayoutManager(context)
		(findChildView(AndroidR.id.recyclerView) as RecyclerView).addItemDecoration(ItemSpacingDecoration(0, dpToPx(view.context, 4f), 0, dpToPx(view.context, 4f)))
		(findChildView(AndroidR.id.recyclerView) as RecyclerView).itemAnimator.let { itemAnim ->
			(itemAnim as SimpleItemAnimator).supportsChangeAnimations = false
		}
		(findChildView(AndroidR.id.scroll) as NestedScrollView).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
			scrollListener?.invoke(scrollY - oldScrollY)
		})
		(findChildView(AndroidR.id.refreshLayout) as SwipeRefreshLayout).setOnRefreshListener {
			// Resetting the flag makes the refreshed content scroll to top again once the hint
			// card is shown.
			initialScrollDone = false
			viewModel.load()
		}
		(findChildView(AndroidR.id.changeLanguageButton) as ImageButton).setOnClickListener {
			viewModel.switchLanguage()
		}
		(findChildView(AndroidR.id.niceButton) as Button).setOnClickListener {
			// The hint buttons rate the hinted meeting: nice counts it as held with 5, bad as held
			// with 1, and not held as not held with no rating.
			viewModel.rateMeeting(true, 5f)
		}
		(findChildView(AndroidR.id.badButton) as Button).setOnClickListener {
			viewModel.rateMeeting(true, 1f)
		}
		(findChildView(AndroidR.id.notHeldButton) as ButtonUnderlined).setOnClickListener {
			viewModel.rateMeeting(false, null)
		}

		(findChildView(AndroidR.id.addNoteButton) as Button).setOnClickListener {
			openQualificationEditor()
		}
		(findChildView(AndroidR.id.rating) as RatingBar).setOnRatingBarChangeListener { _, rating, fromUser ->
			if (fromUser && rating >= 1) {
				// The listener also fires for programmatic changes, so only ratings made by the
				// user and of at least one star are saved; dragging to zero stars is ignored.
				viewModel.rate(rating, true)
			}
		}

		(findChildView(AndroidR.id.niceButton) as Button).text = getString(R.string.hint_meeting_feedback_good).withIcons(view.context, R.drawable.ic_thumb_up_small)
		(findChildView(AndroidR.id.badButton) as Button).text = getString(R.string.hint_meeting_feedback_bad).withIcons(
				view.context,
				R.drawable.ic_thumb_down_small
		)

		// The subscription is handed to addDisposable, so the base class owns its disposal; errors
		// go to onMaskProfileError and masks go to onMaskProfile.
		val disposable = maskedPersonCommunicator.observeMask().subscribeBy(
				onError = this::onMaskProfileError,
				onNext = this::onMaskProfile
		)
		addDisposable(disposable)
	}

	/**
	 * Uses the view cache, so it needs a live view; the theme's main color goes to the hint
	 * titles, both underlines, the not-held button underline and the stars.
	 */
	override fun applyColoring(coloring: Coloring) {
		super.applyColoring(coloring)
		peopleAdapter.coloring = coloring
		ColoringUtils.applySwipeColoring(findChildView(AndroidR.id.refreshLayout) as SwipeRefreshLayout, coloring)
		listOf(findChildView(AndroidR.id.hintTitle) as TextView, findChildView(AndroidR.id.feedBackHintTitle) as TextView).forEach { it.setTextColor(coloring.primaryColor) }
		listOf(findChildView(AndroidR.id.noteUnderline), findChildView(AndroidR.id.feedbackUnderline)).forEach { it!!.setBackgroundColor(coloring.primaryColor) }

		ColoringUtils.applyButtonColor(findChildView(AndroidR.id.notHeldButton) as ButtonUnderlined, coloring.primaryColor)
		ColoringUtils.applyColoring(findChildView(AndroidR.id.rating) as RatingBar, coloring)
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Drops references into the destroyed hierarchy, as the adapter and listeners are attached
		// again in the next onViewCreated.
		clearViewCache()
	}

	override fun onStart() {
		super.onStart()
		// Reloads only after a flow that set the flag; the flag is cleared whether or not a reload
		// happened.
		if (refreshOnResume) {
			viewModel.load()
		}
		refreshOnResume = false
	}

	/**
	 * The four edit entry points pass section indexes 0 to 3 to EditProfileActivity, and each
	 * first tries the masked profile redirect.
	 */
	override fun openEditBasics() {
		if (tryOpenMaskedProfile()) return

		openEditProfile(0)
	}

	override fun openEditAbout() {
		if (tryOpenMaskedProfile()) return
		openEditProfile(1)
	}

	override fun openEditContact() {
		if (tryOpenMaskedProfile()) return
		openEditProfile(2)
	}

	override fun openEditLocation() {
		if (tryOpenMaskedProfile()) return
		openEditProfile(3)
	}

	/**
	 * Section editing passes section.key instead of an index; it returns silently while the view
	 * model has no editable profile.
	 */
	override fun openEditSection(section: ProfileSection) {
		if (tryOpenMaskedProfile()) return
		context?.let {
			val profile = viewModel.editableProfile ?: return
			val intent = EditProfileActivity.newSectionIntent(it, profile, section.key)
			refreshOnResume = true
			startActivity(intent)
		}
	}

	/**
	 * Only becoming visible notifies the view model; becoming hidden does nothing here.
	 */
	override fun onUserVisibilityChanged(isVisible: Boolean) {
		super.onUserVisibilityChanged(isVisible)
		if (isVisible) {
			viewModel.onVisible()
		}
	}
	override fun getRecyclerHeight(): Int = (findChildView(AndroidR.id.recyclerView) as RecyclerView).height

	override fun loadMore() {
		viewModel.loadMore()
	}

	/**
	 * Taps during a scroll or carousel transition are ignored. This opens the chat with a null
	 * name and false, whereas onSendMessageClicked passes the person's name and true.
	 */
	override fun openChatRoom() {
		if (isScrolling() || isTransitioning()) {
			return
		}

		context?.let {
			val userId = viewModel.userId ?: return
			startActivity(ChatRoomActivity.newIntent(it, userId, viewModel.eventId, null, false))
		}
	}

	override fun onSendMessageClicked() {
		context?.let {
			val userId = viewModel.userId ?: return
			startActivity(ChatRoomActivity.newIntent(it, userId, viewModel.eventId, viewModel.person.name, true))
		}
	}

	override fun scrollToTop() {
		(findChildView(AndroidR.id.recyclerView) as RecyclerView).stopScroll()
		(findChildView(AndroidR.id.scroll) as NestedScrollView).smoothScrollTo(0, 0)
	}

	override fun onProgramGroupClicked(item: ProgramGroupItem) {}


	/**
	 * The URL is parked in pendingDownloadUrl and the permission is requested every time; the
	 * download itself starts in onRequestPermissionsResult.
	 */
	override fun onVCardRequested(vCardUrl: String) {
		pendingDownloadUrl = vCardUrl
		requestStoragePermission()
	}

	override fun onPdfRequested(pdfUrl: String) {
		pendingDownloadUrl = pdfUrl
		requestStoragePermission()
	}

	/**
	 * Carries the available slots of the first MeetingSlotsItem if there is one, otherwise null,
	 * and uses the first name rather than the full name that requestMeeting uses.
	 */
	override fun startMeetingRequest() {
		if (isScrolling() || isTransitioning()) {
			return
		}

		val profileId = viewModel.userId ?: return
		val userName = viewModel.person.firstName
		val lastSlots = viewModel.currentState.items.filterIsInstance<MeetingSlotsItem>().firstOrNull()?.availableSlots?.slots?.let {
			SlotsGroup(it)
		}
		refreshOnResume = true
		val navDirections = PeopleCarouselFragmentDirections.actionSendMeetingRequest(
				profileId,
				userName,
				viewModel.eventId,
				lastSlots
		)
		findNavController().navigate(navDirections)
	}

	override fun navigateToCompany(company: Company?) {
		if (tryOpenMaskedProfile()) {
			return
		}

		// A null company leads to the add-company screen, and an existing one to the edit screen
		// with that company.
		val navDirections = if (company == null) PeopleCarouselFragmentDirections.actionAddCompany() else PeopleCarouselFragmentDirections.actionEditCompany(company)
		findNavController().navigate(navDirections)
	}

	/**
	 * Both slot callbacks share requestMeeting; a selection with no single slot passes null as the
	 * chosen slot.
	 */
	override fun onSlotsSelected(allSlots: List<Slot>) {
		requestMeeting(null, allSlots)
	}

	override fun onSlotClicked(slot: Slot, allSlots: List<Slot>) {
		requestMeeting(slot, allSlots)
	}

	override fun openEventUri(eventId: String) {
		context?.let {
			val uri = Uri.parse(DeepLinks.eventLink(eventId))
			val intent = Intent(Intent.ACTION_VIEW, uri)
			// Limiting the intent to the app's own package makes the event deep link open inside
			// this app rather than in a chooser.
			intent.setPackage(it.packageName)
			startActivity(intent)
		}
	}

	override fun onUrlClicked(url: String) {
		openWebPage(url)
	}

	override fun onExhibitorFavorite(exhibitor: ExhibitorItem, isFavorite: Boolean) {
		viewModel.toggleExhibitorFavorite(exhibitor)
	}

	/**
	 * Opens a carousel of all listed exhibitors at the tapped index, for example index 2 of five
	 * ids; it returns silently when exhibitorsEventId is null.
	 */
	override fun openExhibitor(exhibitor: ExhibitorItem, allExhibitors: List<ExhibitorItem>, index: Int) {
		context?.let {
			val eventId = viewModel.exhibitorsEventId ?: return
			val exhibitorIds = allExhibitors.map { e -> e.id }
			val factory = ExhibitorFragmentFactory.forExhibitorIds(eventId, exhibitorIds)
			val exhibitorsActivity = ExhibitorsActivity
			startActivity(
					exhibitorsActivity.newIntent(it, exhibitorsActivity.createBundle(
							factory, index),
							coloring.primaryColor)
			)
		}
	}

	override fun onExhibitorClicked(exhibitor: ExhibitorItem) {
		context?.let {
			startActivity(ExhibitorsActivity.newIntent(it, exhibitor))
		}
	}

	override fun onMeetingFeedback(meeting: MeetingItem) {
		viewModel.sendFeedback(meeting)
	}

	/**
	 * The meeting-card callbacks use the same ratings as the hint buttons: unrated means not held
	 * with no rating, and the others mean held with 1 or 5, here for a specific meeting.
	 */
	override fun onMeetingUnrated(meeting: MeetingFeedbackItem) {
		viewModel.rateMeeting(false, null, meeting)
	}

	override fun rateMeetingOne(meeting: MeetingFeedbackItem) {
		viewModel.rateMeeting(true, 1.0f, meeting)
	}

	override fun rateMeetingFive(meeting: MeetingFeedbackItem) {
		viewModel.rateMeeting(true, 5.0f, meeting)
	}

	override fun onMeetingClicked(meetingId: String) {
		viewModel.openMeeting(meetingId)
	}

	override fun onMeetingDeclined(meeting: MeetingItem) {
		viewModel.declineMeeting(meeting)
	}

	/**
	 * Saves the rating with false, unlike the hint rating bar, which passes true, and then opens
	 * the editor so that a note or tags can follow.
	 */
	override fun onRatingChanged2(rating: Float) {
		viewModel.rate(rating, false)
		openQualificationEditor()
	}

	override fun onSectionClicked(section: SectionItem) {
		if (section.title == UserViewModel.SHARED_CONNECTIONS) findNavController().navigate(R.id.actionCommonConnections,
				CommonConnectionsFragmentArgs(viewModel.person.id, viewModel.eventId).toBundle())
	}

	override fun onPersonItemClicked(item: MeetingRequestItem) {
		// An item without an existing request starts a new meeting request; otherwise the view
		// model opens the existing one.
		if (item.existingRequest == null) {
			return startMeetingRequest()
		}
		viewModel.openRequest(item)
	}

	override fun onRequestActionClicked(item: MeetingRequestItem) {
		viewModel.handleRequestAction(item)
	}

	override fun onProgramBookmarkClicked(program: Program) {
		viewModel.toggleBookmark(program)
	}

	override fun openProgramCarousel(program: Program, allProgram: List<Program>, index: Int) {
		context?.let {
			startActivity(ProgramCarouselActivity.createIntentForPrograms(it, allProgram, index))
		}
	}

	override fun openPeopleCarousel(person: Person, people: List<Person>, index: Int) {
		context?.let {
			startActivity(PeopleCarouselActivity.newIntent(it, people, index, viewModel.eventId))
		}
	}

	override fun openPerson(user: Person) {
		context?.let {
			// A single person opens as a one-item carousel at index 0.
			startActivity(PeopleCarouselActivity.newIntent(it, listOf(user), 0, viewModel.eventId))
		}
	}

	/**
	 * Both social callbacks show NoSocialAppDialog with the parsed URL instead of opening the link
	 * directly.
	 */
	override fun openSocialNetwork(url: String) {
		NoSocialAppDialog.newInstance(Uri.parse(url)).show(childFragmentManager, null)
	}

	override fun openSocialLink(url: String) {
		NoSocialAppDialog.newInstance(Uri.parse(url)).show(childFragmentManager, null)
	}

	/**
	 * The dialog gets this fragment as its action listener and the row index as its position.
	 */
	override fun onSlotSelected(meeting: MeetingItem, index: Int) {
		val participant = meeting.person
		MeetingActionsDialog.newInstance(
				meeting.id,
				participant,
				this,
				meeting.direction == MeetingDirection.SENT,
				meeting = meeting,
				position = index
		).show(childFragmentManager, null)
	}

	/** The dialog's Decline or Cancel: as the row's own Decline button. */
	override fun onMeetingRemoved(meeting: MeetingItem) = onMeetingDeclined(meeting)

	/** The dialog's Accept: as opening a received request. */
	override fun onMeetingUpdated(meeting: MeetingItem) = onMeetingClicked(meeting.id)

	override fun onMeetingChat(meeting: MeetingItem) {
		context?.let {
			// Without a participant user id there is no chat to open, so the tap does nothing.
			val userId = meeting.person?.userId ?: return
			startActivity(
					ChatRoomActivity.newIntent(
							it, userId,
							viewModel.eventId,
							meeting.person?.name,
							chatOpenedFromMeeting = true
					)
			)
		}
	}

	override fun getTitle(): String {
		return viewModel.person.name
	}

	override fun onCardClicked(card: BusinessCardItem) {
		val userId = viewModel.userId ?: return
		val navDirections = PeopleCarouselFragmentDirections.actionShowCard(userId, viewModel.eventId)
		findNavController().navigate(navDirections)
	}

	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
		// Checks the current permission state rather than grantResults. With permission held, the
		// pending URL is downloaded and named after the person; a null URL does nothing.
		if (hasStoragePermission() && requestCode == 21) {
			pendingDownloadUrl?.also {
				downloadManager.download(it, viewModel.person.name)
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
	}

	/**
	 * Sets refreshOnResume only when an editable profile exists and an activity is actually
	 * started.
	 */
	private fun openEditProfile(section: Int) {
		context?.let {
			val profile = viewModel.editableProfile ?: return
			val intent = EditProfileActivity.newIntent(it, profile, section)
			refreshOnResume = true
			startActivity(intent)
		}
	}

	/**
	 * Redirects only when both the view model's own-profile mask and a received ProfileMask exist.
	 * A true result tells the caller to skip its normal editor.
	 */
	private fun tryOpenMaskedProfile(): Boolean {
		val (userProfile, maskedProfile) = viewModel.ownProfileMask to profileMask
		if (userProfile != null && maskedProfile != null) {
			refreshOnResume = true
			val navDirections = PeopleCarouselFragmentDirections.actionShowMaskedProfile(
					userProfile,
					maskedProfile
			)
			findNavController().navigate(navDirections)
			return true
		}
		return false
	}

	/**
	 * A ProfileMask is stored and triggers a refresh of the user's own profile, so that
	 * ownProfileMask can become available; NoMask clears it, and any other Mask type leaves the
	 * stored value as it is.
	 */
	private fun onMaskProfile(mask: Mask) {
		if (mask is ProfileMask) {
			profileMask = mask
			viewModel.refreshOwnProfile()
		}
		if (mask is NoMask) {
			profileMask = null
		}
	}

	private fun onMaskProfileError(error: Throwable) {
		// Under Rx rules an error ends the subscription, so no further masks arrive and
		// profileMask keeps its last value.
		Timber.e(error, "Error getting mask profile!")
	}

	private fun openQualificationEditor() {
		// Does nothing when there is no QualificationItem; a missing rating opens the editor at
		// 0.0f with the focus on the note.
		val qualification = viewModel.currentState.items.filterIsInstance(QualificationItem::class.java).firstOrNull()
		qualification?.let {
			openGenericEditor(it.rating
					?: 0.0f, it.note, it.tags, EditFocus.TEXT)
		}
	}

	/**
	 * The field order of rating, tags and note is relied on by onActivityResult, which reads them
	 * back at indexes 0, 1 and 2, and 175 is the request code it checks. The rating field is
	 * focused only for NO_FOCUS, and tags are passed as their plain values.
	 */
	override fun openGenericEditor(rating: Float, note: String?, tags: List<TextTag>?, focus: EditFocus) {
		context?.let {
			viewModel.onEditorOpened()
			val firstName = viewModel.person.firstName
			val fields = listOf<EditField>(
					RatingField(
							getString(R.string.profile_edit_qualification_title),
							rating,
							1.0f,
							isFocused = focus == EditFocus.NO_FOCUS
					),
					TagsField(
							getString(R.string.common_tags),
							getString(R.string.edit_tags_explanation_sentence),
							TagSource.USER_TAGS,
							tags?.map { tag -> tag.value },
							focus == EditFocus.TAGS
					),
					TextField(
							getString(R.string.common_note),
							getString(R.string.note_divers_empty_view_text),
							note,
							1000,
							focus == EditFocus.TEXT
					)
			)
			startActivityForResult(GenericEditActivity.newIntent(it, firstName, fields), 175)
		}
	}

	private fun openWebPage(url: String) {
		context?.let {
			startActivity(
					WebViewActivity.newIntent(it, url, null)
			)
		}
	}

	private fun requestMeeting(slot: Slot?, slots: List<Slot>) {
		if (isScrolling() || isTransitioning()) {
			return
		}

		val profileId = viewModel.userId ?: return
		val userName = viewModel.person.name
		refreshOnResume = true
		// The whole slot list goes to the slot screen together with the tapped slot, which is null
		// when none was chosen.
		val argSlots = SlotsGroup(slots)
		val actionDestination = PeopleCarouselFragmentDirections.actionRequestMeeting()
				.actionId
		val args = SelectSlotFragmentArgs.Builder(
				profileId,
				null,
				userName, argSlots, slot
		).build()
		// Navigates by the action id with a bundle built from SelectSlotFragmentArgs, rather than
		// with generated directions, so the arguments must match what that screen reads.
		findNavController().navigate(
				actionDestination,
				args.toBundle()
		)
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
		super.onActivityResult(requestCode, resultCode, intent)
		// The result must be a List under "data". Each entry is cast safely, so a wrong type at
		// index 0, 1 or 2 reaches saveQualification as null instead of throwing.
		val editResult = intent?.getSerializableExtra("data") as? List<*>
		if (requestCode == 175 && resultCode == Activity.RESULT_OK && editResult != null) {
			val qualification = editResult.getOrNull(0) as? RatingField
			val tags = editResult.getOrNull(1) as? TagsField
			val notes = editResult.getOrNull(2) as? TextField
			viewModel.saveQualification(
					qualification,
					tags,
					notes
			)
		}
	}

	/**
	 * The header counts as visible while the scroll offset has not passed the name view in the
	 * layout manager's child, plus the hint card height and 16dp when the card is shown. For
	 * example, with name y 120, height 40 and a visible 200px card plus 32px, the limit is 392, so
	 * scrollY 300 returns true and 400 returns false.
	 */
	override fun isHeaderVisible(): Boolean {
		val scrollY = (findChildView(AndroidR.id.scroll) as NestedScrollView?)?.scrollY ?: 0
		val hintHeightOnTop = if (findChildView(AndroidR.id.hintCard)!!.visibility == View.VISIBLE) {
			findChildView(AndroidR.id.hintCard)!!.height + (context?.let { dpToPx(it, 16F) }
					?: 0)
		} else {
			0
		}
		val nameY = (findChildView(AndroidR.id.recyclerView) as RecyclerView?)?.layoutManager?.getChildAt(0)?.findViewById<TextView>(R.id.name)?.y?.toInt()
				?: 0
		val nameHeight = (findChildView(AndroidR.id.recyclerView) as RecyclerView?)?.layoutManager?.getChildAt(0)?.findViewById<TextView>(R.id.name)?.height
				?: 0

		return scrollY <= (nameHeight + nameY + hintHeightOnTop)
	}

	companion object {
		/**
		 * The keys "user" and "event_id" must match the ones onAttach reads, and the person must
		 * be serializable for the bundle.
		 */
		fun newInstance(
				person: Person,
				eventId: String?
		): UserProfileFragment {
			return UserProfileFragment().apply {
				arguments = bundleOf(
						"user" to person,
						"event_id" to eventId
				)
			}
		}
	}
}
