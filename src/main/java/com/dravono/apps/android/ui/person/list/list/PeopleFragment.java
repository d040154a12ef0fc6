/*
 * Wraps the people list with filter support. It reads PeopleFragmentArgs in onAttach, shows the
 * label as the toolbar title, passes the type id to setThemeColor and builds a PeopleListFragment with
 * the same values as its content. The args field is filled only in onAttach and is read in
 * onViewCreated and createContentFragment, so both rely on attach having run first.
 */
package com.dravono.apps.android.ui.person.list.list;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.ui.filter.BaseFilterFragment;
import com.dravono.apps.core.ui.base.BaseViewModel;
import com.dravono.apps.core.ui.base.TitleHost;
import com.dravono.apps.core.ui.base.ViewState;

import java.util.HashMap;

public final class PeopleFragment
    extends BaseFilterFragment<ViewState, BaseViewModel> {

  /**
   * Returned as the filters text resource; it is the discover filters label, not the toolbar
   * title.
   */
  private final int titleRes = R.string.discover_filters_text;
  private PeopleFragmentArgs args;
  private HashMap viewCache;

  @Override
  public Integer getFiltersTextRes() {
    return this.titleRes;
  }

  @Override
  public void clearViewCache() {
    HashMap hashMap = this.viewCache;
    if (hashMap != null) {
      hashMap.clear();
    }
  }

  /**
   * Forwards each of the five argument values unchanged to PeopleListFragment.newInstance.
   */
  @Override
  public PeopleListFragment createContentFragment() {
    PeopleListFragment.Companion companion = PeopleListFragment.Companion;
    PeopleFragmentArgs args = this.args;

    String viewId = args.getViewId();
    args = this.args;

    String eventId = args.getEventId();
    args = this.args;

    String eventName = args.getEventName();
    args = this.args;

    String label = args.getLabel();
    PeopleFragmentArgs peopleFragmentArgs = this.args;

    return companion.newInstance(viewId, eventId, eventName, label,
        peopleFragmentArgs.getColor());
  }

  @Override
  public BaseViewModel createViewModel() {
    ViewModel viewModel = ViewModelProviders.of(this, this.getViewModelFactory())
        .get(BaseViewModel.class);
    return (BaseViewModel) viewModel;
  }

  /**
   * Missing arguments and arguments that fromBundle turns into null both end in the
   * IllegalStateException, so the fragment never continues without args.
   */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    Bundle bundle = this.getArguments();
    if (bundle != null) {
      PeopleFragmentArgs peopleFragmentArgs = PeopleFragmentArgs.fromBundle(bundle);
      if (peopleFragmentArgs != null) {
        this.args = peopleFragmentArgs;
        return;
      }
    }

    throw new IllegalStateException("AttendeesFragment didn't get args!");
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    this.clearViewCache();
  }

  /**
   * The label becomes the toolbar title only under a TitleHost activity, but the type id is
   * applied whatever the host.
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    FragmentActivity lifecycleActivity = this.getActivity();
    TitleHost titleHost = (TitleHost) (lifecycleActivity instanceof TitleHost ? lifecycleActivity
        : null);
    if (titleHost != null) {
      PeopleFragmentArgs peopleFragmentArgs = this.args;

      String string = peopleFragmentArgs.getLabel();
      titleHost.setToolbarTitle(string);
    }

    PeopleFragmentArgs peopleFragmentArgs = this.args;

    this.setThemeColor(peopleFragmentArgs.getColor());
  }

  @Override
  public void renderState(ViewState state) {
    // Nothing to render here.
  }

  /**
   * Returns null without caching while the fragment has no view. Otherwise each id is looked up
   * once and reused until onDestroyView clears the map.
   */
  @Override
  public View findViewCached(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View) this.viewCache.get(id);
    if (view == null) {
      view = this.getView();
      if (view == null) {
        return null;
      }

      view = view.findViewById(id);
      this.viewCache.put(id, view);
    }

    return view;
  }
}
