/*
 * Shows one program's details as a page of a carousel: each ProgramDetailsState is rendered into a
 * RecyclerView through ProgramDetailsAdapter, a hint card is toggled, and adapter callbacks are
 * routed to navigation, separate activities or the view model. The view holder at adapter position
 * 0 is treated as the video preview and is checked for picture-in-picture, pausing and restoring.
 * On attach the program argument is pushed into the view model and the communicator's visibility
 * stream is subscribed, so communicator must be assigned before the fragment is attached. After
 * the view is created, roundtable join states arrive on the main thread; they drive a progress
 * dialog and start a video call activity once join details are present.
 */
package com.dravono.apps.android.ui.program.details

import android.app.ActivityManager
import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Rational
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.transition.TransitionManager
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.android.ui.exhibitor.ExhibitorsActivity
import com.dravono.apps.android.ui.home.event.buttons.EventButton
import com.dravono.apps.android.ui.home.event.views.RedirectionEventView
import com.dravono.apps.android.ui.person.PeopleCarouselActivity
import com.dravono.apps.android.ui.program.details.adapter.CarouselHolder
import com.dravono.apps.android.ui.program.details.sections.ProgramDetailsAdapter
import com.dravono.apps.core.data.model.general.Discussion
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem
import com.dravono.apps.core.ui.adapter.program.ProgramFormat
import com.dravono.apps.core.ui.adapter.program.ProgramHeaderItem
import com.dravono.apps.core.ui.adapter.program.Program
import com.dravono.apps.core.ui.adapter.vh.ProgramSection
import com.dravono.apps.core.ui.adapter.vh.VideoStream
import com.dravono.apps.core.ui.adapter.vh.document.DocumentItem
import com.dravono.apps.core.ui.adapter.vh.document.DocumentOpener
import com.dravono.apps.core.ui.base.PictureInPictureHost
import com.dravono.apps.core.ui.base.carousel.BaseCarouselFragment
import com.dravono.apps.core.ui.base.dialog.ProgressDialogFragment
import com.dravono.apps.core.ui.model.Person
import com.dravono.apps.core.ui.model.ProgramDisplayMode
import com.dravono.apps.core.ui.utils.ColoringUtils
import com.dravono.apps.core.ui.utils.dpToPx
import com.dravono.apps.core.ui.utils.tintBackground
import com.dravono.apps.core.ui.utils.toColorStateList
import com.dravono.apps.core.ui.utils.viewer.UrlViewerFragment
import com.dravono.apps.core.ui.utils.withIcons
import com.dravono.apps.core.ui.web.web.WebViewActivity
import com.dravono.apps.feature.chat.video.VideoCallParams
import com.dravono.apps.feature.chat.video.VonageVideoActivity
import com.dravono.apps.feature.chat.video.client.VideoCallType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.fragment_program.*
import com.dravono.apps.core.util.log.Logger
import lib.mobile.app.shared.feature.carousel.cards.CarouselCard
import lib.mobile.app.shared.feature.carousel.cards.CarouselCardItem
import com.dravono.apps.core.ui.model.PeopleType
import com.dravono.apps.core.ui.adapter.vh.SectionItem
import com.dravono.apps.core.ui.theme.coloring.Coloring

class ProgramDetailsFragment : BaseCarouselFragment<ProgramDetailsState, ProgramViewModel>(), ProgramDetailsAdapter.Callbacks {

    companion object {
        /**
         * Stores the program, which must be Serializable because it is read back with
         * getSerializable, and the hint flag in the arguments; JvmOverloads also gives Java
         * callers an overload without displayHint, which then defaults to false.
         */
        @JvmOverloads
        fun newInstance(program: ProgramSummary, displayHint: Boolean = false): ProgramDetailsFragment =
                ProgramDetailsFragment().apply {
                    arguments = bundleOf("key_program" to program, "key_display_hint" to displayHint)
                }
    }

