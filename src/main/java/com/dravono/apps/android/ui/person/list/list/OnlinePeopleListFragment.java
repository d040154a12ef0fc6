/*
 * Shows a list of online people through the BaseListFragment list machinery. PeoplePresenter renders
 * the rows and sends row events back to this fragment as its listener. Arguments are parsed lazily
 * into OnlinePeopleArgs; onAttach hands the view id to OnlinePeopleViewModel, and tapping a person
 * opens PeopleCarouselActivity over the whole list. Empty and failed fetches show the two message
 * resources the base class asks for.
 */
package com.dravono.apps.android.ui.person.list.list;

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
import shared.ui.core.app.features.sections.people.PeopleAdapter;
import shared.ui.core.app.features.sections.people.PeopleListItem;
import com.dravono.apps.core.ui.model.PeopleType;

import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class OnlinePeopleListFragment
    extends BaseListFragment<PeopleListItem, ListViewState<PeopleListItem>, OnlinePeopleViewModel>
    implements PeopleAdapter.Callbacks {

  /**
   * requireArguments throws IllegalStateException when the fragment has no arguments, so the first
   * getArgs call fails at once instead of yielding empty args.
   */
  private final Lazy argsLazy = LazyKt.lazy(new Function0<OnlinePeopleArgs>() {

    @Override
    public final OnlinePeopleArgs invoke() {
      return OnlinePeopleArgs.fromBundle(OnlinePeopleListFragment.this.requireArguments());
    }
  });
  private final int emptyMessageRes = R.string.common_no_results;
  private final int errorMessageRes = R.string.common_fetch_error;
  /**
   * Created with this fragment as its listener, so the adapter's row callbacks land in the
   * Listener methods below.
   */
  private final PeopleAdapter adapter = new PeopleAdapter(this);
  private HashMap viewCache;


  private final OnlinePeopleArgs getArgs() {
    return (OnlinePeopleArgs) argsLazy.getValue();
  }

  @Override
  public int getErrorTitleRes() {
    return errorMessageRes;
  }

  @Override
  public int getEmptyTitleRes() {
    return emptyMessageRes;
  }

  @Override
  public OnlinePeopleViewModel createViewModel() {
    ViewModel viewModel = new ViewModelProvider(this,
        getViewModelFactory())
        .get(OnlinePeopleViewModel.class);
    return (OnlinePeopleViewModel) viewModel;
  }

  @Override
  protected PeopleAdapter getAdapter() {
    return this.adapter;
  }

  /**
   * Hands the carousel the full list and the tapped index, for example position 3 of a ten-person
   * list, together with the event id from the args.
   */
  @Override
  public void openCarousel(Person person, List<? extends Person> people, int position) {
    PeopleCarouselActivity.Companion companion = PeopleCarouselActivity.Companion;
    Context context = this.requireContext();
    OnlinePeopleArgs args = getArgs();
    startActivity(companion.newIntent(context, (List<Person>) people, position, args.getEventId()));
  }

  @Override
  public void clearViewCache() {
    HashMap map = this.viewCache;
    if (map != null) {
      map.clear();
    }
  }

  /**
   * Defers to the interface's default implementation, so choosing a people type here does only
   * what that default does.
   */
  @Override
  public void onPeopleTypeSelected(PeopleType peopleType) {
    PeopleAdapter.Callbacks.super.onPeopleTypeSelected(peopleType);
  }

  @Override
  public void onPersonClicked(Person person) {
    PeopleAdapter.Callbacks.super.onPersonClicked(person);
  }

  /**
   * The view id is pushed on every attach, before any view exists, and reading it forces the lazy
   * args parse at attach time.
   */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    OnlinePeopleViewModel viewModel = this.getViewModel();
    OnlinePeopleArgs args = getArgs();
    String viewId = args.getViewId();
    viewModel.setViewId(viewId);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    clearViewCache();
  }

  /**
   * The title is set only when the hosting activity implements TitleHost; otherwise the cast
   * yields null and the toolbar is left unchanged.
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    FragmentActivity lifecycleActivity = this.getActivity();
    TitleHost titleHost = (TitleHost) (lifecycleActivity instanceof TitleHost ? lifecycleActivity
        : null);
    if (titleHost != null) {
      String string = this.getString(R.string.common_online_people);
      titleHost.setToolbarTitle(string);
    }

  }
}
