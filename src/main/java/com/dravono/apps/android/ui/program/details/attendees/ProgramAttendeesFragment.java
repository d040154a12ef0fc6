/*
 * Shows the attendees of one program session as a people list on the shared BaseListFragment list
 * screen. onAttach reads programId and eventId from the fragment arguments and asks
 * ProgramAttendeesViewModel to load them. The base class then drives a PeopleAdapter whose
 * callbacks point back at this fragment. Tapping a person opens PeopleCarouselActivity over the
 * whole list. onViewCreated sets the toolbar title and background once the view exists.
 */
package com.dravono.apps.android.ui.program.details.attendees;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.ui.person.PeopleCarouselActivity;
import com.dravono.apps.core.ui.base.TitleHost;
import com.dravono.apps.core.ui.base.list.BaseListFragment;
import com.dravono.apps.core.ui.base.list.ListViewState;
import com.dravono.apps.core.ui.model.Person;
import com.dravono.apps.core.ui.utils.ViewUtils;

import shared.ui.core.app.features.sections.people.PeopleAdapter;
import shared.ui.core.app.features.sections.people.PeopleListItem;
import com.dravono.apps.core.ui.model.PeopleType;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ProgramAttendeesFragment
    extends BaseListFragment<PeopleListItem, ListViewState<PeopleListItem>, ProgramAttendeesViewModel>
    implements PeopleAdapter.Callbacks {
  private ProgramAttendeesFragmentArgs args;

  private HashMap cache;
  /**
   * Built with this fragment as its Callbacks, so person taps and people type selections from the
   * list come back to the methods below.
   */
  private final PeopleAdapter adapter = new PeopleAdapter(this);
  @Override
  public ProgramAttendeesViewModel createViewModel() {
    // The provider is scoped to this fragment and uses the base class's factory, so this fragment
    // gets the same view model instance across configuration changes.
    ViewModel viewModel = new ViewModelProvider(this, getViewModelFactory()).get(ProgramAttendeesViewModel.class);
    Intrinsics.checkNotNullExpressionValue(viewModel, "ViewModelProvider(this, \u2026eesViewModel::class.java]");
    return (ProgramAttendeesViewModel) viewModel;
  }

  @Override
  protected PeopleAdapter getAdapter() {
    return adapter;
  }

  @Override
  public void openCarousel(Person person, List<? extends Person> people, int position) {
    Intrinsics.checkNotNullParameter(person, "person");
    Intrinsics.checkNotNullParameter(people, "people");
    PeopleCarouselActivity.Companion companion = PeopleCarouselActivity.Companion;
    Context context = requireContext();
    Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
    // The carousel gets the full list plus the tapped position rather than only the person. The
    // event id comes from the view model, which onAttach fed from the arguments.
    startActivity(companion.newIntent(context, (List<Person>) people, position, getViewModel().getEventId()));
  }

  @Override
  public void clearViewCache (){
      HashMap map = cache;
      if (map != null) {
          map.clear();
      }
  }

  @Override
  public void onPeopleTypeSelected(PeopleType peopleType) {
      Intrinsics.checkNotNullParameter(peopleType, "peopleType");
      // Nothing is handled here that is specific to this screen; the call goes straight to the
      // interface's default behaviour.
      PeopleAdapter.Callbacks.super.onPeopleTypeSelected(peopleType);
  }

  @Override
  public void onPersonClicked(Person person) {
      Intrinsics.checkNotNullParameter(person, "person");
      PeopleAdapter.Callbacks.super.onPersonClicked(person);
  }

@Override
 public void onAttach(Context context) {
     Intrinsics.checkNotNullParameter(context, "context");
     super.onAttach(context);
     // requireArguments throws when the fragment has no arguments, so this screen cannot start
     // without a program id and an event id.
     ProgramAttendeesFragmentArgs it = ProgramAttendeesFragmentArgs.fromBundle(requireArguments());
     Intrinsics.checkNotNullExpressionValue(it, "requireArguments().run {\u2026ntArgs.fromBundle(this) }");
     args = it;
     ProgramAttendeesViewModel viewModel = getViewModel();
     ProgramAttendeesFragmentArgs programArgs = args;
     // args was assigned just above, so this branch is not taken on this path.
     if (programArgs == null) {
         Intrinsics.throwUninitializedPropertyAccessException("args");
         throw null;
     }
     String programId = programArgs.getProgramId();
     Intrinsics.checkNotNullExpressionValue(programId, "args.programId");
     ProgramAttendeesFragmentArgs eventArgs = args;
     if (eventArgs == null) {
         Intrinsics.throwUninitializedPropertyAccessException("args");
         throw null;
     }
     String eventId = eventArgs.getEventId();
     Intrinsics.checkNotNullExpressionValue(eventId, "args.eventId");
     // Loading starts at attach, before the view is created, and every attach calls load again
     // with the same ids.
     viewModel.load(programId, eventId, programArgs.getKind());
 }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the base class has torn the view down; the map is only cleared when it is
        // non-null.
        clearViewCache();
    }

  @Override
  public int getEmptyTitleRes() {
      return R.string.common_no_results;
  }

  @Override
  public int getEmptyMessageRes() {
      return R.string.exhibitor_members_no_results_message;
  }

  @Override
  public int getErrorTitleRes() {
      return R.string.common_fetch_error;
  }

  @Override
  public int getErrorMessageRes() {
      return R.string.exhibitor_members_error_message;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(view, "view");
    super.onViewCreated(view, savedInstanceState);
    FragmentActivity lifecycleActivity = getActivity();
    // The title is only set when the hosting activity implements TitleHost; any other host keeps
    // its toolbar as it is.
    TitleHost titleHost = (TitleHost) (!(lifecycleActivity instanceof TitleHost) ? null : lifecycleActivity );
    if (titleHost != null) {
        String title = args.getTitle() != null ? args.getTitle() : getString(R.string.common_attendees);
        Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.common_attendees)");
        titleHost.setToolbarTitle(title);
    }
    Context context = view.getContext();
    Intrinsics.checkNotNullExpressionValue(context, "view.context");
    // Paints the root view with theme_background, resolved through the view's own context.
    view.setBackgroundColor(ViewUtils.getColorCompat(context, R.color.theme_background));
  }
}
