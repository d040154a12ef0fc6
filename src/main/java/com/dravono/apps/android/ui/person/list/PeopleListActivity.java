/*
 * Hosts the people list screen inside a navigation graph. The launching intent's extras are parsed
 * once into PeopleListArgs and repacked as PeopleFragmentArgs to start the graph, and the type id
 * is also applied to the activity itself. Every accessor goes through the lazy args, so the intent
 * must already hold the extras when onCreate runs.
 */
package com.dravono.apps.android.ui.person.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.ui.person.list.list.PeopleFragmentArgs;
import com.dravono.apps.core.ui.base.BaseActivity;
import com.dravono.apps.core.ui.base.BaseViewModel;
import com.dravono.apps.core.ui.base.ViewState;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class PeopleListActivity
    extends BaseActivity<ViewState, BaseViewModel> {

  private final int navGraphId = R.navigation.nav_people;
  private HashMap viewCache;
  /**
   * Parsed on first access and kept for the activity's life, so later getArgs calls reuse the same
   * object instead of re-reading the extras.
   */
  private final Lazy argsLazy = LazyKt.lazy(new Function0<PeopleListArgs>() {

    @Override
    public final PeopleListArgs invoke() {
      Intent intent = PeopleListActivity.this.getIntent();
      Bundle extras = intent.getExtras();
      return PeopleListArgs.fromBundle(extras);
    }
  });

  public final PeopleListArgs getArgs() {
    return (PeopleListArgs) argsLazy.getValue();
  }

  /**
   * Memoizes findViewById per id in viewCache. A lookup that finds nothing is stored as null,
   * which the null check treats as a miss, so that id is looked up again on the next call.
   */
  @Override
  public View findViewCached(int id) {
    if (viewCache == null) {
      viewCache = new HashMap();
    }

    View view = (View) viewCache.get(id);
    if (view == null) {
      view = findViewById(id);
      viewCache.put(id, view);
    }

    return view;
  }

  @Override
  protected int getNavGraphId() {
    return navGraphId;
  }

  /**
   * Copies the five values one by one into a PeopleFragmentArgs bundle, the same type
   * PeopleFragment parses from its own arguments in onAttach.
   */
  @Override
  protected Bundle getStartDestinationArgs() {
    PeopleListArgs args = getArgs();
    String viewId = args.getViewId();
    args = getArgs();
    String eventId = args.getEventId();
    args = getArgs();
    String eventName = args.getEventName();
    args = getArgs();
    String label = args.getLabel();
    args = getArgs();
    int color = args.getColor();
    Bundle bundle = new PeopleFragmentArgs.Builder(viewId, eventId, eventName, label, color).build()
        .toBundle();
    return bundle;
  }

  @Override
  public BaseViewModel createViewModel() {
    ViewModel viewModel = ViewModelProviders.of(this, getViewModelFactory())
        .get(BaseViewModel.class);
    return (BaseViewModel) viewModel;
  }

  /**
   * For example, a view id of "abc" yields "PeopleList, viewId:abc"; a null view id would append
   * the text "null".
   */
  @Override
  protected String getScreenName() {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("PeopleList, viewId:");
    PeopleListArgs args = getArgs();
    stringBuilder.append(args.getViewId());
    return stringBuilder.toString();
  }

  /**
   * super.onCreate runs first, then reading the type id forces the lazy parse of the intent extras
   * here at the latest.
   */
  @Override
  protected void onCreate(Bundle state) {
    super.onCreate(state);
    PeopleListArgs args = getArgs();
    setThemeColor(args.getColor());
    setupNavigation();
  }

  @Override
  public void renderState(ViewState state) {
    // Nothing to render here.
  }

}
