/*
 * Shows a program playlist: the current program's details sit above a bottom sheet that lists the
 * other programs. onAttach gives the view model the view id and requests a first load with a null
 * id. Each ProgramPlaylistState then goes to renderState, which drives the loader, title, list,
 * retry button and embedded ProgramDetailsFragment, and can finish the host to open
 * ProgramListActivity instead. Taps go back to the view model through openProgram or loadProgram.
 * bottomSheetBehavior is created in onViewCreated and is read later by the toggle, the carousel
 * click and picture-in-picture, so those need a created view.
 */
package com.dravono.apps.android.ui.program.playlist;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.ui.program.details.ProgramDetailsFragment;
import com.dravono.apps.android.ui.program.details.ProgramSummary;
import com.dravono.apps.android.ui.program.list.ProgramListActivity;
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem;
import com.dravono.apps.core.ui.adapter.program.Program;
import com.dravono.apps.core.ui.adapter.program.ProgramAdapter;
import com.dravono.apps.core.ui.base.BaseFragment;
import com.dravono.apps.core.ui.base.TitleHost;
import com.dravono.apps.core.ui.utils.ViewUtils;
import com.dravono.apps.core.ui.utils.date.DateFormatStyle;

import androidx.core.view.ViewKt;

import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import com.dravono.apps.core.ui.theme.coloring.Coloring;

public final class ProgramPlaylistFragment extends BaseFragment<ProgramPlaylistState, ProgramPlaylistViewModel> implements ProgramAdapter.ProgramAdapterListener {
  /**
   * Assigned in onViewCreated and dereferenced without a null check in toggleBottomSheet,
   * onProgramCarouselClick and canEnterPictureInPicture.
   */
  private BottomSheetBehavior<?> bottomSheetBehavior;
  private Program currentProgram;
  /**
   * Created on the first non-null program and then reused, so later programs only call setProgram
   * on it.
   */
  private ProgramDetailsFragment detailsFragment;
  private final ProgramAdapter adapter = new ProgramAdapter(this, DateFormatStyle.DATE_FULL_YEAR);
  /**
   * Parsed from the fragment arguments on first use and kept afterwards. requireArguments throws
   * if the fragment has no arguments.
   */
  private final Lazy args$delegate = LazyKt.lazy(new Function0<ProgramPlaylistFragmentArgs>() {
    @Override
    public ProgramPlaylistFragmentArgs invoke() {
      return ProgramPlaylistFragmentArgs.fromBundle(requireArguments());
    }
  });
  private HashMap viewCache;

  public static final void onCardClick(ProgramPlaylistFragment programPlaylistFragment) {
    programPlaylistFragment.toggleBottomSheet();
  }

  private final ProgramPlaylistFragmentArgs getArgs() {
    return (ProgramPlaylistFragmentArgs) this.args$delegate.getValue();
  }

  private final void showProgram(Program program) {
    // Whenever a details fragment already has a view, setGone is called with whether the program is
    // null. This happens on every render, including renders with a null program.
    Fragment fragment = this.detailsFragment;
    if (fragment != null) {
      View view = fragment.getView();
      if (view != null) {
        ViewKt.setGone(view, program == null);
      }
    }
    // Skipped for null and for a program equal to currentProgram. The fields copied into
    // ProgramSummary are all the details fragment receives.
    if (program != null && (!Intrinsics.areEqual(this.currentProgram, program))) {
      this.currentProgram = program;
      ProgramSummary programSummary = new ProgramSummary(program.getId(), program.getTitle(), program.getStartDate(), program.getEndDate(), program.getFormat(), program.getPlace());
      FragmentActivity lifecycleActivity = getActivity();
            if (!(lifecycleActivity instanceof TitleHost)) {
              lifecycleActivity = null;
            }
            TitleHost titleHost = (TitleHost) lifecycleActivity;
            if (titleHost != null) {
                titleHost.setToolbarTitle(program.getTitle());
            }
      // With an existing details fragment, the method updates it in place and returns early, so no
      // second transaction is made.
      ProgramDetailsFragment existingFragment = this.detailsFragment;
      if (existingFragment != null) {
        existingFragment.setProgram(programSummary);
        return;
      }
      // The new fragment goes through a child-fragment transaction (replace then commit) targeting
      // R.id.content. It is stored so the next program takes the early-return path above.
      ProgramDetailsFragment newFragment = ProgramDetailsFragment.Companion.newInstance(programSummary);
      FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
      transaction.replace(R.id.content, newFragment);
      transaction.commit();
      this.detailsFragment = newFragment;
    }
  }

