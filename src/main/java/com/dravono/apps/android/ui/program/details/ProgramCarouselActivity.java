/*
 * Hosts a navigation graph that shows either a swipeable carousel of programs or a program
 * playlist, depending on the intent. Companion builds the intents. createIntentForPrograms trims
 * the list to a window around the selected position and stores ProgramSummary values with the
 * re-based position, while createPlaylistIntent stores playlist arguments. getStartDestinationArgs supplies the
 * intent extras to the base class, and configureGraph picks the start destination. While running,
 * the activity reports user-leave hints to ProgramCarouselCommunicator and finishes when that
 * communicator sends a close request during picture-in-picture.
 */
package com.dravono.apps.android.ui.program.details;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavGraph;

import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.ui.program.playlist.ProgramPlaylistFragmentArgs;
import com.dravono.apps.core.ui.adapter.program.Program;
import com.dravono.apps.core.ui.adapter.program.ProgramFormat;
import com.dravono.apps.core.ui.base.BaseActivity;
import com.dravono.apps.core.ui.base.BaseFragment;
import com.dravono.apps.core.ui.base.BaseViewModel;
import com.dravono.apps.core.ui.base.ViewState;

import org.threeten.bp.ZonedDateTime;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.RangesKt;

public final class ProgramCarouselActivity extends BaseActivity<ViewState, BaseViewModel> {

  /**
   * getNavGraphId returns this value, a navigation graph resource.
   */
  private final int navGraphId;
  private final String screenName;
  private final Lazy extras$delegate;

  /**
   * Must be assigned before onCreate runs, because onCreate subscribes to its close requests.
   */
  public ProgramCarouselCommunicator communicator;

  private HashMap viewCache;
  private Disposable closeRequests;

  public static final ProgramCarouselActivity.Companion Companion = new Companion();

  public ProgramCarouselActivity() {
    navGraphId = R.navigation.nav_program_carousel;
    this.extras$delegate = LazyKt.lazy(new ProgramCarouselActivity.ExtrasProvider());
    this.screenName = "ProgramCarousel";
  }