    /**
     * Read in onAttach, so it has to be set before attachment, otherwise access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var communicator: ProgramCarouselCommunicator

    private val adapter = ProgramDetailsAdapter(this)
    private var dialog: ProgressDialogFragment? = null
    private var hintShown: Boolean = false
    /**
     * Rating taken from the last rendered RatingSection, or 0 when there is none; it is passed to
     * the rating destination next to the section's own rating.
     */
    private var backendRate: Float = 0F
    /**
     * Subscription to the communicator's visibility stream, created in onAttach and disposed in
     * onDetach.
     */
    private var leaveHints: Disposable? = null
    /**
     * Both lazy values read the arguments on first access, so they throw if the fragment was not
     * built through newInstance or otherwise given arguments.
     */
    private val displayHint: Boolean
            by lazy { requireArguments().getBoolean("key_display_hint") }
    private val program: ProgramSummary
        by lazy { requireArguments().getSerializable("key_program") as ProgramSummary }

    /**
     * Returns true if the program started PiP mode
     */
    private fun enterPictureInPicture(): Boolean {
        // Only position 0 is checked; if it is not laid out or is not a CarouselHolder, the result
        // is false and the communicator is left untouched.
        val videoPreviewHolder = recyclerView.findViewHolderForAdapterPosition(0) as? CarouselHolder
        if (videoPreviewHolder != null) {
            // This runs whenever the preview holder exists, before the conditions below are
            // checked, so it also happens when picture-in-picture is then not entered.
            communicator.setProgramVisible(false)
            val videoExists = videoPreviewHolder.isVideoPlaying() || videoPreviewHolder.isVideoLoaded()
            val activity = activity
            // All four must hold: the activity implements PictureInPictureHost and reports
            // support, the device runs API 26 or higher (PictureInPictureParams needs it), and the
            // video is playing or loaded.
            return if (activity is PictureInPictureHost && activity.isPipSupported && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && videoExists) {
                val params = PictureInPictureParams.Builder()
                        .setAspectRatio(Rational(16, 9))
                        .build()
                videoPreviewHolder.setPictureInPicture(true)
                activity.enterPictureInPictureMode(params)
                true
            } else {
                false
            }
        } else {
            return false
        }
    }

    /**
     * Moves the first of this app's tasks whose base intent has the LAUNCHER category to the front
     * and stops there; when no task matches, nothing happens.
     */
    private fun bringLauncherTaskToFront(context: Context) {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        am.appTasks.asSequence().forEach { task ->
            val baseIntent = task.taskInfo.baseIntent
            // categories can be null, and comparing with true counts that case as no match.
            if (baseIntent.categories?.contains(Intent.CATEGORY_LAUNCHER) == true) {
                task.moveToFront()
                return
            }
        }
    }

    /**
     * The dialog field holds the single progress dialog; a non-joining state dismisses it and
     * clears the field so the next join creates a new one.
     */
    private fun onRoundtableState(state: JoiningRoundtable) {
        if (state.isJoining()) {
            // The existing dialog is reused and shown once, when it is created, so repeated joining
            // states never stack dialogs, even before the first one is on screen.
            if (dialog == null) {
                dialog = ProgressDialogFragment.newInstance()
                dialog?.show(childFragmentManager, null)
            }
        } else {
            dialog?.dismiss()
            dialog = null
        }

        // These checks run on every emitted state, whatever its joining flag, so each emission
        // that carries details starts the call activity again.
        context?.let { ctx ->
            if (state.error() != null) Toast.makeText(ctx, R.string.program_roundtable_join_failed, Toast.LENGTH_LONG).show()
            state.details()?.let { details ->
                val callType = if (details.hasAudioOnly()) VideoCallType.ROUNDTABLE_AUDIO else VideoCallType.ROUNDTABLE
                val params = VideoCallParams(
                        details.apiKey(),
                        details.sessionId(),
                        details.token(),
                        details.roomId(),
                        callType,
                        viewModel.eventId(),
                        details.userId(),
                        details.displayName(),
                        emptyList()
                )
                startActivity(VonageVideoActivity.newIntent(ctx, params))
            }
        }
    }

    override fun onExhibitorClick(exhibitor: ExhibitorItem, allExhibitors: List<ExhibitorItem>, position: Int) {
        // Does nothing once the fragment is detached and has no context.
        val ctx = context ?: return

        // The result is ignored: the activity starts whether or not picture-in-picture began, and
        // FLAG_ACTIVITY_NEW_DOCUMENT puts it in its own task in recents.
        enterPictureInPicture()

        val intent = ExhibitorsActivity.newIntent(ctx, allExhibitors, position)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        startActivity(intent)
    }

