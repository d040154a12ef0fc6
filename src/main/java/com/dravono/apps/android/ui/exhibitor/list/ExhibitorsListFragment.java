/*
 * Lists the exhibitors of one event view, with BaseListFragment managing the list state and this class
 * filling ExhibitorAdapter. Factory.newInstance writes the view id, event id, event name and color
 * into the arguments, and four Lazy fields each read one of them once. onAttach passes the event
 * id, view id and filter communicator to the view model's initialize. A row tap turns the
 * adapter's exhibitor rows into carousel items, finds the tapped one by id and navigates to the
 * carousel there. A favorite tap goes to the view model.
 */
package com.dravono.apps.android.ui.exhibitor.list;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.core.os.BundleKt;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavDirections;
import androidx.navigation.fragment.FragmentKt;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.ui.exhibitor.ExhibitorFragmentFactory;
import com.dravono.apps.android.ui.exhibitor.ExhibitorsCarouselFragmentArgs;
import com.dravono.apps.android.ui.exhibitor.details.ExhibitorFragmentItem;
import com.dravono.apps.android.ui.exhibitor.details.model.InfoSection;
import com.dravono.apps.android.ui.filter.FilterCommunicator;
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorAdapter;
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem;
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorListItem;
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorsLayoutManager;
import com.dravono.apps.core.ui.base.list.BaseListFragment;
import com.dravono.apps.core.ui.base.list.ListViewState;
import com.dravono.apps.core.ui.base.recycler.decoration.AdapterItemDecoration;
import com.dravono.apps.core.ui.utils.ViewUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.sequences.SequencesKt;

