/*
 * Hosts an event's My Visit video list, wiring a list adapter to a view model scoped to this
 * fragment. The event id is read from the arguments that newInstance sets, and onAttach hands it
 * to the view model, so those arguments must exist before the fragment attaches. Taps from the
 * adapter come back through VideosListener: saving is delegated to the view model, and selecting a
 * program starts the carousel activity with the full list and the chosen index. The string
 * resources set in the constructor supply the animation, empty and error texts that the base
 * fragment asks for.
 */
package com.dravono.apps.android.ui.myvisit.videos;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.ui.program.details.ProgramCarouselActivity;
import com.dravono.apps.core.ui.adapter.program.Program;
import com.dravono.apps.core.ui.adapter.program.ProgramListState;
import com.dravono.apps.core.ui.base.list.BaseListFragment;
import com.dravono.apps.core.ui.base.list.ListViewState;

import java.util.HashMap;
import java.util.List;

import androidx.core.os.BundleKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Fragment showing the My Visit videos of an event.
 */
public final class MyVisitVideosFragment extends BaseListFragment<ProgramListState, ListViewState<ProgramListState>, MyVisitVideosViewModel> implements VideosAdapter.VideosListener {

  public static final Companion Companion = new Companion();
  private HashMap viewCache;

  /**
   * Field initializers, including the adapter, run before this body, so the adapter already exists
   * when the resource ids and eventId are assigned here.
   */
  public MyVisitVideosFragment() {
    lottieRes = R.string.lottie_tutorial_program;
    emptyTitleRes = R.string.my_visit_videos_empty_title;
    emptyMessageRes = R.string.my_visit_videos_empty_message;
    fetchErrorRes = R.string.common_fetch_error;
    networkErrorRes = R.string.error_network_generic_message;

    final class EventIdLoader extends Lambda<String> implements Function0<String> {
      EventIdLoader() {
        super(0);
      }

      @Override
      public final String invoke() {
        // A missing "event_id" argument throws NullPointerException instead of passing null on to
        // the view model.
        String eventId = MyVisitVideosFragment.this.requireArguments().getString("event_id");
        if(eventId == null) {
          throw new NullPointerException();
        }
        return eventId;
      }
    }

    eventId = LazyKt.lazy(new EventIdLoader());
  }

  @Override
  public void clearViewCache() {
    HashMap hashMap = this.viewCache;
    if(hashMap != null) {
      hashMap.clear();
    }
  }

  @Override
  protected VideosAdapter getAdapter() {
    return this.adapter;
  }

  @Override
  public int getErrorTitleRes() {
    return this.fetchErrorRes;
  }

  @Override
  public int getErrorMessageRes() {
    return this.networkErrorRes;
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
  public int getEmptyAnimationRes() {
    return this.lottieRes;
  }

  @Override
  public MyVisitVideosViewModel createViewModel() {
    // Using this fragment as the owner means the provider returns the same view model instance
    // across configuration changes while the fragment's scope lives.
    ViewModel viewModel = new ViewModelProvider(this, getViewModelFactory()).get(MyVisitVideosViewModel.class);
    return (MyVisitVideosViewModel) viewModel;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    MyVisitVideosViewModel viewModel = getViewModel();
    String eventId = getEventId();
    // This runs on every attach, so the view model receives the id again if the fragment is
    // reattached.
    viewModel.setEventId(eventId);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    clearViewCache();
  }

  @Override
  public void onProgramSaveRequested(Program program) {
    getViewModel().saveProgram(program);
  }

  @Override
  public void openProgramCarousel(Program program, List<Program> allProgram, int index) {
    Context context = getContext();
    // A detached fragment has no context, so the tap is dropped rather than starting the activity.
    if(context != null) {
      startActivity(ProgramCarouselActivity.Companion.createIntentForPrograms(context, allProgram, index));
    }
  }

  private final String getEventId() {
    return (String)this.eventId.getValue();
  }

  private final VideosAdapter adapter = new VideosAdapter(this);
  private final int lottieRes;
  private final int emptyTitleRes;
  private final int emptyMessageRes;
  private final int fetchErrorRes;
  private final int networkErrorRes;
  private final Lazy eventId;


  public static final class Companion {
    private Companion() {

    }

    public static MyVisitVideosFragment newInstance(String eventId, String eventName) {
      MyVisitVideosFragment fragment = new MyVisitVideosFragment();
      // The "event_id" key set here is the one EventIdLoader reads back.
      fragment.setArguments(BundleKt.bundleOf(TuplesKt.to("event_id", eventId), TuplesKt.to("event_name", eventName)));
      return fragment;
    }
  }
}
