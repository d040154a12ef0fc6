/*
 * Shows a list of people for one event, with sorting, a visibility toggle, a my-visits shortcut
 * and navigation to search criteria or online people. Arguments written by
 * Companion.createArguments are read back lazily under the same keys, and onAttach hands the event
 * id, view id and filter communicator to the view model before anything else uses it. The view
 * model emits PeopleListState into renderState, which updates the menu-related flags, shows any message
 * as a toast and pushes the view model's items into the adapter. Menu state is recomputed in
 * onPrepareOptionsMenu from those flags and the view model, and user choices flow back as view
 * model updates, sort callbacks or navigation actions.
 */
package com.dravono.apps.android.ui.person.list.list;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.FragmentKt;
import androidx.recyclerview.widget.RecyclerView;

import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.ui.filter.FilterCommunicator;
import com.dravono.apps.android.ui.myvisit.MyVisitsActivity;
import com.dravono.apps.android.ui.myvisit.MyVisitsConfig;
import com.dravono.apps.android.ui.person.PeopleCarouselActivity;
import com.dravono.apps.android.ui.person.list.sort.SortDialogFragment;
import com.dravono.apps.android.ui.person.list.sort.SortType;
import com.dravono.apps.core.data.PreferencesManager;
import com.dravono.apps.core.data.db.room.model.event.MyVisitTabType;
import com.dravono.apps.core.ui.base.list.BaseListFragment;
import com.dravono.apps.core.ui.base.recycler.decoration.AdapterItemDecoration;
import com.dravono.apps.core.ui.model.Person;
import com.dravono.apps.core.ui.utils.ViewUtils;
import shared.ui.core.app.features.sections.people.PeopleAdapter;
import shared.ui.core.app.features.sections.people.PeopleListItem;
import com.dravono.apps.core.ui.model.PeopleType;
import com.dravono.apps.core.ui.theme.coloring.Coloring;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PeopleListFragment extends BaseListFragment<PeopleListItem, PeopleListState, PeopleListViewModel> implements PeopleAdapter.Callbacks, SortDialogFragment.SortCallbacks {
    public static final Companion Companion = new Companion();
    /**
     * Mirrors the last rendered state; changing it invalidates the options menu so item visibility
     * is recomputed.
     */
    private boolean myVisitsEnabled;
    /**
     * Last visibility value seen in render; used to check the menu item and to compute the inverse
     * sent by toggleVisibility.
     */
    private boolean visibilityChecked;
    private MenuItem menuMyVisit;
    /**
     * Must be assigned before onAttach finishes its view model setup; onAttach throws if it is
     * still null.
     */
    public FilterCommunicator filterCommunicator;
    /**
     * Must be assigned before the first render; renderState throws if it is still null.
     */
    public PreferencesManager preferenceManager;
    private final PeopleAdapter adapter = new PeopleAdapter(this);
    /**
     * Each lazy reads a required string argument the first time it is needed and throws if that
     * key is absent.
     */
    private final Lazy eventIdLazy = LazyKt.lazy(new EventIdLoader());
    private final Lazy labelLazy = LazyKt.lazy(new LabelLoader());
    private final Lazy eventNameLazy = LazyKt.lazy(new EventNameLoader());
    private final int noResultsMessage = R.string.common_no_results;
    private final int emptyExplainMessage = R.string.empty_view_explain_no_results;
    private final int fetchErrorMessage = R.string.common_fetch_error;
    private final int networkErrorMessage = R.string.error_network_generic_message;
    /**
     * Holds the dialog created by the latest openSortDialog, or the one the framework made again,
     * so the sort callbacks can dismiss it; a callback arriving before any dialog was opened throws.
     */
    public SortDialogFragment sortFragment;
    /**
     * View-id cache emptied in onDestroyView; its lookup counterpart is declared by the base
     * class.
     */
    private HashMap viewCache;

    private final void toggleVisibility() {
        PeopleListViewModel viewModel = getViewModel();
        String eventId = getEventId();
        Intrinsics.checkNotNullExpressionValue(eventId, "eventId");
        // Sends the opposite of the last rendered value, so the checkbox state only changes once
        // the view model renders the new state back.
        viewModel.updateVisibility(eventId, !this.visibilityChecked);
    }

    private final String getEventId() {
        return (String) this.eventIdLazy.getValue();
    }

    private final String getEventName() {
        return (String) this.eventNameLazy.getValue();
    }

    /**
     * Does nothing when the fragment has no context; otherwise opens the carousel at the selected
     * person's position.
     */
    private final void openPersonCarousel(Person person, List<? extends Person> list) {
        Context context = getContext();
        if (context != null) {
            Intrinsics.checkNotNullExpressionValue(context, "context ?: return");
            // Linear search by id; for ids [a, b, c] and a selected b the index is 1, and a person
            // not in the list yields -1, which is still passed on to the carousel.
            Iterator<? extends Person> iterator = list.iterator();
            int position = 0;
            while (true) {
                if (!iterator.hasNext()) {
                    position = -1;
                    break;
                } else if (Intrinsics.areEqual(iterator.next().getId(), person.getId())) {
                    break;
                } else {
                    position++;
                }
            }
            startActivity(PeopleCarouselActivity.newIntent(context, (List<Person>) list, position, getEventId()));
        }
    }

    private final void openSearchCriteria() {
        PeopleFragmentDirections.ActionSearchCriteria actionSearchCriteria = PeopleFragmentDirections.actionSearchCriteria(getEventId());
        Intrinsics.checkNotNullExpressionValue(actionSearchCriteria, "PeopleFragmentDirections\u2026onSearchCriteria(eventId)");
        FragmentKt.findNavController(this).navigate(actionSearchCriteria);
    }

    private final void onFirstLaunch() {
        this.preferenceManager.setAlreadyLaunchedAttendees(true);
        FragmentKt.findNavController(this).navigate(R.id.actionPeopleHelp, new PeopleHelpFragmentArgs((String) this.labelLazy.getValue()).toBundle());
    }

    /**
     * Returns silently when the view model has no my-visits configuration or the fragment is
     * detached.
     */
    private final void openMyVisits() {
        MyVisitsConfig myVisitsConfig = getViewModel().getMyVisitsConfig();
        if (myVisitsConfig != null) {
            Context context = getContext();
            if (context != null) {
                Intrinsics.checkNotNullExpressionValue(context, "context ?: return");
                // Prefers the event name currently held by the view model's event data and falls
                // back to the name passed in the arguments.
                String value = getViewModel().getEventLiveData().getValue();
                if (value == null) {
                    value = getEventName();
                    Intrinsics.checkNotNullExpressionValue(value, "eventName");
                }
                MyVisitsActivity.Companion companion = MyVisitsActivity.Companion;
                String eventId = getEventId();
                Intrinsics.checkNotNullExpressionValue(eventId, "eventId");
                startActivity(companion.createIntent(context, eventId, value, myVisitsConfig, MyVisitTabType.PEOPLE));
            }
        }
    }

    private final void openSortDialog() {
        // A new dialog is created on each call, seeded with the current sort type and the event's
        // sort settings, and replaces any earlier reference.
        this.sortFragment = SortDialogFragment.factory.create(this, getViewModel().getSortType(), getViewModel().getEventLiveData().getSort());
        SortDialogFragment sortDialogFragment = this.sortFragment;
        if (sortDialogFragment != null) {
            // The dialog is shown on the child fragment manager, so it is tied to this fragment's
            // lifecycle.
            sortDialogFragment.show(getChildFragmentManager(), (String) null);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("sortFragment");
            throw null;
        }
    }

    private final void openOnlinePeople() {
        // Carries the view model's view id as well as the event id; ActionOnlinePeople throws if
        // either is null.
        PeopleFragmentDirections.ActionOnlinePeople actionOnlinePeople = PeopleFragmentDirections.actionOnlinePeople(getEventId(), getViewModel().getViewId());
        Intrinsics.checkNotNullExpressionValue(actionOnlinePeople, "PeopleFragmentDirections\u2026ventId, viewModel.viewId)");
        FragmentKt.findNavController(this).navigate(actionOnlinePeople);
    }

    private final void setMyVisitsEnabled(boolean z) {
        // Skipping unchanged values avoids rebuilding the menu on every render.
        if (this.myVisitsEnabled == z) {
            return;
        }
        this.myVisitsEnabled = z;
        Activity lifecycleActivity = getActivity();
        if (lifecycleActivity != null) {
            // Causes onPrepareOptionsMenu to run again so the my-visits item reflects the new
            // flag.
            lifecycleActivity.invalidateOptionsMenu();
        }
    }

    @Override
    public int getErrorMessageRes() {
        return this.networkErrorMessage;
    }

    @Override
    public int getErrorTitleRes() {
        return this.fetchErrorMessage;
    }

    @Override
    public int getEmptyMessageRes() {
        return this.emptyExplainMessage;
    }

    @Override
    public int getEmptyTitleRes() {
        return this.noResultsMessage;
    }

    @Override
    public void onSortByName(boolean z) {
        getViewModel().setSortType(SortType.LAST_NAME);
        // Each sort choice sets the type, reloads the list and then closes the dialog; the three
        // sort callbacks differ only in the SortType used.
        getViewModel().refresh();
        SortDialogFragment sortDialogFragment = this.sortFragment;
        if (sortDialogFragment != null) {
            sortDialogFragment.dismiss();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("sortFragment");
            throw null;
        }
    }

    @Override
    public PeopleListViewModel createViewModel() {
        // Scoped to this fragment, so the view model survives configuration changes but not the
        // fragment's removal.
        ViewModel viewModel = new ViewModelProvider(this, getViewModelFactory()).get(PeopleListViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewModel, "ViewModelProvider(this, \u2026istViewModel::class.java]");
        return (PeopleListViewModel) viewModel;
    }

    @Override
    protected PeopleAdapter getAdapter() {
        return this.adapter;
    }

    @Override
    public void onSortByDefault() {
        getViewModel().setSortType(SortType.DEFAULT);
        getViewModel().refresh();
        SortDialogFragment sortDialogFragment = this.sortFragment;
        if (sortDialogFragment != null) {
            sortDialogFragment.dismiss();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("sortFragment");
            throw null;
        }
    }

    @Override
    public void openCarousel(Person person, List<? extends Person> people, int position) {
        Intrinsics.checkNotNullParameter(person, "person");
        Intrinsics.checkNotNullParameter(people, "people");
        openPersonCarousel(person, people);
    }

    @Override
    public void renderState(PeopleListState state) {
        Intrinsics.checkNotNullParameter(state, "state");
        // super handles the shared list states first; the steps below only add this screen's
        // extras.
        super.renderState(state);
        setMyVisitsEnabled(state.isMyVisitsEnabled());
        this.visibilityChecked = state.isVisibilityChecked();
        boolean isFirstLaunch = true;
        // A null or empty message means nothing to show; any other text is shown once as a toast
        // for this state.
        boolean hasNoMessage = state.getMessage() == null || state.getMessage().length() == 0;
        if (!hasNoMessage) {
            Context context = getContext();
            if (context != null) {
                ViewUtils.showToast(context, state.getMessage());
            }
        }
        PreferencesManager preferencesManager = this.preferenceManager;
        if (preferencesManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preferenceManager");
            throw null;
        }
        // The first-launch step runs only when attendees were not launched before and my visits is
        // enabled.
        if (preferencesManager.getAlreadyLaunchedAttendees() || !this.myVisitsEnabled) {
            isFirstLaunch = false;
        }
        if (isFirstLaunch) {
            onFirstLaunch();
        }
        // Items are read from the view model rather than the state, so the adapter always
        // receives the view model's current list.
        getAdapter().setItems(getViewModel().getItems());
        getAdapter().setPeopleTypes(getViewModel().getPeopleTypes());
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onSortByDate(boolean z) {
        getViewModel().setSortType(SortType.CREATED_AT);
        getViewModel().refresh();
        SortDialogFragment sortDialogFragment = this.sortFragment;
        if (sortDialogFragment != null) {
            sortDialogFragment.dismiss();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("sortFragment");
            throw null;
        }
    }

    @Override
    public void onPeopleTypeSelected(PeopleType peopleType) {
        Intrinsics.checkNotNullParameter(peopleType, "peopleType");
        // ONLINE opens the online people screen; every other people type opens the search criteria
        // screen.
        switch (peopleType) {
            case ONLINE:
                openOnlinePeople();
                return;
            default:
                openSearchCriteria();
                return;
        }
    }

    @Override
    public void onPersonClicked(Person person) {
        Intrinsics.checkNotNullParameter(person, "person");
        // Delegates to the listener interface's default behaviour.
        PeopleAdapter.Callbacks.super.onPersonClicked(person);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        if (childFragment instanceof SortDialogFragment) {
            this.sortFragment = (SortDialogFragment) childFragment;
        }
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // The view model is configured here, before any view exists, so it already knows the event
        // and view ids when the view is created and rendering starts.
        PeopleListViewModel viewModel = getViewModel();
        String eventId = getEventId();
        Intrinsics.checkNotNullExpressionValue(eventId, "eventId");
        // "view_id" is the key written by createArguments; a missing value throws here rather than
        // later.
        String viewId = requireArguments().getString("view_id");
        Intrinsics.checkNotNull(viewId);
        Intrinsics.checkNotNullExpressionValue(viewId, "requireArguments().getString(KEY_VIEW_ID)!!");
        FilterCommunicator filterCommunicator = this.filterCommunicator;
        if (filterCommunicator != null) {
            viewModel.init(eventId, viewId, filterCommunicator);
            PeopleListViewModel viewModel2 = getViewModel();
            String eventId2 = getEventId();
            Intrinsics.checkNotNullExpressionValue(eventId2, "eventId");
            String eventName = getEventName();
            Intrinsics.checkNotNullExpressionValue(eventName, "eventName");
            viewModel2.setEventInfo(eventId2, eventName);
            // Enabled only after the view model is set up, since preparing the menu queries the
            // view model.
            setHasOptionsMenu(true);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("filterCommunicator");
        throw null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        super.onCreateOptionsMenu(menu, inflater);
        // This screen's items are added on top of whatever the superclass inflated.
        inflater.inflate(R.menu.menu_fragment_attendees_list, menu);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // Each handled item returns true to mark the click consumed; unknown ids go to the
        // superclass.
        switch (item.getItemId()) {
            case R.id.actionEditSearchCriteria:
                openSearchCriteria();
                return true;
            case R.id.actionEditVisibilityCheckbox:
                toggleVisibility();
                return true;
            case R.id.actionMyVisit:
                openMyVisits();
                return true;
            case R.id.actionSort:
                openSortDialog();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        super.onPrepareOptionsMenu(menu);
        // The search criteria item is always hidden here, though its click is still handled if it
        // is shown elsewhere.
        MenuItem findItem = menu.findItem(R.id.actionEditSearchCriteria);
        if (findItem != null) {
            findItem.setVisible(false);
        }
        MenuItem findItem2 = menu.findItem(R.id.actionMyVisit);
        // The menu inflated above must contain actionMyVisit; a null result throws.
        Intrinsics.checkNotNullExpressionValue(findItem2, "menu.findItem(R.id.actionMyVisit)");
        this.menuMyVisit = findItem2;
        MenuItem menuItem = this.menuMyVisit;
        if (menuItem != null) {
            // The my-visits item is shown only when the view model has a configuration to open.
            menuItem.setVisible(getViewModel().getMyVisitsConfig() != null);
            MenuItem findItem3 = menu.findItem(R.id.actionEditVisibilityCheckbox);
            if (findItem3 != null) {
                // Shown only when toggling is allowed and attendees are currently visible.
                findItem3.setVisible(getViewModel().canToggleVisibility() && getViewModel().isAttendeesVisible());
                // Tints the checkbox action view in the current theme color; any action view that
                // is not an AppCompatCheckBox is left untinted.
                ColorStateList createColorStateList = ViewUtils.toColorStateList(getColoring().getPrimaryColor());
                findItem3.setChecked(this.visibilityChecked);
                View actionView = findItem3.getActionView();
                if (!(actionView instanceof AppCompatCheckBox)) {
                    actionView = null;
                }
                CheckBox checkBox2 = (AppCompatCheckBox) actionView;
                if (checkBox2 != null) {
                    checkBox2.setButtonTintList(createColorStateList);
                }
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("menuMyVisit");
            throw null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // Sets the theme background on the root before the list is configured.
        view.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.theme_background));
        RecyclerView recyclerView = getRecyclerView();
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "view.context");
        PeopleAdapter adapter = getAdapter();
        // The layout manager and the item decoration both receive the adapter.
        recyclerView.setLayoutManager(new PeopleLayoutManager(context, adapter));
        getRecyclerView().addItemDecoration(new AdapterItemDecoration(getAdapter()));
        // Adds a scroll listener built with this fragment.
        getRecyclerView().addOnScrollListener(new ScrollListener(0, this));
    }

    @Override
    protected void applyColoring(Coloring coloring) {
        Intrinsics.checkNotNullParameter(coloring, "coloring");
        super.applyColoring(coloring);
        // Colors the top bar and title only when the view and those ids exist; a missing view or
        // id is skipped without error.
        View view = getView();
        if (view != null) {
            View findViewById = view.findViewById(R.id.topBar);
            if (findViewById != null) {
                findViewById.setBackgroundColor(coloring.getPrimaryColor());
            }
            TextView textView = (TextView) view.findViewById(R.id.titleText);
            if (textView != null) {
                textView.setTextColor(coloring.getPrimaryColor());
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Keys here must match the ones read by the loaders below and by onAttach; "color" is
         * stored as a boxed Integer.
         */
        public final Bundle createArguments(String viewId, String eventId, String eventName, String label, int color) {
            Intrinsics.checkNotNullParameter(viewId, "viewId");
            Intrinsics.checkNotNullParameter(eventId, "eventId");
            Intrinsics.checkNotNullParameter(eventName, "eventName");
            Intrinsics.checkNotNullParameter(label, "label");
            return BundleKt.bundleOf(TuplesKt.to("view_id", viewId), TuplesKt.to("event_id", eventId), TuplesKt.to("label", label), TuplesKt.to("event_name", eventName), TuplesKt.to("color", Integer.valueOf(color)));
        }

        /**
         * Attaches the arguments before returning, so the lazy loaders always find their keys when
         * the fragment comes from this factory.
         */
        public final PeopleListFragment newInstance(String viewId, String eventId, String eventName, String label, int color) {
            Intrinsics.checkNotNullParameter(viewId, "viewId");
            Intrinsics.checkNotNullParameter(eventId, "eventId");
            Intrinsics.checkNotNullParameter(eventName, "eventName");
            Intrinsics.checkNotNullParameter(label, "label");
            PeopleListFragment peopleListFragment = new PeopleListFragment();
            peopleListFragment.setArguments(createArguments(viewId, eventId, eventName, label, color));
            return peopleListFragment;
        }
    }

    final class LabelLoader extends Lambda<String> implements Function0<String> {
        LabelLoader() {
            super(0);
        }

        @Override
        public final String invoke() {
            // Read only on first access through labelLazy; throws if the key was not supplied.
            String string = PeopleListFragment.this.requireArguments().getString("label");
            Intrinsics.checkNotNull(string);
            return string;
        }
    }

    final class EventIdLoader extends Lambda<String> implements Function0<String> {
        EventIdLoader() {
            super(0);
        }

        @Override
        public final String invoke() {
            // Backs getEventId; the value is used in onAttach, so a missing "event_id" fails at
            // attach time.
            String string = PeopleListFragment.this.requireArguments().getString("event_id");
            Intrinsics.checkNotNull(string);
            return string;
        }
    }

    final class EventNameLoader extends Lambda<String> implements Function0<String> {
        EventNameLoader() {
            super(0);
        }

        @Override
        public final String invoke() {
            // Backs getEventName, used both for the view model's event info and as the my-visits
            // fallback name.
            String string = PeopleListFragment.this.requireArguments().getString("event_name");
            Intrinsics.checkNotNull(string);
            return string;
        }
    }
}
