/*
 * Shows the user's visit for one event as a list of meetings, time slots and day headers, with an
 * empty-slots switch and an optional team meeting row on top. The factory stores the event id and
 * name in the arguments. onAttach reads the id and hands it to the view model, so the fragment
 * must carry an event_id argument before it is attached. The view model's MyMeetingsState drives
 * render, which builds the adapter list. Taps from the adapter's holders come back through the
 * callback methods here, which either forward to the view model or start another activity.
 */
package com.dravono.apps.android.ui.myvisit.slots;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.os.BundleKt;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.ui.exhibitor.ExhibitorsActivity;
import com.dravono.apps.android.ui.meet.MeetingActionsDialog;
import com.dravono.apps.android.ui.person.PeopleCarouselActivity;
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem;
import com.dravono.apps.core.ui.adapter.vh.meeting.MeetingDirection;
import com.dravono.apps.core.ui.adapter.vh.meeting.MeetingItem;
import com.dravono.apps.core.ui.base.list.BaseListFragment;
import com.dravono.apps.core.ui.base.recycler.section.StickyHeaderItemDecoration;
import com.dravono.apps.core.ui.model.Person;
import com.dravono.apps.feature.chat.chatroom.ChatRoomActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class MyVisitFragment extends BaseListFragment<MyMeetingsItem, MyMeetingsState, MyMeetingsViewModel>
    implements MyVisitAdapter.MyVisitAdapterCallbacks, MeetingActionsDialog.MeetingActionListener {

    /**
     * clearViewCache skips the clear while this map is null.
     */
    private HashMap viewCache;
    private final int emptyLottieRes =  R.string.lottie_search_no_results;
    private final int noResultFoundRes = R.string.no_result_found;
    private final int emptyStringRes = R.string.__empty_string;
    private final int fetchErrorRes = R.string.common_fetch_error;
    private final int networkErrorRes = R.string.error_network_generic_message;

    @Override
    protected MyVisitAdapter getAdapter() {
        return adapter;
    }

    /**
     * The adapter receives this fragment as its callbacks, so every row event lands in the
     * override methods below.
     */
    private final MyVisitAdapter adapter = new MyVisitAdapter(this);

    @Override
    public int getEmptyAnimationRes() {
        return emptyLottieRes;
    }

    @Override
    public int getEmptyTitleRes() {
        return noResultFoundRes;
    }

    @Override
    public int getEmptyMessageRes() {
        return emptyStringRes;
    }

    @Override
    public int getErrorTitleRes() {
        return fetchErrorRes;
    }

    @Override
    public int getErrorMessageRes() {
        return networkErrorRes;
    }

    public static final class MyVisitFragmentFactory {
        private MyVisitFragmentFactory() {
        }

        public final MyVisitFragment newInstance(String eventId, String eventName) {
            MyVisitFragment fragment = new MyVisitFragment();
            fragment.setArguments(BundleKt.bundleOf(TuplesKt.to("event_id", eventId), TuplesKt.to("event_name", eventName)));
            return fragment;
        }
    }

    /**
     * Resolved once, on first use. A missing event_id argument makes requireNonNull throw, and
     * requireArguments throws if the fragment has no arguments at all.
     */
    private final Lazy eventIdLazy = LazyKt.lazy(new Function0<String>() {
        @Override
        public final String invoke() {
            String string = requireArguments().getString("event_id");
            Objects.requireNonNull(string);
            return string;
        }
    });

    private final String getEventId() {
        return (String) eventIdLazy.getValue();
    }

    private final void openUrl(String url) {
        Context context;
        // Nothing happens for a null url or while the fragment has no context. Otherwise the url
        // is opened with a generic ACTION_VIEW intent.
        if (url != null && (context = getContext()) != null) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MyMeetingsViewModel viewModel = getViewModel();
        String eventId = getEventId();
        viewModel.setEventId(eventId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_meetings, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.getRecyclerView().addItemDecoration(new StickyHeaderItemDecoration(this.getAdapter()));
    }

    @Override
    public void renderState(MyMeetingsState state) {
        super.renderState(state);
        // Works on a mutable copy, so extra rows can be put in front without touching the state's
        // own list.
        List list = CollectionsKt.toMutableList(state.getItems());
        // The empty-slots switch row is added unless the list is empty because of an error. Its
        // checked flag is the inverse of isEmptySlotsHidden.
        if (!state.getItems().isEmpty() || state.getError() == null) {
            list.add(0, new EmptySlotsItem(!getViewModel().isEmptySlotsHidden()));
        }
        // Inserted at index 0 after the switch row, so the team meeting comes first. Example:
        // items [A, B], no error and a team meeting present give [TeamMeetingItem, EmptySlotsItem,
        // A, B].
        if (state.getTeamMeeting() != null) {
            list.add(0, new TeamMeetingItem(state.getTeamMeeting(), state.getTeamMeetingInfo()));
        }
        this.getAdapter().setItems(list);
        // Runs after setItems, so the empty state replaces the list only when there are no items,
        // empty slots are hidden and there is no error. With empty slots shown, the switch row
        // alone stays in the list.
        if (state.getItems().isEmpty() && getViewModel().isEmptySlotsHidden() && state.getError() == null) {
            this.showEmptyState();
        }
    }

    @Override
    public MyMeetingsViewModel createViewModel() {
        ViewModel viewModel = ViewModelProviders.of(this, getViewModelFactory()).get(MyMeetingsViewModel.class);
        return (MyMeetingsViewModel) viewModel;
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDayToggled(DayHeaderItem day) {
        this.getViewModel().toggleDay(day);
    }

    @Override
    public void onSlotSelected(SlotItem slot) {
        getViewModel().toggleSlot(slot);
    }

    @Override
    public void onEmptySlotsToggled(boolean checked) {
        // The toggle shows empty slots when checked, the view model stores whether they are hidden
        getViewModel().setEmptySlotsHidden(!checked);
    }

    @Override
    public void onMeetingActionSelected(String meetingId) {
        getViewModel().handleMeetingAction(meetingId);
    }

    @Override
    public void onMeetingAcceptClicked(MeetingItem meeting) {
        getViewModel().handlePrimaryAction(meeting);
    }

    @Override
    public void onMeetingDeclineClicked(MeetingItem meeting) {
        getViewModel().handleSecondaryAction(meeting);
    }

    @Override
    public void onMeetingOptionsClicked(MeetingItem meeting, int position) {
        // The fourth argument is true for any meeting whose direction is not RECEIVED. The dialog
        // reports back through onMeetingActionSelected on this fragment.
        MeetingActionsDialog.Companion.newInstance(meeting.getId(), meeting.getPerson(), this, (meeting.getDirection() != MeetingDirection.RECEIVED), position).show(getChildFragmentManager(), null);
    }

    @Override
    public void onMeetingChatClicked(MeetingItem meeting) {
        // A chat opens only when the fragment has a context and the meeting has a person with a
        // user id; otherwise the tap is ignored. The person's name is passed along, or null if the
        // person is absent.
        Context context = getContext();
        if (context != null) {
            Person person = meeting.getPerson();
            if (person != null) {
                String userId = person.getUserId();
                if (userId != null) {
                    ChatRoomActivity.Companion companion = ChatRoomActivity.Companion;
                    String eventId = getEventId();
                    Person otherPerson = meeting.getPerson();
                    startActivity(companion.newIntent(context, userId, eventId, otherPerson != null ? otherPerson.getName() : null, true));
                }
            }
        }
    }

    @Override
    public void onTeamSelected(String url) {
        openUrl(url);
    }

    @Override
    public void onPersonClicked(Person user) {
        Context context = getContext();
        if (context != null) {
            // The carousel gets a one-person list starting at index 0, with the event id taken
            // from the view model rather than from the arguments.
            startActivity(PeopleCarouselActivity.Companion.newIntent(context, CollectionsKt.listOf(user), 0, getViewModel().getEventId()));
        }
    }

    @Override
    public void onExhibitorClicked(ExhibitorItem exhibitor) {
        Context context = getContext();
        if (context != null) {
            startActivity(ExhibitorsActivity.Companion.newIntent(context, exhibitor));
        }
    }

    public static final MyVisitFragmentFactory FACTORY = new MyVisitFragmentFactory();
}