    override fun getTitle(): String = program.title

    override fun getRecyclerHeight(): Int {
        return recyclerView.height
    }

    /**
     * The header counts as visible while the scroll offset is at most the title's bottom edge plus
     * the hint card and a 16dp gap. For example, title y 40 and height 60, plus a visible hint
     * 100px high and 16dp = 48px at density 3, gives 248, so scrollY 200 returns true and 260
     * returns false.
     */
    override fun isHeaderVisible(): Boolean {
        val scrollY = scrollView?.scrollY ?: 0
        val hintHeight = if (hintCard.visibility == View.VISIBLE) hintCard.height + (context?.let { dpToPx(it, 16F) } ?: 0) else 0
        val title = recyclerView?.layoutManager?.findViewByPosition(0)?.findViewById<TextView>(R.id.title)
        val headerHeight = (title?.height ?: 0) + (title?.y?.toInt() ?: 0) + hintHeight
        return scrollY <= headerHeight
    }

    /**
     * Only acts when the page becomes hidden: a loaded iframe video is paused, any other preview
     * is told to resume; becoming visible changes nothing here.
     */
    override fun onUserVisibilityChanged(isVisible: Boolean) {
        super.onUserVisibilityChanged(isVisible)
        val videoPreviewHolder = recyclerView.findViewHolderForAdapterPosition(0) as? CarouselHolder
        videoPreviewHolder?.let {
            if (!isVisible && it.displayMode() == ProgramDisplayMode.IFRAME && it.isVideoLoaded()) {
                it.pauseVideo()
            } else if (!isVisible) {
                it.resumeVideo()
            }
        }
    }

    override fun onCarouselResumed() {
        super.onCarouselResumed()
    }

    override fun scrollToTop() {
        // Stops the list's own fling first, so it does not keep moving while the outer
        // NestedScrollView scrolls smoothly to the top.
        recyclerView.stopScroll()
        scrollView.smoothScrollTo(0, 0)
    }

    override fun createViewModel(): ProgramViewModel =
            ViewModelProviders.of(this, viewModelFactory)[ProgramViewModel::class.java]

    override fun onReload() {
        viewModel.reload()
    }

    /**
     * Clearing the recycled pool drops cached holders that were bound for the previous program.
     */
    fun setProgram(program: ProgramSummary) {
        viewModel.updateProgram(program)
        viewModel.refreshData()
        recyclerView.recycledViewPool.clear()
    }

    override fun onExhibitorBookmarkChanged(exhibitor: ExhibitorItem, isBookmarked: Boolean) {
        viewModel.toggleExhibitorBookmark(exhibitor)
    }

    override fun renderState(state: ProgramDetailsState) {
        adapter.setItems(state.items())
        refreshLayout.isRefreshing = state.isRefreshing()
        goButton.isVisible = viewModel.hasRoundtable()
        // The two one-pixel scrolls cancel out, so the net scroll position stays the same.
        recyclerView.smoothScrollBy(0, 1)
        recyclerView.smoothScrollBy(0, -1)
        val hintSection = state.items().filterIsInstance<HintSection>().firstOrNull()
        val shouldDisplayHint = hintSection != null && hintSection.isEnabled()

        // The hint is shown only when the state asks for it, the fragment was created with the
        // hint flag, an enabled HintSection exists, and the user has access with data loaded.
        hintShown = state.isHintVisible()
                && displayHint
                && shouldDisplayHint
                && viewModel.hasAccess()
                && viewModel.isDataLoaded()

        (view as? ViewGroup)?.apply {
            // The transition runs only when the visibility really changes, so repeated renders of
            // the same state do not animate.
            if ((hintCard.visibility == View.VISIBLE) != hintShown) {
                TransitionManager.beginDelayedTransition(this)
                hintCard.visibility = if (hintShown) View.VISIBLE else View.GONE
            }
        }
        // Falls back to 0 when no RatingSection exists or its rating is null.
        backendRate = state.items().filterIsInstance<RatingSection>().firstOrNull()?.rating() ?: 0F
    }

