/*
 * Shows a section of event buttons as a nested vertical RecyclerView. The holder owns one
 * EventButtonsAdapter created with the section callbacks, so button clicks go straight to them.
 * bind only swaps in the section's buttons and its coloring.
 */
package com.dravono.apps.android.ui.program.details.sections;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravono.apps.android.ViewIds;
import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.ui.program.details.EventViewsSection;
import com.dravono.apps.core.ui.base.recycler.BaseViewHolder;
import com.dravono.apps.core.ui.utils.ViewUtils;

import com.dravono.apps.core.ui.theme.coloring.Coloring;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class EventViewsSectionHolder extends BaseViewHolder<EventViewsSection> {

  public static final Factory factory = new Factory(null);

  private final EventButtonsAdapter adapter;
  private final RecyclerView recyclerView;

  /**
   * Adds nothing of its own; it lets the program details callbacks be handed through to
   * EventButtonsAdapter.
   */
  public interface Callbacks extends EventButtonsAdapter.Callbacks {}

  public static final class Factory {

    private Factory() {}

    public Factory(DefaultConstructorMarker marker) {
      this();
    }

    public EventViewsSectionHolder create(ViewGroup parent, Callbacks callbacks) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      Intrinsics.checkNotNullParameter(callbacks, "callbacks");
      return new EventViewsSectionHolder(
          ViewUtils.inflate(parent, R.layout.section_program_event_views),
          callbacks);
    }
  }

  public EventViewsSectionHolder(View view, Callbacks callbacks) {
    super(view);
    Intrinsics.checkNotNullParameter(view, "view");
    Intrinsics.checkNotNullParameter(callbacks, "callbacks");
    // The adapter and layout manager are attached once here, so later binds change only the data,
    // not the list setup.
    adapter = new EventButtonsAdapter(callbacks);
    recyclerView = (RecyclerView) view.findViewById(ViewIds.recyclerView);
    Intrinsics.checkNotNullExpressionValue(recyclerView, "recyclerView");
    recyclerView.setAdapter(adapter);
    Intrinsics.checkNotNullExpressionValue(recyclerView, "recyclerView");
    // A LinearLayoutManager built from a context alone lays items out vertically.
    recyclerView.setLayoutManager(new LinearLayoutManager(ViewUtils.getContext(this)));
  }

  @Override
  public void bind(EventViewsSection item, Coloring coloring) {
    Intrinsics.checkNotNullParameter(item, "item");
    Intrinsics.checkNotNullParameter(coloring, "coloring");
    // Items are replaced before coloring is set, and the trailing arguments leave setItems'
    // defaults in place.
    adapter.setItems(item.getButtons());
    // Coloring is pushed to the adapter on every bind, so a new theme reaches the buttons the next
    // time the section binds.
    adapter.setColoring(coloring);
  }
}