  private final void toggleBottomSheet() {
    BottomSheetBehavior<?> behavior = this.bottomSheetBehavior;
    // Expanded is 3 and collapsed 4: an expanded sheet collapses, and for any other current state
    // it gets 3.
    behavior.setState(behavior.getState() == BottomSheetBehavior.STATE_EXPANDED ? BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_EXPANDED);
  }

  @Override
  public void onExhibitorBookmarkChanged(ExhibitorItem exhibitorItem, boolean bookmarked) {
  }

  @Override
  public void onExhibitorClicked(ExhibitorItem exhibitorItem, List<ExhibitorItem> list, int i) {
  }

  @Override
  public ProgramPlaylistViewModel createViewModel() {
    ViewModel viewModel = ViewModelProviders.of(this, getViewModelFactory()).get(ProgramPlaylistViewModel.class);
    return (ProgramPlaylistViewModel) viewModel;
  }

  @Override
  public void renderState(ProgramPlaylistState programPlaylistState) {
    FrameLayout frameLayout = (FrameLayout) _$_findCachedViewById(com.dravono.apps.android.R.id.loader);
    // 0 and 8 are View.VISIBLE and View.GONE. The loader is shown only while the state reports
    // loading.
    frameLayout.setVisibility(programPlaylistState.isLoading() ? 0 : 8);
    TextView textView = (TextView) _$_findCachedViewById(com.dravono.apps.android.R.id.title);
    // Used as the title while there is no program or the program has no title.
    String shownTitle = "...";
    Program program = programPlaylistState.getProgram();
    if (program != null) {
      String title = program.getTitle();
      if (title != null) {
        shownTitle = title;
      }
    }
    textView.setText(shownTitle);
    showProgram(programPlaylistState.getProgram());
    adapter.setItems(programPlaylistState.getPrograms());
    Button button = (Button) _$_findCachedViewById(com.dravono.apps.android.R.id.retryButton);
    int showRetry = 1;
    // showRetry ends as 1 only when there is no program and an error is present. So retry appears only for
    // a failed load with nothing to show.
    if (programPlaylistState.getProgram() != null || programPlaylistState.getError() == null) {
      showRetry = 0;
    }
    button.setVisibility(showRetry != 0 ? View.VISIBLE : View.GONE);
    if (programPlaylistState.isLoading()) {
      ((ShimmerFrameLayout) _$_findCachedViewById(com.dravono.apps.android.R.id.shimmer)).startShimmer();
    }
    // The host activity is finished first, and the list screen is then started from this
    // fragment's context. It receives the same view id, event id, label and color that this
    // fragment got in its args.
    if (programPlaylistState.shouldOpenProgramList()) {
      FragmentActivity activity = getActivity();
      if (activity != null) {
        activity.finish();
      }
      Context context = getContext();
      if (context != null) {
        ProgramListActivity.Navigator navigator = ProgramListActivity.Companion;
        ProgramPlaylistFragmentArgs args = getArgs();
        String viewId = args.getViewId();
        ProgramPlaylistFragmentArgs args2 = getArgs();
        String eventId = args2.getEventId();
        ProgramPlaylistFragmentArgs args3 = getArgs();
        String label = args3.getLabel();
        ProgramPlaylistFragmentArgs args4 = getArgs();
        startActivity(navigator.createIntent(context, viewId, eventId, label, args4.getColor()));
      }
    }
  }

  @Override
  public void onCarouselResumed() {
    ProgramAdapter.ProgramAdapterListener.super.onCarouselResumed();
  }

  @Override
  public void onProgramBookmarkClicked(Program program) {
    getViewModel().openProgram(program);
  }

  @Override
  public void onProgramLongClicked(Program program) {
    ProgramAdapter.ProgramAdapterListener.super.onProgramLongClicked(program);
  }

  @Override
  public void onProgramCarouselOpened(Program program, List<Program> list, int i) {
    // Collapses the sheet before loading the tapped program by its id.
    this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    getViewModel().loadProgram(program.getId());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Sets the view id before the first loadProgram(null), so that request is made after the view
    // id is known. onAttach runs before any view exists.
    ProgramPlaylistViewModel viewModel = getViewModel();
    ProgramPlaylistFragmentArgs args = getArgs();
    String viewId = args.getViewId();
    viewModel.setViewId(viewId);
    getViewModel().loadProgram(null);
  }