    override fun onButtonClicked(button: EventButton) {
        val ctx = context ?: return
        // Only redirection views are opened, in a WebViewActivity in its own document task; any
        // other view type is only logged.
        when (val eventView = button.view) {
            is RedirectionEventView -> {
                enterPictureInPicture()
                val intent = WebViewActivity.newIntent(ctx, eventView.url(), null)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                startActivity(intent)
            }
            else -> Logger.warn("Only redirection views are supported in the program details. Encountered: ${eventView}")
        }
    }

    override fun onSectionMoreClick(section: ProgramSection) {
        val action = ProgramCarouselFragmentDirections.toSectionCarousel(viewModel.initData.id)
        findNavController().navigate(action)
    }

    override fun onPersonCarouselClick(person: Person, people: List<Person>, position: Int) {
        val ctx = context ?: return

        enterPictureInPicture()

        val intent = PeopleCarouselActivity.newIntent(ctx, people, position, viewModel.currentEventId())
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        startActivity(intent)
    }

    override fun onCardClick(card: CarouselCard) {
        // Cards are ignored when there is no current event id, no type, or a type other than
        // attendees or speakers.
        val eventId = viewModel.currentEventId() ?: return
        val type = card.type() ?: return
        val action: NavDirections = when (type) {
            "attendees" -> ProgramCarouselFragmentDirections.toAttendees(viewModel.initData.id, eventId)
            "speakers" -> {
                val speakersCards = card.items().filterIsInstance<CarouselCardItem>()
                // A card with exactly one speaker item uses that item's title; zero or several
                // items use the generic speakers string.
                val carouselTitle = if (speakersCards.size == 1) speakersCards.first().title() else getString(R.string.common_speakers)
                ProgramCarouselFragmentDirections.toSpeakers(viewModel.initData.id, eventId, carouselTitle)
            }
            else -> return
        }
        findNavController().navigate(action)
    }

    override fun onProgramClick(program: Program) {
        viewModel.openProgram(program)
    }

    override fun onSectionViewed(section: SectionItem) {}

    override fun onProgramSelected(program: Program) {
        super.onProgramSelected(program)
    }

    override fun onProgramCarouselClick(program: Program, allProgram: List<Program>, position: Int) {
        val ctx = context ?: return
        enterPictureInPicture()
        val intent = ProgramCarouselActivity.createIntentForPrograms(ctx, allProgram, position)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        startActivity(intent)
    }

    override fun onUrlClick(url: String) {
        UrlViewerFragment.newInstance(Uri.parse(url)).show(childFragmentManager, null)
    }

    override fun onLoadMore() {
        viewModel.loadMore()

    }

    override fun onPeopleTypeClick(peopleType: PeopleType) {
        super.onPeopleTypeClick(peopleType)

    }

    override fun onPrimaryActionClick() {
        // Taps are dropped while the fragment reports itself busy.
        if (isBusy()) return
        viewModel.onPrimaryAction()
    }

    override fun onSectionRated(section: RatingSection) {
        val title = viewModel.initData.title
        val rating = section.rating()
        // A null section rating is passed as 0.
        val action = ProgramCarouselFragmentDirections.toRating(title, rating ?: 0F, section.canRate(), viewModel.initData.id, backendRate)
        findNavController().navigate(action)
    }

    override fun onPersonSelected(person: Person) {
        super.onPersonSelected(person)
    }

    override fun onTitleClick(item: ProgramHeaderItem) {
        val action = ProgramCarouselFragmentDirections.toTitle(viewModel.initData.id, viewModel.initData.title)
        findNavController().navigate(action)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The program is set before refreshing, so the refresh loads this program's data.
        viewModel.updateProgram(program)
        viewModel.refreshData()
        // Only the shown page of a carousel the user leaves hears it, and only until detached.
        leaveHints = communicator.visibilityStream().subscribeBy(
                onError = { it.printStackTrace() },
                onNext = { shouldEnter ->
                    if (shouldEnter && !isOffScreen()) {
                        enterPictureInPicture()
                    }
                }
        )
    }

