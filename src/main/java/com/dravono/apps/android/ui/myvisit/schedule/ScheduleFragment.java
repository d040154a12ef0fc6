/*
 * Shows an event schedule that mixes programs, booked meetings, exhibitors and speakers. It routes
 * every tap from ScheduleAdapter or from a meeting options dialog either to the view model or to
 * another screen. Factory.newInstance stores the event id, name and a colour in the arguments. The
 * event id is read lazily and given to the view model in onAttach, before any view exists. Meeting
 * accept, decline and cancel, program bookmarks and the past-items toggle all go to
 * ScheduleViewModel. Taps on programs, exhibitors, speakers and chat start activities, and each is
 * skipped when there is no Context. The list has sticky section headers and the theme background.
 */
package com.dravono.apps.android.ui.myvisit.schedule;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.core.os.BundleKt;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.ui.exhibitor.ExhibitorFragmentFactory;
import com.dravono.apps.android.ui.exhibitor.ExhibitorsActivity;
import com.dravono.apps.android.ui.meet.MeetingActionsDialog;
import com.dravono.apps.android.ui.person.PeopleCarouselActivity;
import com.dravono.apps.android.ui.program.details.ProgramCarouselActivity;
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem;
import com.dravono.apps.core.ui.adapter.program.Program;
import com.dravono.apps.core.ui.adapter.vh.meeting.MeetingItem;
import com.dravono.apps.core.ui.base.list.BaseListFragment;
import com.dravono.apps.core.ui.base.list.ListViewState;
import com.dravono.apps.core.ui.base.recycler.section.StickyHeaderItemDecoration;
import com.dravono.apps.core.ui.model.Person;
import com.dravono.apps.core.ui.utils.ViewUtils;
import com.dravono.apps.feature.chat.chatroom.ChatRoomActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ScheduleFragment extends BaseListFragment<ScheduleItem, ListViewState<ScheduleItem>, ScheduleViewModel> implements ScheduleAdapter.Callbacks, MeetingActionsDialog.MeetingActionListener {
    public static final Factory Companion = new Factory();
    private final ScheduleAdapter adapter = new ScheduleAdapter(this);
    private final int emptyMessageRes;
    private final int emptyTitleRes;
    /**
     * Read once on first use and cached. The first use is in onAttach, which throws there if
     * "event_id" is missing.
     */
    private final Lazy eventIdLazy = LazyKt.lazy(() -> {
        String string = requireArguments().getString("event_id");
        Intrinsics.checkNotNull(string);
        return string;
    });
    private HashMap viewCache;
    private final int lottieRes;
    private final int networkErrorRes;

    public static final class Factory {
        private Factory() {
        }

        public final ScheduleFragment newInstance(String eventId, String eventName, int color) {
            ScheduleFragment scheduleFragment = new ScheduleFragment();
            scheduleFragment.setArguments(BundleKt.bundleOf(new Pair[]{TuplesKt.to("event_id", eventId), TuplesKt.to("event_name", eventName), TuplesKt.to("color", Integer.valueOf(color))}));
            return scheduleFragment;
        }
    }

    public ScheduleFragment() {
        this.lottieRes = R.string.lottie_tutorial_program;
        this.emptyTitleRes = R.string.my_visit_schedule_empty_title;
        this.emptyMessageRes = R.string.my_visit_schedule_empty_message;
        // getErrorMessageRes returns networkErrorRes, while the error title comes from a fixed
        // string resource.
        this.networkErrorRes = R.string.error_network_generic_message;
    }

    private final String getEventId() {
        return (String) this.eventIdLazy.getValue();
    }

    @Override
    public void onExhibitorInListClicked(ExhibitorItem exhibitor, List<ExhibitorItem> list, int position) {
        Context context = getContext();
        if (context != null) {
            // Only the exhibitor ids are collected, into a list sized to the input. For example,
            // with three exhibitors and the second one tapped, the screen gets three ids and
            // position 1.
            ArrayList exhibitorIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
            for (ExhibitorItem item : list) {
                exhibitorIds.add(item.getId());
            }
            // The exhibitor screen takes the screen's primary colour.
            startActivity(ExhibitorsActivity.newIntent(context, ExhibitorsActivity.createBundle(ExhibitorFragmentFactory.forExhibitorIds(getEventId(), exhibitorIds), position), getColoring().getPrimaryColor()));
        }
    }

    @Override
    public int getErrorMessageRes() {
        return this.networkErrorRes;
    }

    @Override
    public void onMeetingCancelled(String meetingId) {
        // Only the meeting id is forwarded. Accept and decline, by contrast, pass the whole
        // Meeting.
        getViewModel().cancelMeeting(meetingId);
    }

    @Override
    public void onExhibitorBookmarkClicked(ExhibitorItem exhibitor, boolean bookmarked) {
    }

    @Override
    public void onMeetingOptionsClicked(MeetingItem meeting, int position) {
        // The dialog is shown through the child fragment manager with this fragment as its
        // MeetingActionListener, so the actions chosen there are reported back to this fragment.
        MeetingActionsDialog.newInstance(meeting.getId(), meeting.getPerson(), this, false, position).show(getChildFragmentManager(), null);
    }

    @Override
    public void onMeetingChatClicked(MeetingItem meeting) {
        Context context = getContext();
        // Chat opens only when there is a Context, the meeting has a person and that person has a
        // user id. Otherwise the tap does nothing.
        if (context != null) {
            Person person = meeting.getPerson();
            if (person != null) {
                String userId = person.getUserId();
                if (userId != null) {
                    String eventId = getEventId();
                    Person meetingPerson = meeting.getPerson();
                    startActivity(ChatRoomActivity.Companion.newIntent(context, userId, eventId, meetingPerson != null ? meetingPerson.getName() : null, true));
                }
            }
        }
    }

    @Override
    public void onMeetingDeclineClicked(MeetingItem meeting) {
        getViewModel().declineMeeting(meeting);
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onProgramBookmarkClicked(Program program) {
        getViewModel().toggleProgramBookmark(program);
    }

    @Override
    public void onProgramSelected(Program program) {
        Context context = getContext();
        if (context != null) {
            startActivity(ProgramCarouselActivity.Companion.createIntent(context, program));
        }
    }

    @Override
    public int getEmptyAnimationRes() {
        return this.lottieRes;
    }

    @Override
    public int getEmptyMessageRes() {
        return this.emptyMessageRes;
    }

    @Override
    public int getEmptyTitleRes() {
        return this.emptyTitleRes;
    }

    @Override
    public int getErrorTitleRes() {
        return R.string.common_fetch_error;
    }

    @Override
    public void onExhibitorClicked(ExhibitorItem exhibitor) {
        Context context = getContext();
        if (context != null) {
            startActivity(ExhibitorsActivity.newIntent(context, exhibitor));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The event id is set at attach time, so the view model has it before onViewCreated builds
        // the list.
        ScheduleViewModel viewModel = getViewModel();
        String eventId = getEventId();
        viewModel.setEventId(eventId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        Context requireContext = requireContext();
        // requireContext holds here because a view has just been created, which means the fragment
        // is attached.
        view.setBackgroundColor(ViewUtils.getColorCompat(requireContext, R.color.theme_background));
        // The header decoration works over the same adapter that the base fragment shows.
        getRecyclerView().addItemDecoration(new StickyHeaderItemDecoration(getAdapter()));
    }

    @Override
    public void onSpeakerClicked(Person person) {
        Context context = getContext();
        if (context != null) {
            // The carousel gets a one-element list with the speaker at index 0, in this event.
            startActivity(PeopleCarouselActivity.newIntent(context, CollectionsKt.listOf(person), 0, getEventId()));
        }
    }

    @Override
    public ScheduleViewModel createViewModel() {
        ViewModel viewModel = ViewModelProviders.of(this, getViewModelFactory()).get(ScheduleViewModel.class);
        return (ScheduleViewModel) viewModel;
    }

    @Override
    public void onMeetingAcceptClicked(MeetingItem meeting) {
        getViewModel().acceptMeeting(meeting);
    }

    @Override
    protected ScheduleAdapter getAdapter() {
        return this.adapter;
    }

    @Override
    public void onToggle(boolean showPast) {
        // The flag goes to the view model, which produces the new list; the fragment does not
        // filter items itself.
        getViewModel().setShowPast(showPast);
    }
}
