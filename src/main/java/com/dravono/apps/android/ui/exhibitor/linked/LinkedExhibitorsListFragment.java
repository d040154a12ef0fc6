/*
 * Shows the exhibitors linked to one exhibitor, with BaseListFragment driving the list and its empty
 * and error views from the view model's ListViewState. The exhibitor id comes from the fragment
 * arguments, which ArgsLazy parses once. onAttach hands that id to the view model along with the
 * filter communicator, so both must exist before attach finishes. Every state update also sets the
 * action bar title, taken either from the last exhibitor row or from the name in the arguments.
 * Tapping a row turns all rows into detail items and opens ExhibitorsActivity at the tapped index,
 * and tapping a favorite asks the view model to toggle it.
 */
package com.dravono.apps.android.ui.exhibitor.linked;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.ui.exhibitor.ExhibitorFragmentFactory;
import com.dravono.apps.android.ui.exhibitor.ExhibitorsActivity;
import com.dravono.apps.android.ui.exhibitor.details.ExhibitorFragmentItem;
import com.dravono.apps.android.ui.exhibitor.details.model.InfoSection;
import com.dravono.apps.android.ui.filter.FilterCommunicator;
import com.dravono.apps.android.ui.filter.FilterViewModel;
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorAdapter;
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorHeaderItem;
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem;
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorListItem;
import com.dravono.apps.core.ui.base.list.BaseListFragment;
import com.dravono.apps.core.ui.base.list.ListViewState;
import com.dravono.apps.core.ui.base.recycler.decoration.AdapterItemDecoration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LinkedExhibitorsListFragment
        extends BaseListFragment<ExhibitorListItem, ListViewState<ExhibitorListItem>, LinkedExhibitorsListViewModel>
        implements ExhibitorAdapter.Listener {

    /**
     * Must be assigned before onAttach runs; onAttach throws an
     * UninitializedPropertyAccessException if it is still null.
     */
    public FilterCommunicator filterCommunicator;
    /**
     * May stay null; clearViewCache checks for that before clearing.
     */
    private HashMap viewCache;
    /**
     * The first getValue runs ArgsLazy, which needs a non-null arguments bundle; later reads reuse
     * the parsed value.
     */
    private final Lazy args = LazyKt.lazy(new ArgsLazy());

    /**
     * The fragment is passed as the listener, so row taps and favorite taps come back to
     * onExhibitorClicked and onFavoriteClicked.
     */
    private final ExhibitorAdapter adapter = new ExhibitorAdapter(this);
    /**
     * These four resource ids are only handed out through the overriding getters below.
     */
    private final int noResultsRes = R.string.common_no_results;
    private final int emptyExplainRes = R.string.empty_view_explain_no_results;
    private final int fetchErrorRes = R.string.common_fetch_error;
    private final int networkErrorRes = R.string.error_network_generic_message;


    /**
     * The adapter position is used unchanged as the start index, so it has to index into
     * allExhibitors; buildExhibitorFactory keeps both order and size, so the same index then
     * points at the tapped exhibitor's detail item.
     */
    @Override
    public void onExhibitorClicked(ExhibitorItem exhibitor, List<ExhibitorItem> allExhibitors, int position) {
        Intrinsics.checkNotNullParameter(exhibitor, "exhibitor");
        Intrinsics.checkNotNullParameter(allExhibitors, "allExhibitors");
        ExhibitorFragmentFactory factory = this.buildExhibitorFactory(allExhibitors);
        this.openExhibitorsActivity(factory, position);
    }

    /**
     * Maps each exhibitor, in order, to one detail item, so item i of the result belongs to
     * exhibitor i of the input; an empty input gives a factory with an empty list.
     */
    private final ExhibitorFragmentFactory buildExhibitorFactory(List<ExhibitorItem> exhibitors) {
        // Presized to the list's size; collectionSizeOrDefault falls back to 10 only when the
        // argument is not a Collection.
        ArrayList<ExhibitorFragmentItem> detailItems =
                new ArrayList<>(CollectionsKt.collectionSizeOrDefault(exhibitors, 10));

        for (ExhibitorItem exhibitor : exhibitors) {
            String id = exhibitor.getId();
            String eventId = exhibitor.getEventId();
            String name = exhibitor.getName();
            String image = exhibitor.getImage();
            // The list row's subtitle fills the job title slot and its location fills the company
            // slot of the info section.
            String jobTitle = exhibitor.getSubtitle();
            String company = exhibitor.getLocation();
            boolean isFavorite = exhibitor.isFavorite();
            // Only name, image, job title, company and favorite flag are filled; the remaining
            // section fields are left null or false.
            InfoSection section = new InfoSection(name, image, jobTitle, company, isFavorite);
            detailItems.add(new ExhibitorFragmentItem(id, eventId, section));
        }

        return new ExhibitorFragmentFactory(detailItems);
    }

    /**
     * The first caller, which is onAttach or renderState, triggers the bundle parse, and that
     * parse fails if there are no arguments.
     */
    private LinkedExhibitorsArgs getArgs() {
        return (LinkedExhibitorsArgs) this.args.getValue();
    }

    /**
     * When the fragment is not attached, getContext returns null and the tap is dropped without
     * starting anything.
     */
    private final void openExhibitorsActivity(ExhibitorFragmentFactory factory, int position) {
        Context context = this.getContext();
        if (context != null) {
            Intrinsics.checkNotNullExpressionValue(context, "context ?: return");
            ExhibitorsActivity.Companion companion = ExhibitorsActivity.Companion;
            // The intent carries the factory, the start position and the screen's primary colour.
            Intent exhibitorsIntent = companion.newIntent(context, companion.createBundle(factory, position),
                                                        this.getColoring().getPrimaryColor());
            this.startActivity(exhibitorsIntent);
        }
    }

    @Override
    public int getErrorMessageRes() {
        return this.networkErrorRes;
    }

    @Override
    public int getErrorTitleRes() {
        return this.fetchErrorRes;
    }

    @Override
    public int getEmptyMessageRes() {
        return this.emptyExplainRes;
    }

    @Override
    public int getEmptyTitleRes() {
        return this.noResultsRes;
    }

    /**
     * The view model is scoped to this fragment, so it is reused as long as the fragment's store
     * lives.
     */
    @Override
    public LinkedExhibitorsListViewModel createViewModel() {
        ViewModel viewModel = ViewModelProviders.of(this, this.getViewModelFactory()).get(LinkedExhibitorsListViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewModel, "ViewModelProviders.of(th…istViewModel::class.java]");
        return (LinkedExhibitorsListViewModel) viewModel;
    }

    @Override
    public void onFavoriteClicked(ExhibitorItem exhibitor, boolean isFavorite) {
        Intrinsics.checkNotNullParameter(exhibitor, "exhibitor");
        this.getViewModel().toggleFavorite(exhibitor);
    }

    @Override
    protected ExhibitorAdapter getAdapter() {
        return this.adapter;
    }

    /**
     * super runs first so the list, empty and error handling is done before the title is chosen.
     * Example: items [A, B] with no header rows give B's title, and items that contain any
     * ExhibitorHeaderItem use the name from the arguments. An empty list also uses that name.
     */
    @Override
    public void renderState(ListViewState<ExhibitorListItem> state) {
        Intrinsics.checkNotNullParameter(state, "state");
        super.renderState(state);
        // Headers are gathered only to check whether any exist.
        List headerItems = new ArrayList();
        for (Object item : state.getItems()) {
            if (item instanceof ExhibitorHeaderItem) {
                headerItems.add(item);
            }
        }

        // Without headers, the title comes from the last listed exhibitor
        if (headerItems.isEmpty()) {
            Collection exhibitorItems = new ArrayList();
            for (Object item : state.getItems()) {
                if (item instanceof ExhibitorItem) {
                    exhibitorItems.add(item);
                }
            }

            // This branch always returns, so when exhibitor rows exist without headers the
            // argument name is never used. If there is no AppCompatActivity or no action bar, the
            // title is simply left as it was.
            if (!exhibitorItems.isEmpty()) {
                FragmentActivity activity = this.getActivity();
                AppCompatActivity appCompatActivity =
                        activity instanceof AppCompatActivity ? (AppCompatActivity) activity : null;
                if (appCompatActivity != null) {
                    ActionBar actionBar = appCompatActivity.getSupportActionBar();
                    if (actionBar != null) {
                        // The rows are gathered again with their element type so last() returns an
                        // ExhibitorItem; the check above keeps last() from meeting an empty list.
                        List<ExhibitorItem> titleItems = new ArrayList<>();
                        for (Object item : state.getItems()) {
                            if (item instanceof ExhibitorItem) {
                                titleItems.add((ExhibitorItem) item);
                            }
                        }

                        String title = CollectionsKt.last(titleItems).getName();
                        actionBar.setTitle(title);
                        return;
                    }
                }

                return;
            }
        }

        // Reached when header rows exist or when the list holds no exhibitor rows.
        FragmentActivity lifecycleActivity = this.getActivity();
        AppCompatActivity appCompatActivity =
                lifecycleActivity instanceof AppCompatActivity ? (AppCompatActivity) lifecycleActivity : null;
        ActionBar actionBar;
        if (appCompatActivity != null) {
            actionBar = appCompatActivity.getSupportActionBar();
        } else {
            actionBar = null;
        }

        if (actionBar != null) {
            LinkedExhibitorsArgs args = this.getArgs();
            Intrinsics.checkNotNullExpressionValue(args, "args");
            actionBar.setTitle(args.getName());
        }

    }

    /**
     * Does nothing while the cache map was never created.
     */
    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    /**
     * The steps run in order: super, then the filter communicator, then the exhibitor id. The same
     * view model is first used through its FilterViewModel type and then through
     * LinkedExhibitorsListViewModel.
     */
    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        FilterViewModel viewModel = this.getViewModel();
        FilterCommunicator communicator = this.filterCommunicator;
        if (communicator == null) {
            Intrinsics.throwUninitializedPropertyAccessException("filterCommunicator");
        }

        viewModel.setFilterCommunicator(communicator);
        LinkedExhibitorsListViewModel linkedViewModel = this.getViewModel();
        LinkedExhibitorsArgs args = this.getArgs();
        Intrinsics.checkNotNullExpressionValue(args, "args");
        // The arguments must carry a non-null exhibitor id, or the check on the next line fails
        // during attach.
        String exhibitorId = args.getExhibitorId();
        Intrinsics.checkNotNullExpressionValue(exhibitorId, "args.exhibitorId");
        linkedViewModel.setExhibitorId(exhibitorId);
    }

    /**
     * The cache is cleared after the view is torn down, so no views from the old hierarchy stay
     * referenced.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    /**
     * Turning off change animations makes a changed row, such as a toggled favorite, rebind in
     * place instead of cross-fading; other animators are left untouched.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        RecyclerView.ItemAnimator itemAnimator = this.getRecyclerView().getItemAnimator();
        SimpleItemAnimator simpleItemAnimator;
        if (itemAnimator instanceof SimpleItemAnimator) {
            simpleItemAnimator = (SimpleItemAnimator) itemAnimator;
        } else {
            simpleItemAnimator = null;
        }

        if (simpleItemAnimator != null) {
            simpleItemAnimator.setSupportsChangeAnimations(false);
        }

        this.getRecyclerView().addItemDecoration(new AdapterItemDecoration(this.getAdapter()));
    }

    /**
     * Arity 0 is passed to Lambda because invoke takes no parameters.
     */
    final class ArgsLazy extends Lambda<LinkedExhibitorsArgs> implements Function0<LinkedExhibitorsArgs> {
        ArgsLazy() {
            super(0);
        }

        @Override
        public final LinkedExhibitorsArgs invoke() {
            Bundle arguments = LinkedExhibitorsListFragment.this.getArguments();
            // Fails when the fragment was created without an arguments bundle.
            Intrinsics.checkNotNull(arguments);
            return LinkedExhibitorsArgs.fromBundle(arguments);
        }
    }
}
