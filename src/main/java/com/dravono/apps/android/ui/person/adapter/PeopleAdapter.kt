/*
 * Renders a profile page from a mixed list of items, building each row's views in code at bind
 * time instead of from layouts. Every row is one vertical LinearLayout; RowHolder.bind clears it
 * and fills it with texts and buttons chosen by the item's runtime type, and each button or tap
 * calls a PersonActionListener method. Binding the last position also calls loadMore, so paging
 * follows scrolling. Exhibitor, program and person rows hand the listener every item of their own
 * type from the adapter's list, plus their index in that sublist. Social links try an installed
 * app first and fall back to the listener.
 */
package com.dravono.apps.android.ui.person.adapter

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.shared.core.common.ui.model.people.BusinessCardItem
import app.shared.core.common.ui.model.profile.ProfileSection
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.android.ui.meet.Slot
import com.dravono.apps.android.ui.person.AboutItem
import com.dravono.apps.android.ui.person.ContactItem
import com.dravono.apps.android.ui.person.MeetingProfileItem
import com.dravono.apps.android.ui.person.MeetingRequestItem
import com.dravono.apps.android.ui.person.MeetingSlotsItem
import com.dravono.apps.android.ui.person.ProfileHeaderItem
import com.dravono.apps.android.ui.person.QualificationItem
import com.dravono.apps.android.ui.person.edit.ProfileEvent
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem
import com.dravono.apps.core.ui.adapter.program.Program
import com.dravono.apps.core.ui.adapter.program.ProgramGroupItem
import com.dravono.apps.core.ui.adapter.tags.TextTag
import com.dravono.apps.core.ui.adapter.vh.SectionItem
import com.dravono.apps.core.ui.adapter.vh.meeting.MeetingDirection
import com.dravono.apps.core.ui.adapter.vh.meeting.MeetingFeedbackItem
import com.dravono.apps.core.ui.adapter.vh.meeting.MeetingItem
import com.dravono.apps.core.ui.adapter.vh.meeting.MeetingStatus
import com.dravono.apps.core.ui.base.recycler.BaseAdapter
import com.dravono.apps.core.ui.model.Company
import com.dravono.apps.core.ui.model.EditFocus
import com.dravono.apps.core.ui.model.Person

/** The sections of a profile page, one row per item; every tap goes to [listener]. */
class PeopleAdapter(private val listener: PersonActionListener) : BaseAdapter<Any, PeopleAdapter.RowHolder>() {

    /** What the rows of a profile ask for. */
    interface PersonActionListener {
        fun openEditBasics()
        fun openEditAbout()
        fun openEditContact()
        fun openEditLocation()
        fun openEditSection(section: ProfileSection)
        fun navigateToCompany(company: Company?)
        fun openChatRoom()
        fun onSendMessageClicked()
        fun onUrlClicked(url: String)
        fun openSocialNetwork(url: String)
        fun openSocialLink(url: String)
        fun openEventUri(eventId: String)
        /**
         * Called only for changes the user makes on the stars, never for the rating set while
         * binding.
         */
        fun onRatingChanged2(rating: Float)
        fun openGenericEditor(rating: Float, note: String?, tags: List<TextTag>?, focus: EditFocus)
        fun startMeetingRequest()
        fun onPersonItemClicked(item: MeetingRequestItem)
        fun onRequestActionClicked(item: MeetingRequestItem)
        /**
         * Receives the slots of the first MeetingSlotsItem in the adapter's list, or an empty list
         * when there is none.
         */
        fun onSlotsLoaded(slots: List<Slot>)
        fun onSlotsSelected(allSlots: List<Slot>)
        fun onSlotClicked(slot: Slot, allSlots: List<Slot>)
        /**
         * index is the row's adapter position among all rows, not its place among meetings.
         */
        fun onSlotSelected(meeting: MeetingItem, index: Int)
        fun onMeetingChat(meeting: MeetingItem)
        fun onMeetingDeclined(meeting: MeetingItem)
        fun onMeetingFeedback(meeting: MeetingItem)
        fun onMeetingUnrated(meeting: MeetingFeedbackItem)
        fun rateMeetingOne(meeting: MeetingFeedbackItem)
        fun rateMeetingFive(meeting: MeetingFeedbackItem)
        fun onCardClicked(card: BusinessCardItem)
        fun onVCardRequested(vCardUrl: String)
        fun onPdfRequested(pdfUrl: String)
        fun onSectionClicked(section: SectionItem)
        fun onExhibitorFavorite(exhibitor: ExhibitorItem, isFavorite: Boolean)
        /**
         * index counts only exhibitor rows: with rows [header, exhibitorA, section, exhibitorB],
         * tapping exhibitorB gives index 1.
         */
        fun openExhibitor(exhibitor: ExhibitorItem, allExhibitors: List<ExhibitorItem>, index: Int)
        fun onExhibitorClicked(exhibitor: ExhibitorItem)
        fun onProgramGroupClicked(item: ProgramGroupItem)
        fun onProgramBookmarkClicked(program: Program)
        fun openProgramCarousel(program: Program, allProgram: List<Program>, index: Int)
        fun openPeopleCarousel(person: Person, people: List<Person>, index: Int)
        fun openPerson(user: Person)
        /** The last row came on screen. */
        fun loadMore()
    }

