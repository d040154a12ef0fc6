/*
 * Lets the user pick one of the offered time slots and ask a person for a meeting in it. The
 * fragment builds its radio buttons and send button in code from SelectSlotFragmentArgs. Sending
 * passes the person, the optional exhibitor and the checked slot to the view model, which posts
 * the request and moves the state through loading to either sent or error. A sent state shows a
 * confirmation and pops this screen.
 */
package com.dravono.apps.android.ui.meet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.core.data.api.EventApi
import com.dravono.apps.core.ui.base.BaseFragment
import com.dravono.apps.core.ui.base.BaseViewModel
import com.dravono.apps.core.ui.base.ViewState
import com.dravono.apps.core.ui.utils.showToast
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.threeten.bp.format.DateTimeFormatter

/** Whether the meeting request is on its way ([isLoading]), was sent, or failed. */
data class SelectSlotState(val sent: Boolean = false, override val isLoading: Boolean = false, override val error: Throwable? = null) : ViewState

/** Sends meeting requests of the user, in the event [eventId]. */
class SelectSlotViewModel(private val api: EventApi, private val eventId: String) : BaseViewModel() {

    /**
     * Holds the latest request, which onCleared disposes.
     */
    private var request: Disposable? = null

    /** Asks the person [personId] (on behalf of [exhibitorId], if any) for a meeting in [slot]. */
    fun send(personId: String, exhibitorId: String?, slot: Slot) {
        val body = JsonObject().apply {
            addProperty("personId", personId)
            exhibitorId?.let { addProperty("exhibitorId", it) }
            // Both ends are formatted as ISO-8601 date-times with an offset, so the slot times
            // must carry one, or format throws.
            addProperty("startDate", DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(slot.startDate))
            addProperty("endDate", DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(slot.endDate))
        }
        setState(SelectSlotState(isLoading = true))
        request = api.requestMeeting(eventId, body).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ setState(SelectSlotState(sent = true)) }, { setState(SelectSlotState(error = it)) })
    }

    override fun onCleared() {
        request?.dispose()
    }
}

/**
 * The slot picker of a meeting request: the slots offered ([SelectSlotFragmentArgs]), the tapped
 * one checked; sending asks the person for a meeting in the checked slot and goes back.
 */
class SelectSlotFragment : BaseFragment<SelectSlotState, SelectSlotViewModel>() {

    private val args by lazy { SelectSlotFragmentArgs.fromBundle(requireArguments()) }

    override fun createViewModel(): SelectSlotViewModel = ViewModelProviders.of(this, viewModelFactory).get(SelectSlotViewModel::class.java)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val slots = args.slots.slots
        val group = RadioGroup(context)
        slots.forEachIndexed { i, slot ->
            group.addView(RadioButton(context).apply {
                // Each button needs its own id, because the group reports the checked button by
                // id.
                id = View.generateViewId()
                text = TIME.format(slot.startDate)
                // The slot named in the arguments starts checked. If none matches, nothing is
                // checked until the user taps a slot.
                isChecked = slot == args.slot
                // The tag keeps the button's index into slots, and the send button reads it back.
                tag = i
            })
        }
        val send = Button(context).apply {
            setText(R.string.select_slot_send)
            setOnClickListener {
                // With nothing checked, checkedRadioButtonId is -1, findViewById finds no view,
                // and the click does nothing.
                val checked = group.findViewById<View>(group.checkedRadioButtonId) ?: return@setOnClickListener
                // The person asked is the user id when one is given, otherwise the contact.
                viewModel.send(args.userId ?: args.contact, args.exhibitorId, slots[checked.tag as Int])
            }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(group)
            addView(send)
        }
    }

    override fun renderState(state: SelectSlotState) {
        // Loading and error states change nothing on screen.
        if (state.sent) {
            showToast(requireContext(), getString(R.string.select_slot_sent))
            findNavController().popBackStack()
        }
    }

    private companion object {
        /**
         * Shows the abbreviated weekday, day, abbreviated month and 24-hour time, with names in
         * the default locale.
         */
        val TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("EEE d MMM, HH:mm")
    }
}
