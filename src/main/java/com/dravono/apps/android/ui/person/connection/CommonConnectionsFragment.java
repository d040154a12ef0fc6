/*
 * Shows a list of people through the shared list base class, with a PeopleAdapter whose row
 * callbacks come back to this fragment. Navigation arguments are read once in onAttach. The user
 * id goes to the view model, and the arguments are kept for later, so attach must happen before a
 * carousel can be opened. Opening a carousel starts PeopleCarouselActivity with the tapped list,
 * the chosen position and the event id taken from those arguments.
 */
package com.dravono.apps.android.ui.person.connection;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.ui.person.PeopleCarouselActivity;
import com.dravono.apps.core.ui.base.list.BaseListFragment;
import com.dravono.apps.core.ui.base.list.ListViewState;
import com.dravono.apps.core.ui.model.Person;

import shared.ui.core.app.features.sections.people.PeopleAdapter;
import shared.ui.core.app.features.sections.people.PeopleListItem;
import com.dravono.apps.core.ui.model.PeopleType;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CommonConnectionsFragment
        extends BaseListFragment<PeopleListItem, ListViewState<PeopleListItem>, CommonConnectionsViewModel>
        implements PeopleAdapter.Callbacks {

    /**
     * Built with this fragment as its listener, so row taps reach onPeopleTypeSelected,
     * onPersonClicked and openCarousel here.
     */
    private final PeopleAdapter peopleAdapter = new PeopleAdapter(this);

    /**
     * Assigned only in onAttach; if it is still null when openPeopleCarousel runs, the
     * uninitialized-property exception is thrown.
     */
    private CommonConnectionsFragmentArgs navArgs;


    private HashMap findViewCache;

    /**
     * The four label getters return resource ids held in the final fields at the end of the class.
     */
    @Override
    public int getTryAgainRes() {
        return tryAgainStringRes;
    }

    @Override
    public int getErrorTitleRes() {
        return fetchErrorStringRes;
    }

    @Override
    public int getEmptyMessageRes() {
        return emptyStringRes;
    }

    @Override
    public int getEmptyTitleRes() {
        return noResultsStringRes;
    }

    @Override
    public CommonConnectionsViewModel createViewModel() {
        // Scoped to this fragment with the base class factory, so the same view model instance
        // comes back after a configuration change while the fragment lives.
        ViewModel viewModel = new ViewModelProvider(this, this.getViewModelFactory()).get(CommonConnectionsViewModel.class);

        Intrinsics.checkNotNullExpressionValue(viewModel, "ViewModelProvider(this, …onsViewModel::class.java]");
        return (CommonConnectionsViewModel)viewModel;
    }

    @Override
    protected PeopleAdapter getAdapter() {
        return this.peopleAdapter;
    }

    @Override
    public void onPeopleTypeSelected(PeopleType peopleType) {
        Intrinsics.checkNotNullParameter(peopleType, "peopleType");
        // Has no behaviour of its own and forwards to the interface's default body, passing this
        // fragment as the listener.
        PeopleAdapter.Callbacks.super.onPeopleTypeSelected(peopleType);
    }

    @Override
    public void onPersonClicked(Person person) {
        Intrinsics.checkNotNullParameter(person, "person");
        PeopleAdapter.Callbacks.super.onPersonClicked(person);
    }

    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    public void clearViewCache() {
        if (this.findViewCache != null) {
            this.findViewCache.clear();
        }

    }

    @Override
    public void openCarousel(
        Person person,
        List<? extends Person> people,
        int selectedIndex
    ) {
        Intrinsics.checkNotNullParameter(person, "person");
        Intrinsics.checkNotNullParameter(people, "people");


        PeopleCarouselActivity.Companion carousel = PeopleCarouselActivity.Companion;
        Context context = this.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        // The launch fails with the uninitialized-property exception, before any intent is built,
        // if onAttach never stored the arguments.
        CommonConnectionsFragmentArgs args = this.navArgs;
        if (args == null) {
            Intrinsics.throwUninitializedPropertyAccessException("args");
        }

        // The whole list and the index are passed together, so the carousel can open on the tapped
        // person, for example index 2 of a five-person list.
        this.startActivity(carousel.newIntent(context, (List<Person>) people, selectedIndex, args.getEventId()));
    }

    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // Both a missing bundle and a null result from fromBundle fall through to the
        // IllegalArgumentException below, so this fragment cannot be attached without navigation
        // arguments.
        Bundle arguments = getArguments();
        if (arguments!=null) {
            CommonConnectionsFragmentArgs arg = CommonConnectionsFragmentArgs.fromBundle(arguments);
            if (arg!=null){
                this.navArgs = arg;
                CommonConnectionsViewModel vm = getViewModel();
                CommonConnectionsFragmentArgs args = this.navArgs;
                if (args == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("args");
                }

                // The user id reaches the view model's init at attach time, before any view exists.
                String userId = args.getUserId();
                Intrinsics.checkNotNullExpressionValue(userId, "args.userId");
                vm.init(userId);
                return;
            }
        }

        throw new IllegalArgumentException("Args not passed ");
    }

    private final int noResultsStringRes = R.string.common_no_results;

    private final int emptyStringRes = R.string.__empty_string;

    private final int fetchErrorStringRes = R.string.common_fetch_error;

    private final int tryAgainStringRes = R.string.common_try_again;
}
