/*
 * Shows the people attached to one exhibitor in a list driven by a MembersPresenter, with fixed
 * string resources for the empty and error states. When attached, it reads its navigation
 * arguments from the fragment's bundle and passes the exhibitor and event ids to the view model.
 * Without those arguments it throws instead of showing a list. Tapping a person opens a people
 * carousel over the whole list, starting at the tapped index. The other presenter callbacks fall
 * back to the listener interface's default behaviour.
 */
package com.dravono.apps.android.ui.exhibitor.members;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.ui.person.PeopleCarouselActivity;
import com.dravono.apps.core.ui.base.list.BaseListFragment;
import com.dravono.apps.core.ui.base.list.ListViewState;
import com.dravono.apps.core.ui.model.Person;

import app.ui.common.adapter.people.list.members.MembersListState;
import app.ui.common.adapter.people.list.members.MembersPresenter;
import com.dravono.apps.core.ui.model.PeopleType;

import java.util.HashMap;
import java.util.List;

public final class ExhibitorMembersFragment extends BaseListFragment<MembersListState, ListViewState<MembersListState>, ExhibitorMembersViewModel> implements MembersPresenter.Listener {
    private HashMap viewCache;
    private ExhibitorMembersFragmentArgs args;
    /**
     * The adapter gets this fragment as its listener, so person and type clicks come back here.
     * The same instance lives as long as the fragment and is what getAdapter returns.
     */
    private final MembersPresenter adapter = new MembersPresenter(this);
    private final int noResultsTitleRes;
    private final int noResultsMessageRes;
    private final int errorTitleRes;
    private final int errorMessageRes;

    /**
     * These ids are set once and only read back through the four getters below, which override the
     * base fragment's hooks.
     */
    public ExhibitorMembersFragment() {
        this.noResultsTitleRes = R.string.common_no_results;
        this.noResultsMessageRes = R.string.exhibitor_members_no_results_message;
        this.errorTitleRes = R.string.common_fetch_error;
        this.errorMessageRes = R.string.exhibitor_members_error_message;
    }

    @Override
    public int getErrorMessageRes() {
        return this.errorMessageRes;
    }

    @Override
    public int getErrorTitleRes() {
        return this.errorTitleRes;
    }

    @Override
    public int getEmptyMessageRes() {
        return this.noResultsMessageRes;
    }

    @Override
    public int getEmptyTitleRes() {
        return this.noResultsTitleRes;
    }

    @Override
    public ExhibitorMembersViewModel createViewModel() {
        // ViewModelProvider returns the instance already stored for this fragment if one exists,
        // so init in onAttach may run again on an existing view model.
        return new ViewModelProvider(this, getViewModelFactory()).get(ExhibitorMembersViewModel.class);
    }

    @Override
    protected MembersPresenter getAdapter() {
        return this.adapter;
    }

    @Override
    public void onPersonClicked(Person person, List<? extends Person> people, int startSelectedPosition) {
        PeopleCarouselActivity.Companion companion = PeopleCarouselActivity.Companion;
        Context requireContext = requireContext();
        // The whole list and the start index go to the carousel so it can page from the tapped
        // person. The event id comes from the view model, which received it in onAttach.
        startActivity(companion.newIntent(requireContext, (List<Person>) people, startSelectedPosition, getViewModel().getEventId()));
    }

    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onPeopleTypeClicked(PeopleType peopleType) {
        // No handling of its own; the interface default decides what a type click does.
        MembersPresenter.Listener.super.onPeopleTypeClicked(peopleType);
    }

    @Override
    public void onPersonActionClicked(Person person) {
        MembersPresenter.Listener.super.onPersonActionClicked(person);
    }

    @Override
    public void onAttach(Context context) {
        // super runs first so the base fragment is attached before getViewModel is used.
        super.onAttach(context);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A null from fromBundle falls through to the exception below, just like a missing
            // bundle.
            ExhibitorMembersFragmentArgs exhibitorMembersFragmentArgs = ExhibitorMembersFragmentArgs.fromBundle(arguments);
            if (exhibitorMembersFragmentArgs != null) {
                this.args = exhibitorMembersFragmentArgs;
                ExhibitorMembersViewModel viewModel = getViewModel();
                String exhibitorId = this.args.getExhibitorId();
                String eventId = this.args.getEventId();
                viewModel.init(exhibitorId, eventId);
                return;
            }
        }
        // Reached only when neither the bundle nor the parsed arguments were available, so the
        // fragment never runs with an uninitialised view model.
        throw new IllegalArgumentException("Args not passed ");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is cleared after the base teardown, and clearViewCache tolerates a cache that
        // was never created.
        clearViewCache();
    }
}