    override fun onDetach() {
        // Disposed before super.onDetach, so no visibility event reaches a detached fragment.
        leaveHints?.dispose()
        super.onDetach()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_program, container, false)
    }

    override fun onDestroyView() {
        // A loaded iframe video is paused before the view is torn down; other display modes are
        // left as they are.
        recyclerView.findViewHolderForAdapterPosition(0)?.also {
            (it as? CarouselHolder)?.also { videoHolder ->
                if (videoHolder.displayMode() == ProgramDisplayMode.IFRAME && videoHolder.isVideoLoaded()) {
                    videoHolder.pauseVideo()
                }
            }
        }
        super.onDestroyView()
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
        val videoPreviewHolder = recyclerView.findViewHolderForAdapterPosition(0) as? CarouselHolder
        // Nothing is adjusted when the preview holder at position 0 is missing. In
        // picture-in-picture the hint card and spacer are hidden; on leaving it the hint returns
        // only if the last render showed it.
        videoPreviewHolder?.also { holder ->
            val layout = hintCard
            if (layout != null) {
                layout.isVisible = hintShown && !isInPictureInPictureMode
            }
            space.visibility = if (isInPictureInPictureMode) View.GONE else View.VISIBLE
            if (!isInPictureInPictureMode) {
                // After leaving picture-in-picture, the preview is restored and the launcher task
                // is moved to the front.
                holder.restoreFromPip()
                // bring the app's launcher task to the front
                bringLauncherTaskToFront(requireContext())
            }
            onPictureInPictureVisibilityChanged(isInPictureInPictureMode)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        refreshLayout.setOnRefreshListener { viewModel.refreshData() }
        // Back on the page from another destination, such as the rating, it shows what changed there.
        if (viewModel.isDataLoaded()) viewModel.refreshData()

        // On-demand programs show the bookmark icon in the hint title; all other formats show the
        // add-to-program icon.
        val bookmarkIcon: Int = if (program.format == ProgramFormat.ON_DEMAND)
            R.drawable.ic_bookmark
        else R.drawable.ic_program_add
        header.text = getString(R.string.hints_bookmark_session_title).withIcons(view.context, bookmarkIcon)

        goButton.setOnClickListener { viewModel.openRoundtable() }


        // Reports the vertical scroll delta, positive when scrolling down, to the scroll listener
        // if one is set.
        scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
            scrollListener?.invoke(scrollY - oldScrollY)
        })

        // Observed on the main thread because the handler shows dialogs and toasts and starts
        // activities; addDisposable ties the subscription to the base fragment.
        addDisposable(viewModel.roundtableState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = { it.printStackTrace() }, onNext = ::onRoundtableState))
    }

    override fun applyColoring(coloring: Coloring) {
        super.applyColoring(coloring)
        ColoringUtils.applySwipeColoring(refreshLayout, coloring)

        adapter.coloring = coloring

        topBar.backgroundTintList = coloring.primaryColor.toColorStateList()

        goButton.tintBackground(coloring.primaryColor)

        header.setTextColor(coloring.primaryColor)
    }

    override fun onDocumentClick(document: DocumentItem, position: Int) {
        val ctx = context ?: return
        val eventId = viewModel.currentEventId()
        // The document opens regardless; the analytics event is tracked only when a current event
        // id exists.
        DocumentOpener(ctx).open(document, position)
        if (eventId != null) analytics().trackDocumentOpened(eventId = eventId, documentId = document.id)
    }


    /**
     * Tries this fragment's own picture-in-picture first, with its side effects, and asks super
     * only when that returns false.
     */
    override fun canEnterPictureInPicture(): Boolean = enterPictureInPicture() || super.canEnterPictureInPicture()

    override fun getEventId(): String = viewModel.eventId()

    override fun onRefreshRequested() {
        viewModel.refreshAllData()
    }

    override fun onDiscussionClick(discussion: Discussion, stream: VideoStream?, imageUrl: String?) {
        val action = ProgramCarouselFragmentDirections.toDiscussion(discussion, stream, imageUrl)
        findNavController().navigate(action)
    }

    override fun onHintDismissed() {
        super.onHintDismissed()
    }

    override fun onStartRequested() {
        communicator.setStartRequested(true)
    }
}