public final class ExhibitorsListFragment extends BaseListFragment<ExhibitorListItem, ListViewState<ExhibitorListItem>, ExhibitorsListViewModel>
        implements ExhibitorAdapter.Listener {

    /**
     * Must be assigned before onAttach runs; onAttach throws an
     * UninitializedPropertyAccessException if it is still null.
     */
    public FilterCommunicator filterCommunicator;
    private HashMap viewCache;
    /**
     * The fragment is passed as the listener, so taps come back to onExhibitorClicked and
     * onFavoriteClicked.
     */
    private final ExhibitorAdapter adapter = new ExhibitorAdapter(this);
    private final int noResultsRes;
    private final int emptyExplainRes;
    private final int fetchErrorRes;
    private final int networkErrorRes;
    /**
     * Each of these runs on its first getValue and reads the key that Factory.newInstance wrote
     * under the matching name.
     */
    private final Lazy colorArg;
    private final Lazy eventNameArg;
    private final Lazy eventIdArg;
    private final Lazy viewIdArg;
    /**
     * The shared instance that ExhibitorsFragment.createFragment uses to build this fragment.
     */
    public static final ExhibitorsListFragment.Factory FACTORY = new ExhibitorsListFragment.Factory();

    /**
     * The adapter position and allExhibitors are not used. The adapter can hold rows that are not
     * exhibitors, so its position would not line up with the exhibitor-only carousel list, and the
     * index is found again by id.
     */
    @Override
    public void onExhibitorClicked(ExhibitorItem exhibitor, List<ExhibitorItem> allExhibitors, int position) {
        Intrinsics.checkNotNullParameter(exhibitor, "exhibitor");
        Intrinsics.checkNotNullParameter(allExhibitors, "allExhibitors");
        Pair<ExhibitorFragmentFactory, Integer> factoryAndPosition = this.buildFactoryAndPosition(exhibitor.getId());
        ExhibitorFragmentFactory factory = factoryAndPosition.component1();
        int positionPicked = factoryAndPosition.component2().intValue();
        this.openCarousel(factory, positionPicked);
    }

    /**
     * Example: adapter rows [header, A, B, header, C] with C tapped give detail items [A, B, C]
     * and start 2. An id that is not found gives start 0, and duplicate ids resolve to the first
     * match.
     */
    private final Pair<ExhibitorFragmentFactory, Integer> buildFactoryAndPosition(String exhibitorId) {
        // Exhibitor entries of the adapter, as carousel detail items
        List<ExhibitorFragmentItem> detailItems = SequencesKt.toList(SequencesKt.map(
                SequencesKt.filter(CollectionsKt.asSequence(this.getAdapter().getItems()),
                        item -> item instanceof ExhibitorItem),
                item -> {
                    ExhibitorItem exhibitorItem = (ExhibitorItem) item;
                    InfoSection section = new InfoSection(exhibitorItem.getName(), exhibitorItem.getImage(),
                            exhibitorItem.getSubtitle(), exhibitorItem.getLocation(), exhibitorItem.isFavorite());
                    return new ExhibitorFragmentItem(exhibitorItem.getId(), exhibitorItem.getEventId(), section);
                }));
        // Walks the detail items, counting up until the first one whose exhibitor id equals the
        // tapped id.
        Iterator iterator = detailItems.iterator();

        int startPosition = 0;
        int index = 0;
        while (true) {
            if (!iterator.hasNext()) {
                // Running off the end marks the id as not found.
                index = -1;
                break;
            }

            if (Intrinsics.areEqual(((ExhibitorFragmentItem) iterator.next()).getId(), exhibitorId)) {
                break;
            }

            index++;
        }

        // Keeps start at 0 for a missing id, so the carousel never opens at -1.
        if (index >= 0) {
            startPosition = index;
        }

        // The start position goes both into the factory and into the returned pair that
        // openCarousel uses.
        ExhibitorFragmentFactory factory = new ExhibitorFragmentFactory(detailItems, startPosition);
        return TuplesKt.to(factory, startPosition);
    }

    private String getViewId() {
        return (String)this.viewIdArg.getValue();
    }

    private String getEventId() {
        return (String)this.eventIdArg.getValue();
    }

    /**
     * The directions carry only the action id, so the position and factory travel in the carousel
     * args bundle passed to navigate.
     */
    private void openCarousel(ExhibitorFragmentFactory factory, int position) {
        NavDirections directions = ExhibitorsFragmentDirections.actionExhibitorCarousel();
        Intrinsics.checkNotNullExpressionValue(directions, "ExhibitorsFragmentDirect…actionExhibitorCarousel()");
        ExhibitorsCarouselFragmentArgs carouselArgs = new ExhibitorsCarouselFragmentArgs.Builder(position, factory).build();
        Intrinsics.checkNotNullExpressionValue(carouselArgs, "ExhibitorsCarouselFragme…osition, factory).build()");
        FragmentKt.findNavController(this).navigate(directions.getActionId(), carouselArgs.toBundle());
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

    @Override
    public ExhibitorsListViewModel createViewModel() {
        ViewModel viewModel = ViewModelProviders.of(this, this.getViewModelFactory()).get(ExhibitorsListViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewModel, "ViewModelProviders.of(th…istViewModel::class.java]");
        return (ExhibitorsListViewModel) viewModel;
    }

    /**
     * The isFavorite argument is ignored; the view model works out the new state from the
     * exhibitor alone.
     */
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
     * The adapter's items come from the view model, not from state's item list, and are set before
     * super, so the adapter already holds them when the base class handles the state.
     */
    @Override
    public void renderState(ListViewState<ExhibitorListItem> state) {
        Intrinsics.checkNotNullParameter(state, "state");
        this.getAdapter().setItems(this.getViewModel().getItems());
        super.renderState(state);
    }

    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    /**
     * This is the first read of the event and view id lazies, so the arguments must exist by
     * attach time; a missing key fails here.
     */
    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        ExhibitorsListViewModel viewModel = this.getViewModel();
        String eventId = this.getEventId();
        Intrinsics.checkNotNullExpressionValue(eventId, "eventId");
        String viewId = this.getViewId();
        Intrinsics.checkNotNullExpressionValue(viewId, "viewId");
        FilterCommunicator communicator = this.filterCommunicator;
        if (communicator == null) {
            Intrinsics.throwUninitializedPropertyAccessException("filterCommunicator");
        }

        viewModel.initialize(eventId, viewId, communicator);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    /**
     * The layout manager, animator change and decoration are applied after super.onViewCreated, so
     * they take effect on the recycler view the base has already created.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "view.context");
        // The background uses the color that ViewUtils.getColorCompat resolves for theme_background
        // from the view's context.
        view.setBackgroundColor(ViewUtils.getColorCompat(context, R.color.theme_background));
        RecyclerView recyclerView = this.getRecyclerView();
        Context layoutContext = view.getContext();
        Intrinsics.checkNotNullExpressionValue(layoutContext, "view.context");
        ExhibitorAdapter layoutAdapter = this.getAdapter();
        // setLayoutManager replaces any layout manager the base class may have set; the new one is
        // given the same adapter the list uses.
        recyclerView.setLayoutManager(new ExhibitorsLayoutManager(layoutContext, layoutAdapter));
        RecyclerView.ItemAnimator itemAnimator = this.getRecyclerView().getItemAnimator();
        SimpleItemAnimator simpleItemAnimator;
        if (itemAnimator instanceof SimpleItemAnimator) {
            simpleItemAnimator = (SimpleItemAnimator) itemAnimator;
        } else {
            simpleItemAnimator = null;
        }

        if (simpleItemAnimator != null) {
            // Changed rows, such as a toggled favorite, rebind in place instead of cross-fading.
            simpleItemAnimator.setSupportsChangeAnimations(false);
        }

        RecyclerView decoratedView = this.getRecyclerView();
        ExhibitorAdapter decorationAdapter = this.getAdapter();
        decoratedView.addItemDecoration(new AdapterItemDecoration(decorationAdapter));
    }

    /**
     * No argument is read here; the lazies only run on first getValue, so arguments can be set
     * after construction, as Factory.newInstance does.
     */
    public ExhibitorsListFragment() {
        this.noResultsRes = R.string.common_no_results;
        this.emptyExplainRes = R.string.empty_view_explain_no_results;
        this.fetchErrorRes = R.string.common_fetch_error;
        this.networkErrorRes = R.string.error_network_generic_message;
        this.colorArg = LazyKt.lazy(new ColorArgLazy());
        this.eventNameArg = LazyKt.lazy(new EventNameLazy());
        this.eventIdArg = LazyKt.lazy(new EventIdLazy());
        this.viewIdArg = LazyKt.lazy(new ViewIdLazy());
    }

    /**
     * Bundle.getInt returns 0 when the color key is absent, so a missing color does not fail;
     * invoke returns the int boxed.
     */
    final class ColorArgLazy extends Lambda<Integer> implements Function0<Integer> {

        public final int readColor() {
            return ExhibitorsListFragment.this.requireArguments().getInt("color");
        }

        ColorArgLazy() {
            super(0);
        }

        @Override
        public Integer invoke() {
            return this.readColor();
        }
    }

    final class EventNameLazy extends Lambda<String> implements Function0<String> {
        EventNameLazy() {
            super(0);
        }

        @Override
        public final String invoke() {
            // Fails on the next line when the key is absent or holds null.
            String eventName = ExhibitorsListFragment.this.requireArguments().getString("event_name");
            Intrinsics.checkNotNull(eventName);
            return eventName;
        }
    }

    final class EventIdLazy extends Lambda<String> implements Function0<String> {
        EventIdLazy() {
            super(0);
        }

        @Override
        public final String invoke() {
            // Fails on the next line when the key is absent or holds null.
            String eventId = ExhibitorsListFragment.this.requireArguments().getString("event_id");
            Intrinsics.checkNotNull(eventId);
            return eventId;
        }
    }

    final class ViewIdLazy extends Lambda<String> implements Function0<String> {
        ViewIdLazy() {
            super(0);
        }

        @Override
        public final String invoke() {
            // Fails on the next line when the key is absent or holds null.
            String viewId = ExhibitorsListFragment.this.requireArguments().getString("view_id");
            Intrinsics.checkNotNull(viewId);
            return viewId;
        }
    }

    public static final class Factory {
        /**
         * The bundle keys are the same strings the lazies read, so renaming one side breaks
         * argument loading. Example: newInstance with view id v, event id e, event name n and
         * color 5 stores four entries, and colorArg later yields 5.
         */
        public final ExhibitorsListFragment newInstance(String viewId, String eventId, String eventName, int color) {
            Intrinsics.checkNotNullParameter(viewId, "viewId");
            Intrinsics.checkNotNullParameter(eventId, "eventId");
            Intrinsics.checkNotNullParameter(eventName, "eventName");
            ExhibitorsListFragment fragment = new ExhibitorsListFragment();
            Bundle arguments = BundleKt.bundleOf(TuplesKt.to("view_id", viewId), TuplesKt.to("event_id", eventId),
                    TuplesKt.to("event_name", eventName), TuplesKt.to("color", color));
            fragment.setArguments(arguments);
            return fragment;
        }

        private Factory() {
        }
    }
}
