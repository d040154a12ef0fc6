/*
 * Shows a list of people for one event through a PeopleAdapter that reports taps back to this
 * fragment. Factory.newInstance puts the event id in the arguments Bundle under "event_id".
 * onAttach hands that id to the view model, so the fragment must be built through the factory or
 * given that key. The overrides give BaseFragment the view model, the adapter, and the animation,
 * title and message resources for an empty list. Tapping a person opens a carousel over the whole
 * list.
 */
package com.dravono.apps.android.ui.myvisit.attendees;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.core.os.BundleKt;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.ui.person.PeopleCarouselActivity;
import com.dravono.apps.core.ui.base.list.BaseListFragment;
import com.dravono.apps.core.ui.base.list.ListViewState;
import com.dravono.apps.core.ui.model.Person;
import com.dravono.apps.core.ui.utils.ViewUtils;

import shared.design.base.core.ui.components.people.PeopleAdapter;
import shared.design.base.core.ui.components.people.PeopleListItem;
import com.dravono.apps.core.ui.model.PeopleType;

import java.util.HashMap;
import java.util.List;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

public final class AttendeesFragment extends BaseListFragment<PeopleListItem, ListViewState<PeopleListItem>, AttendeesViewModel> implements PeopleAdapter.Callbacks {
    public static final Factory Companion = new Factory();
    private final int emptyMessageRes;
    private final int emptyTitleRes;
    private HashMap viewCache;
    private final int lottieRes = R.string.lottie_my_visit_attendees;
    /**
     * The fragment itself is passed as the adapter's callbacks, so every row tap comes back into
     * the methods of this class.
     */
    private final PeopleAdapter adapter = new PeopleAdapter(this);

    public static final class Factory {
        private Factory() {
        }

        public final AttendeesFragment newInstance(String eventId) {
            AttendeesFragment attendeesFragment = new AttendeesFragment();
            attendeesFragment.setArguments(BundleKt.bundleOf(new Pair[]{TuplesKt.to("event_id", eventId)}));
            return attendeesFragment;
        }
    }

    public AttendeesFragment() {
        this.emptyTitleRes = R.string.my_visit_attendees_empty_title;
        this.emptyMessageRes = R.string.my_visit_attendees_empty_message;
    }

    @Override
    public AttendeesViewModel createViewModel() {
        ViewModel viewModel = new ViewModelProvider(this, getViewModelFactory()).get(AttendeesViewModel.class);
        return (AttendeesViewModel) viewModel;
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
    protected PeopleAdapter getAdapter() {
        return this.adapter;
    }

    @Override
    public void onPersonClicked(Person person, List<? extends Person> people, int position) {
        startActivity(PeopleCarouselActivity.Companion.newIntent(requireContext(), new java.util.ArrayList<Person>(people), position, getViewModel().getEventId()));
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onPeopleTypeClicked(PeopleType peopleType) {
        PeopleAdapter.Callbacks.super.onPeopleTypeClicked(peopleType);
    }

    @Override
    public void onPersonActionClicked(Person person) {
        PeopleAdapter.Callbacks.super.onPersonActionClicked(person);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AttendeesViewModel viewModel = getViewModel();
        String eventId = requireArguments().getString("event_id");
        // This throws if the arguments lack "event_id", so a fragment built without newInstance
        // fails at attach time rather than loading without an event.
        Intrinsics.checkNotNull(eventId);
        viewModel.setEventId(eventId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is cleared after the base class has torn down the view. clearViewCache checks
        // for null first, so a cache that was never created is fine.
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        Context context = view.getContext();
        view.setBackgroundColor(ViewUtils.getColorCompat(context, R.color.theme_background));
    }
}