  @Override
  public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    return layoutInflater.inflate(R.layout.fragment_program_playlist, viewGroup, false);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The cached Views belong to the destroyed hierarchy. Clearing the cache makes the next view
    // look them up again in the new one.
    clearViewCache();
    // The next view shows the program again, title included, as onViewCreated clears the title.
    this.currentProgram = null;
  }

  @Override
  public void onViewCreated(final View view, Bundle bundle) {
    super.onViewCreated(view, bundle);
    // BottomSheetBehavior.from reads the behavior attached to the bottom_sheet layout. The
    // behavior is stored for the click and picture-in-picture handlers.
    BottomSheetBehavior<?> from = BottomSheetBehavior.from((ConstraintLayout) _$_findCachedViewById(com.dravono.apps.android.R.id.bottom_sheet));
    this.bottomSheetBehavior = from;
    FragmentActivity lifecycleActivity = getActivity();
            if (!(lifecycleActivity instanceof TitleHost)) {
              lifecycleActivity = null;
            }
            TitleHost titleHost = (TitleHost) lifecycleActivity;
            if (titleHost != null) {
                // Clears the host title until a program arrives; showProgram sets it later.
                titleHost.setToolbarTitle("");
            }
    RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(com.dravono.apps.android.R.id.recyclerView);
    recyclerView.setAdapter(adapter);
    RecyclerView recyclerView2 = (RecyclerView) _$_findCachedViewById(com.dravono.apps.android.R.id.recyclerView);
    recyclerView2.setLayoutManager(new LinearLayoutManager(getContext()));
    ((CardView) _$_findCachedViewById(com.dravono.apps.android.R.id.playlistCard)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View clicked) {
        ProgramPlaylistFragment.onCardClick(ProgramPlaylistFragment.this);
      }
    });
    ((Button) _$_findCachedViewById(com.dravono.apps.android.R.id.retryButton)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View clicked) {
        // Retries the same null-id load that onAttach requests.
        getViewModel().loadProgram(null);
      }
    });
    // The listener reads the arrow through the view cache, so it depends on the cache being filled
    // for the current view.
    this.bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
      @Override
      public void onSlide(View bottomSheet, float slideOffset) {
      }

      @Override
      public void onStateChanged(View bottomSheet, int newState) {
        ImageView arrow = (ImageView) _$_findCachedViewById(com.dravono.apps.android.R.id.arrow);
        // The arrow is unrotated only for state 4. Every other state, intermediate ones included,
        // flips it 180 degrees about X.
        arrow.setRotationX(newState == BottomSheetBehavior.STATE_COLLAPSED ? 0.0F : 180.0F);
      }
    });
    // Leave a 16:9 area above the sheet, minus an 8dp margin.
    view.post(new Runnable() {
      @Override
      public final void run() {
        int videoHeight = view.getWidth() * 9 / 16;
        ConstraintLayout layout = (ConstraintLayout) _$_findCachedViewById(com.dravono.apps.android.R.id.bottom_sheet);
        int heightBelowVideo = view.getHeight() - videoHeight;
        Context context = view.getContext();
        layout.setMaxHeight(heightBelowVideo - ViewUtils.dpToPx(context, 8.0F));
      }
    });
  }

  @Override
  protected void applyColoring(Coloring coloring) {
    super.applyColoring(coloring);
    // The list adapter gets the same coloring as the fragment, so its rows follow theme changes.
    adapter.setColoring(coloring);
  }

  @Override
  public boolean canEnterPictureInPicture() {
    BottomSheetBehavior<?> behavior = this.bottomSheetBehavior;
    // Only an expanded sheet is collapsed here, allowing picture-in-picture immediately. In
    // every other case the base class decides.
    if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
      behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
      return true;
    }
    return super.canEnterPictureInPicture();
  }

  @Override
  public void onHintDismissed() {
    ProgramAdapter.ProgramAdapterListener.super.onHintDismissed();
  }

  @Override
  public void clearViewCache() {
    HashMap cache = this.viewCache;
    if (cache != null) {
      cache.clear();
    }
  }

  /**
   * Returns null when the fragment has no view. Otherwise each id is looked up once per view
   * hierarchy and cached until clearViewCache runs in onDestroyView.
   */
  public View _$_findCachedViewById(int i) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    View view = (View) this.viewCache.get(Integer.valueOf(i));
    if (view == null) {
      View view2 = getView();
      if (view2 == null) {
        return null;
      }
      view = view2.findViewById(i);
      this.viewCache.put(Integer.valueOf(i), view);
    }
    return view;
  }
}
