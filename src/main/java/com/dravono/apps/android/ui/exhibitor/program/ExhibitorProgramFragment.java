/*
 * Lists the program items linked to an exhibitor through a ProgramAdapter that reports clicks back
 * to this fragment. Navigation arguments are parsed lazily from the required arguments bundle and
 * read first in onAttach. There the view model gets the exhibitor id and program format, and the
 * adapter gets the same format. Bookmark clicks go to the view model, a program click opens a
 * program carousel, and an exhibitor click opens the exhibitors activity. Change animations are
 * turned off once the view exists.
 */
package com.dravono.apps.android.ui.exhibitor.program;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.ui.exhibitor.ExhibitorFragmentFactory;
import com.dravono.apps.android.ui.exhibitor.ExhibitorsActivity;
import com.dravono.apps.android.ui.exhibitor.ExhibitorsCarouselFragmentArgs;
import com.dravono.apps.android.ui.program.details.ProgramCarouselActivity;
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem;
import com.dravono.apps.core.ui.adapter.program.Program;
import com.dravono.apps.core.ui.adapter.program.ProgramAdapter;
import com.dravono.apps.core.ui.adapter.program.ProgramFormat;
import com.dravono.apps.core.ui.adapter.program.ProgramListState;
import com.dravono.apps.core.ui.base.list.BaseListFragment;
import com.dravono.apps.core.ui.base.list.ListViewState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class ExhibitorProgramFragment extends BaseListFragment<ProgramListState, ListViewState<ProgramListState>, ExhibitorProgramViewModel> implements ProgramAdapter.ProgramAdapterListener {
    private HashMap viewCache;
    private final Lazy argsLazy;
    /**
     * The adapter's listener is this fragment, so all item, header and footer callbacks come back
     * to the methods below.
     */
    private final ProgramAdapter adapter = new ProgramAdapter(this);
    private final int noResultsTitleRes;
    private final int noResultsMessageRes;
    private final int errorTitleRes;
    private final int errorMessageRes;

    public ExhibitorProgramFragment() {
        // Arguments are read lazily, on first access
        this.argsLazy = LazyKt.lazy(new Function0<ExhibitorProgramFragmentArgs>() {
            @Override
            public ExhibitorProgramFragmentArgs invoke() {
                // requireArguments throws IllegalStateException when no arguments bundle was
                // supplied, so a missing bundle fails on the first getArgs call.
                return ExhibitorProgramFragmentArgs.fromBundle(ExhibitorProgramFragment.this.requireArguments());
            }
        });
        this.noResultsTitleRes = R.string.exhibitor_program_no_results_title;
        this.noResultsMessageRes = R.string.exhibitor_program_no_results_message;
        this.errorTitleRes = R.string.exhibitor_program_error_title;
        this.errorMessageRes = R.string.exhibitor_program_error_message;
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
    public ExhibitorProgramViewModel createViewModel() {
        // The view model is scoped to this fragment, so an existing instance is reused and
        // receives init again in onAttach.
        return ViewModelProviders.of(this, getViewModelFactory()).get(ExhibitorProgramViewModel.class);
    }

    @Override
    protected ProgramAdapter getAdapter() {
        return this.adapter;
    }

    @Override
    public void onExhibitorBookmarkChanged(ExhibitorItem exhibitor, boolean isSelected) {
    }

    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onProgramBookmarkClicked(Program program) {
        // The bookmark change is left entirely to the view model; the fragment keeps no state
        // about it.
        getViewModel().toggleBookmark(program);
    }

    @Override
    public void onProgramCarouselOpened(Program program, List<Program> allProgram, int startSelectedPosition) {
        // getContext is null once the fragment is detached, and the click is then ignored.
        Context context = getContext();
        if (context != null) {
            // The full list and the tapped index go to the carousel so it opens on the selected
            // program.
            startActivity(ProgramCarouselActivity.Companion.createIntentForPrograms(context, allProgram, startSelectedPosition));
        }
    }

    @Override
    public void onAttach(Context context) {
        // super runs first, and then getArgs triggers the lazy parse. Arguments must already be
        // set at this point.
        super.onAttach(context);
        ExhibitorProgramViewModel viewModel = getViewModel();
        ExhibitorProgramFragmentArgs args = this.getArgs();
        String exhibitorId = args.getExhibitorId();
        ProgramFormat programFormat = this.getArgs().getProgramFormat();
        viewModel.init(exhibitorId, programFormat);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only a SimpleItemAnimator can turn change animations off; any other animator, or none,
        // leaves this step without effect.
        RecyclerView.ItemAnimator animator = getRecyclerView().getItemAnimator();
        SimpleItemAnimator simpleItemAnimator = (SimpleItemAnimator) (!(animator instanceof SimpleItemAnimator) ? null : animator);
        if (simpleItemAnimator != null) {
            // Turning change animations off stops RecyclerView from cross-fading an item each time
            // it changes, for example after a bookmark toggle.
            simpleItemAnimator.setSupportsChangeAnimations(false);
        }
    }

    private final ExhibitorProgramFragmentArgs getArgs() {
        // Returns the value cached by argsLazy, parsing it on the first call.
        return (ExhibitorProgramFragmentArgs) this.argsLazy.getValue();
    }

    @Override
    public void onExhibitorClicked(ExhibitorItem exhibitor, List<ExhibitorItem> allExhibitors, int startSelectedPosition) {
        // No navigation happens if the fragment has no context.
        Context context = getContext();
        if (context != null) {
            // For a list, collectionSizeOrDefault returns its size, so three exhibitors give a
            // capacity of 3. The ids keep the list order, so startSelectedPosition still points at
            // the tapped exhibitor.
            ArrayList<String> ids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(allExhibitors, 10));
            Iterator<ExhibitorItem> iterator = allExhibitors.iterator();
            while (iterator.hasNext()) {
                ids.add(iterator.next().getId());
            }
            ExhibitorFragmentFactory.Companion factoryCompanion = ExhibitorFragmentFactory.Companion;
            ExhibitorProgramFragmentArgs args = this.getArgs();
            String eventId = args.getEventId();
            // The factory gets the event id from this fragment's arguments and the ordered ids.
            ExhibitorFragmentFactory factory = factoryCompanion.forExhibitorIds(eventId, ids);
            // The start position and the factory are wrapped in the carousel's own arguments, then
            // turned into a Bundle for the intent.
            ExhibitorsCarouselFragmentArgs fragmentArgs = new ExhibitorsCarouselFragmentArgs.Builder(startSelectedPosition, factory).build();
            ExhibitorsActivity.Companion companion = ExhibitorsActivity.Companion;
            Bundle bundle = fragmentArgs.toBundle();
            // The intent also carries the event theme's main color from getColoring, alongside
            // the carousel bundle.
            startActivity(companion.newIntent(context, bundle, getColoring().getPrimaryColor()));
        }
    }
}
