/*
 * Hosts the program list screen. Navigator.createIntent packs view id, event id, label and color
 * into the Intent extras, and onCreate reads them back into args, applies the color as the theme
 * and starts navigation. getNavGraphId and getStartDestinationArgs supply nav_program and a fresh Bundle of the
 * same four values. renderState ignores state, so the screen's content comes from the navigation
 * graph.
 */
package com.dravono.apps.android.ui.program.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.core.ui.base.BaseActivity;
import com.dravono.apps.core.ui.base.BaseViewModel;
import com.dravono.apps.core.ui.base.ViewState;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class ProgramListActivity extends BaseActivity<ViewState, BaseViewModel> {
  public static final Navigator Companion = new Navigator();
  /**
   * Null until onCreate assigns it from the Intent extras; getStartDestinationArgs dereferences it without a
   * check.
   */
  private ProgramFilterFragmentArgs args;
  private final int navGraphId = R.navigation.nav_program;
  private HashMap viewCache;

  @Override
  public View findViewCached(int i) {
    // Lookups are cached by id. On a miss, findViewById runs and its result is stored, even null;
    // a null entry makes get return null again, so the next call retries the lookup.
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    View view = (View) this.viewCache.get(Integer.valueOf(i));
    if (view == null) {
      view = findViewById(i);
      this.viewCache.put(Integer.valueOf(i), view);
    }
    return view;
  }

  @Override
  protected int getNavGraphId() {
    return this.navGraphId;
  }

  @Override
  protected Bundle getStartDestinationArgs() {
    // Rebuilds the args from the four values read in onCreate and returns them as a new Bundle.
    ProgramFilterFragmentArgs.Builder builder = new ProgramFilterFragmentArgs.Builder(this.args.getViewId(),
        this.args.getEventId(), this.args.getLabel(), this.args.getColor());
    Bundle bundle = builder.build().toBundle();
    return bundle;
  }

  @Override
  public BaseViewModel createViewModel() {
    ViewModel viewModel = ViewModelProviders.of(this, getViewModelFactory()).get(BaseViewModel.class);
    return (BaseViewModel) viewModel;
  }

  @Override
  public void renderState(ViewState viewState) {
  }

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    Intent intent = getIntent();
    // Both checks throw when the Intent or its extras are missing, so this activity must be
    // started with extras like the ones Navigator.createIntent adds.
    Intrinsics.checkNotNull(intent);
    Bundle extras = intent.getExtras();
    Intrinsics.checkNotNull(extras);
    ProgramFilterFragmentArgs fromBundle = ProgramFilterFragmentArgs.fromBundle(extras);
    this.args = fromBundle;
    // args is assigned first because the color comes from it and setupNavigation may call
    // getStartDestinationArgs.
    setThemeColor(this.args.getColor());
    setupNavigation();
  }

  public static final class Navigator {
    private Navigator() {
    }

    /**
     * Writes the values with the same ProgramFilterFragmentArgs class that onCreate uses in
     * fromBundle, so the keys on both sides match.
     */
    public final Intent createIntent(Context context, String viewId, String eventId, String label, int color) {
      ProgramFilterFragmentArgs.Builder builder = new ProgramFilterFragmentArgs.Builder(viewId, eventId, label, color);
      Bundle bundle = builder.build().toBundle();
      Intent intent = new Intent(context, ProgramListActivity.class);
      intent.putExtras(bundle);
      return intent;
    }
  }
}