    /**
     * Every view type gets the same empty vertical container, which bind fills, so any holder can
     * be reused for any item type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RowHolder(LinearLayout(parent.context).apply {
        orientation = LinearLayout.VERTICAL
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    })

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        holder.bind(items[position])
        // Runs on every bind of the last position, including rebinds after scrolling back, so it
        // may fire more than once for the same last item.
        if (position == items.lastIndex) listener.loadMore()
    }

    inner class RowHolder(private val row: LinearLayout) : RecyclerView.ViewHolder(row) {

        fun bind(item: Any) {
            // A recycled holder still has the views and row click listener of its previous item;
            // clearing both first keeps old buttons or an old row tap from acting on the new item.
            row.removeAllViews()
            row.setOnClickListener(null)
            when (item) {
                is ProfileHeaderItem -> {
                    // Only the name gets an id (R.id.name); every other text keeps View.NO_ID.
                    text(item.person.name, R.id.name)
                    // Null parts are dropped before joining: a job title with no company gives
                    // just the title, and neither gives an empty text.
                    text(listOfNotNull(item.jobTitle, item.company?.name).joinToString(" · "))
                    // Only one's own profile shows the edit buttons; anyone else's shows a chat
                    // button.
                    if (item.own) {
                        button("Edit profile") { listener.openEditBasics() }
                        // With no company the button reads "Add company" and navigateToCompany
                        // receives null.
                        button(if (item.company == null) "Add company" else "Edit company") { listener.navigateToCompany(item.company) }
                    } else {
                        button("Chat") { listener.openChatRoom() }
                    }
                }
                is AboutItem -> {
                    text(item.bio.orEmpty())
                    if (item.own) button("Edit about") { listener.openEditAbout() }
                }
                is ContactItem -> {
                    item.website?.let { url -> button(url) { listener.onUrlClicked(url) } }
                    // Unlike the website, social links go through openSocial, which may open an
                    // app directly instead of calling the listener.
                    item.socialLinks.forEach { url -> button(url) { openSocial(url) } }
                    if (item.own) {
                        button("Edit contact") { listener.openEditContact() }
                        button("Edit location") { listener.openEditLocation() }
                    }
                }
                is ProfileSection -> {
                    text(item.title)
                    text(item.text.orEmpty())
                    button("Edit ${item.title}") { listener.openEditSection(item) }
                }
                is QualificationItem -> {
                    text(item.note.orEmpty())
                    // Tag values are joined with the default ", " separator; null tags give an
                    // empty text.
                    text(item.tags.orEmpty().joinToString { it.value })
                    row.addView(RatingBar(row.context).apply {
                        numStars = 5
                        stepSize = 1f
                        // A null rating shows zero stars, and a step of 1 keeps the rating to
                        // whole stars.
                        rating = item.rating ?: 0f
                        // The fromUser check keeps the rating assignment above from being reported
                        // as a change.
                        setOnRatingBarChangeListener { _, rating, fromUser -> if (fromUser) listener.onRatingChanged2(rating) }
                    }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                    // The editor gets the current rating (0 when null), note and tags, with focus
                    // on the tags.
                    button("Tags") { listener.openGenericEditor(item.rating ?: 0f, item.note, item.tags, EditFocus.TAGS) }
                }
                is MeetingRequestItem -> {
                    // Without an existing request the row offers to request or pick a time; with
                    // one it shows the request's date and time and an action that depends on its
                    // direction.
                    val request = item.existingRequest
                    if (request == null) {
                        button("Request a meeting") { listener.onPersonItemClicked(item) }
                        // slots() reads the adapter's list when the button is clicked, not when
                        // the row is bound.
                        button("Pick a time") { listener.onSlotsLoaded(slots()) }
                    } else {
                        text("Meeting request ${request.startDate.toLocalDate()} ${request.startDate.toLocalTime()}")
                        row.setOnClickListener { listener.onPersonItemClicked(item) }
                        // A received request gets "Accept" and any other direction "Cancel
                        // request"; both call onRequestActionClicked, which must tell the two
                        // apart itself.
                        button(if (request.direction == MeetingDirection.RECEIVED) "Accept" else "Cancel request") { listener.onRequestActionClicked(item) }
                    }
                    // The message button appears whether or not a request exists.
                    button("Send a message") { listener.onSendMessageClicked() }
                }
                is MeetingSlotsItem -> {
                    // A null slot container or a null slot list both give no slot buttons and no
                    // "All times" button.
                    val all = item.availableSlots?.slots.orEmpty()
                    all.forEach { slot -> button("${slot.startDate.toLocalDate()} ${slot.startDate.toLocalTime()}") { listener.onSlotClicked(slot, all) } }
                    if (all.isNotEmpty()) button("All times") { listener.onSlotsSelected(all) }
                }
                is MeetingProfileItem -> {
                    val meeting = item.meeting
                    text("${meeting.status} ${meeting.startDate.toLocalDate()} ${meeting.startDate.toLocalTime()}")
                    // adapterPosition is read at click time, so it reflects the row's current
                    // position, or NO_POSITION (-1) while the row is being removed.
                    row.setOnClickListener { listener.onSlotSelected(meeting, adapterPosition) }
                    button("Chat") { listener.onMeetingChat(meeting) }
                    // Only pending meetings can be declined and only confirmed ones get feedback;
                    // any other status shows just the chat button.
                    if (meeting.status == MeetingStatus.PENDING) button("Decline") { listener.onMeetingDeclined(meeting) }
                    if (meeting.status == MeetingStatus.CONFIRMED) button("Feedback") { listener.onMeetingFeedback(meeting) }
                }
                is MeetingFeedbackItem -> {
                    // "Nice" maps to the five rating and "Bad" to the one rating.
                    button("Nice") { listener.rateMeetingFive(item) }
                    button("Bad") { listener.rateMeetingOne(item) }
                    button("Not held") { listener.onMeetingUnrated(item) }
                }
                is BusinessCardItem -> {
                    button("Business card") { listener.onCardClicked(item) }
                    // The vCard and PDF buttons appear only when their URL is present.
                    item.vCardUrl?.let { url -> button("vCard") { listener.onVCardRequested(url) } }
                    item.pdfUrl?.let { url -> button("PDF") { listener.onPdfRequested(url) } }
                }
                is ProfileEvent -> button(item.name) { listener.openEventUri(item.id) }
                is SectionItem -> text(item.title).setOnClickListener { listener.onSectionClicked(item) }
                is ProgramGroupItem -> text(item.title).setOnClickListener { listener.onProgramGroupClicked(item) }
                is ExhibitorItem -> {
                    // The index comes from indexOf, which uses equals, so of two equal exhibitors
                    // both get the first one's index.
                    val all = items.filterIsInstance<ExhibitorItem>()
                    text(item.name).setOnClickListener { listener.openExhibitor(item, all, all.indexOf(item)) }
                    // The listener gets the toggled state, while the label shows the state at bind
                    // time and changes only when the row is bound again.
                    button(if (item.isFavorite) "Unfavourite" else "Favourite") { listener.onExhibitorFavorite(item, !item.isFavorite) }
                    button("Details") { listener.onExhibitorClicked(item) }
                }
                is Program -> {
                    // Built the same way as the exhibitor list, at bind time from the whole
                    // adapter list.
                    val all = items.filterIsInstance<Program>()
                    text(item.title).setOnClickListener { listener.openProgramCarousel(item, all, all.indexOf(item)) }
                    button("Bookmark") { listener.onProgramBookmarkClicked(item) }
                }
                is Person -> {
                    // Built the same way as the exhibitor list; equal people share the first
                    // match's index.
                    val all = items.filterIsInstance<Person>()
                    text(item.name).setOnClickListener { listener.openPeopleCarousel(item, all, all.indexOf(item)) }
                    button("Profile") { listener.openPerson(item) }
                }
            }
        }

        /**
         * Takes the first MeetingSlotsItem only; none, or null slots, gives an empty list.
         */
        private fun slots() = items.filterIsInstance<MeetingSlotsItem>().firstOrNull()?.availableSlots?.slots.orEmpty()

