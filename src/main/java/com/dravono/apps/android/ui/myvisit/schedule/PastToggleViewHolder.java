/*
 * Shows one schedule-list row holding a switch that reports whether past items should be shown.
 * The factory inflates the row layout and passes in a listener. The constructor wires the switch
 * once, so each checked change is forwarded to that listener. bind then sets the switch from the
 * item's isShowPast flag and applies the theme coloring.
 */
package com.dravono.apps.android.ui.myvisit.schedule;

import android.view.View;
import android.view.ViewGroup;

import com.dravono.apps.android.ViewIds;
import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.core.ui.base.recycler.BaseViewHolder;
import com.dravono.apps.core.ui.utils.ViewUtils;
import com.dravono.apps.core.ui.widget.SwapSwitch;

import com.dravono.apps.core.ui.theme.coloring.Coloring;

/**
 * Displays a switch toggling whether past items are shown.
 */
public final class PastToggleViewHolder extends BaseViewHolder<ProgramItem> {

  public static final Factory Factory = new Factory();

  private final SwapSwitch toggle;
  private final ToggleListener listener;

  private PastToggleViewHolder(View view, ToggleListener listener) {
    super(view);
    this.listener = listener;

    this.toggle = view.findViewById(ViewIds.switchView);

    // The listener is attached once per holder and never replaced, so every later checked change,
    // on whatever item the holder shows, goes to the same ToggleListener.
    this.toggle.setOnCheckedChangeListener((buttonView, isChecked) -> listener.onToggle(isChecked));
  }

  @Override
  public void bind(ProgramItem item, Coloring coloring) {
    super.bind(item, coloring);

    // The checked state is taken from the item on every bind, so a recycled row never keeps the
    // previous item's state.
    this.toggle.setChecked(item.isShowPast());

    this.toggle.applyColoring(coloring);
  }

  public interface ToggleListener {
    void onToggle(boolean showPast);
  }

  public static final class Factory {
    private Factory() {
    }

    public final PastToggleViewHolder create(ViewGroup parent, ToggleListener callbacks) {
      return new PastToggleViewHolder(
          ViewUtils.inflate(parent, R.layout.item_past_toggle),
          callbacks
      );
    }
  }

}