  @Override
  public View findViewCached(int resId) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View) this.viewCache.get(resId);
    if (view == null) {
      view = this.findViewById(resId);
      this.viewCache.put(resId, view);
    }

    return view;
  }

  @Override
  protected int getNavGraphId() {
    return this.navGraphId;
  }

  @Override
  protected Bundle getStartDestinationArgs() {
    return (Bundle) this.extras$delegate.getValue();
  }

  @Override
  protected void configureGraph(NavGraph graph) {
    super.configureGraph(graph);
    if (getIntent().getStringExtra("viewId") != null) {
      graph.setStartDestination(R.id.playlistFragment);
    } else {
      graph.setStartDestination(R.id.programCarousel);
    }
  }

  @Override
  public BaseViewModel createViewModel() {
    ViewModel viewModel = ViewModelProviders.of(this, this.getViewModelFactory()).get(BaseViewModel.class);
    return (BaseViewModel) viewModel;
  }

  @Override
  protected String getScreenName() {
    return this.screenName;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The nav graph is set up after the base onCreate and before the close-request subscription.
    this.setupNavigation();
    ProgramCarouselCommunicator carouselCommunicator = this.communicator;

    // Closes the activity when a close request arrives while it is shown in picture-in-picture mode.
    final class PictureInPictureListener extends Lambda implements Function1 {
      PictureInPictureListener() {
        super(1);
      }

      public final void onPictureInPictureChanged(boolean it) {
        // Finishes only on API 24 or later, only while in picture-in-picture, and only when the
        // emitted value is true; any other value is ignored.
        if (Build.VERSION.SDK_INT >= 24 && ProgramCarouselActivity.this.isInPictureInPictureMode() && it) {
          ProgramCarouselActivity.this.finish();
        }

      }

      @Override
      public Object invoke(Object o) {
        onPictureInPictureChanged((Boolean) o);
        return Unit.INSTANCE;
      }
    }
    this.closeRequests = carouselCommunicator.getCloseRequests().subscribe(new PictureInPictureListener()::invoke);
  }

  @Override
  protected void onDestroy() {
    this.closeRequests.dispose();
    super.onDestroy();
  }

  @Override
  protected void onUserLeaveHint() {
    super.onUserLeaveHint();
    ProgramCarouselCommunicator carouselCommunicator = this.communicator;
    // Each time the system reports that the user is leaving the activity, asks the shown fragment
    // whether it may go to picture-in-picture and passes the answer to the communicator.
    Fragment shown = this.getSupportFragmentManager().findFragmentById(R.id.navHost).getChildFragmentManager().getPrimaryNavigationFragment();
    carouselCommunicator.notifyUserLeaveHint(!(shown instanceof BaseFragment) || ((BaseFragment<?, ?>) shown).canEnterPictureInPicture());
  }

  @Override
  public void renderState(ViewState state) {
  }

  // The Companion's factories as statics, for Kotlin callers.
  public static Intent createIntent(Context context, Program program) {
    return Companion.createIntent(context, program);
  }

  public static Intent createIntentForId(Context context, String programId) {
    return Companion.createIntentForId(context, programId);
  }

  public static Intent createIntentForPrograms(Context context, List<Program> programs, int position) {
    return Companion.createIntentForPrograms(context, programs, position);
  }

  public static final class Companion {
    private Companion() {
    }

    public final Intent createIntent(Context context, Program program) {
      // Wraps one program in a single-item list, with position 0.
      return createIntentForPrograms(context, CollectionsKt.listOf(program), 0);
    }

    public final Intent createIntentForId(Context context, String programId) {
      // Builds a Program with the given id, an empty title, the current time as both start and
      // end, and UNKNOWN format, and opens it alone at position 0.
      ZonedDateTime start = ZonedDateTime.now();
      ZonedDateTime end = ZonedDateTime.now();
      ProgramFormat format = ProgramFormat.UNKNOWN;
      Program program = new Program(programId, "", start, end, format);
      return createIntentForPrograms(context, CollectionsKt.listOf(program), 0);
    }

    // Keeps at most 500 programs on each side of the selected position.
    public final Intent createIntentForPrograms(Context context, List<Program> allPrograms, int position) {
      int start = RangesKt.coerceAtLeast(position - 500, 0);
      int end = RangesKt.coerceAtMost(position + 500, allPrograms.size());
      // Re-bases the selected position into the trimmed list. For example, with position 700 and a
      // start index of 200, activePosition is 500 within the sublist.
      int activePosition = position - start;
      // The sublist is copied, so the summaries are built from a separate list rather than a view
      // over the caller's list.
      Iterable<Program> programs = new ArrayList<>(allPrograms.subList(start, end));
      ArrayList<ProgramSummary> summaries = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(programs, 10));
      // Only id, title, start and end dates, format and place go into the intent; other Program
      // fields are dropped.
      for (Program item : programs) {
        summaries.add(new ProgramSummary(item.getId(), item.getTitle(), item.getStartDate(), item.getEndDate(), item.getFormat(), item.getPlace()));
      }

      Intent intent = new Intent(context, ProgramCarouselActivity.class);
      ProgramFragmentFactory factory = new ProgramFragmentFactory(summaries, activePosition);
      // Both the active position and the factory holding the summaries go into the bundle that the
      // carousel destination reads.
      Bundle bundle = (new ProgramCarouselFragmentArgs.Builder(activePosition, factory)).build().toBundle();
      intent.putExtras(bundle);
      return intent;
    }

    public final Intent createPlaylistIntent(Context context, String viewId, String eventId, String label, int color) {
      Intent intent = new Intent(context, ProgramCarouselActivity.class);
      Bundle bundle = (new ProgramPlaylistFragmentArgs.Builder(viewId, eventId, label, color)).build().toBundle();
      intent.putExtras(bundle);
      return intent;
    }
  }

  final class ExtrasProvider extends Lambda<Bundle> implements Function0<Bundle> {
    @Override
    public final Bundle invoke() {
      Intent intent = ProgramCarouselActivity.this.getIntent();
      Bundle extras = intent.getExtras();
      // Throws NullPointerException when the activity is started without any extras.
      Objects.requireNonNull(extras);
      return extras;
    }

    ExtrasProvider() {
      super(0);
    }
  }
}