        /** Opens a social link in the network's app, or tells that there is none. */
        private fun openSocial(url: String) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            when {
                // If an installed app can view the URL it is started directly; otherwise a URL
                // that mentions a known network goes to openSocialNetwork and any other to
                // openSocialLink.
                intent.resolveActivity(row.context.packageManager) != null -> row.context.startActivity(intent)
                // The match is a plain substring test anywhere in the URL, including its path or
                // query.
                SOCIAL_NETWORKS.any { url.contains(it) } -> listener.openSocialNetwork(url)
                else -> listener.openSocialLink(url)
            }
        }

        /**
         * Returns the TextView so callers can attach a click listener, as the section, program
         * group and carousel rows do.
         */
        private fun text(value: String, id: Int = View.NO_ID) = TextView(row.context).apply {
            this.id = id
            text = value
            // Texts take coloring's primary text colour, while buttons take its primary colour.
            setTextColor(coloring.primaryTextColor)
            row.addView(this)
        }

        private fun button(label: String, onClick: () -> Unit) = Button(row.context).apply {
            text = label
            setTextColor(coloring.primaryColor)
            // The handler wraps onClick so each row passes only a lambda.
            setOnClickListener { onClick() }
            row.addView(this)
        }
    }

    private companion object {
        /**
         * Matched as substrings of the URL in openSocial.
         */
        val SOCIAL_NETWORKS = listOf("linkedin.com", "twitter.com", "facebook.com", "instagram.com")
    }
}
