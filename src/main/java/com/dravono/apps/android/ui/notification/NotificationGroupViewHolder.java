/*
 * Renders a notification group as a titled row with a nested horizontal list of requests and a
 * "see all" button. The constructor builds the inner RequestListAdapter once per holder and adapts
 * GroupListener to the adapter's click, accept and remove hooks. It also sets up the inner
 * RecyclerView's layout manager, spacing decoration and the helper attached at the end. bind then
 * replaces the inner items, builds the title with an optional count of new items, and shows the
 * see-all button only for groups with more than one item in total.
 */
package com.dravono.apps.android.ui.notification;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravono.apps.android.ViewIds;
import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.ui.notification.requests.adapter.RequestListAdapter;
import com.dravono.apps.android.ui.notification.requests.model.NotificationRequest;
import com.dravono.apps.core.ui.base.recycler.BaseViewHolder;
import com.dravono.apps.core.ui.base.recycler.CenterItemLayoutManager;
import com.dravono.apps.core.ui.base.recycler.ItemSpacingDecoration;
import com.dravono.apps.core.ui.utils.ColoringUtils;
import com.dravono.apps.core.ui.utils.ViewUtils;
import com.dravono.apps.core.ui.widget.ButtonUnderlined;

import com.dravono.apps.core.ui.theme.coloring.Coloring;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * View holder for a horizontal group of notifications.
 */
public final class NotificationGroupViewHolder extends BaseViewHolder<NotificationGroup> {

  public static final Factory Factory = new Factory();

  private final GroupListener callbacks;
  private final TextView title;
  private final ButtonUnderlined actionButton;
  private final RecyclerView recyclerView;
  private final RequestListAdapter adapter;

  public NotificationGroupViewHolder(View view, GroupListener callbacks) {
    super(view);
    this.callbacks = callbacks;

    this.title = view.findViewById(ViewIds.title);
    this.actionButton = view.findViewById(ViewIds.actionButton);
    this.recyclerView = view.findViewById(ViewIds.recyclerView);
    this.adapter = new RequestListAdapter();

    // The same 0.885f factor used for the item scale is also given to the layout manager below.
    this.adapter.setCentered(true);
    this.adapter.setItemScale(0.885f);

    // Each wrapper class below adapts one GroupListener method to the function object the adapter
    // expects; invoke casts the raw arguments and calls handle.
    final class OnRequestClick extends Lambda implements Function1 {
      OnRequestClick() {
        super(1);
      }

      public final void handle(NotificationRequest request) {
        NotificationGroupViewHolder.this.callbacks.onRequestClicked(request);
      }

      @Override
      public Object invoke(Object o) {
        handle((NotificationRequest) o);
        return Unit.INSTANCE;
      }
    }

    this.adapter.setOnRequestClick(new OnRequestClick());


    final class OnRequestAccept extends Lambda implements Function1 {
      OnRequestAccept() {
        super(1);
      }

      public final void handle(NotificationRequest req) {
        NotificationGroupViewHolder.this.callbacks.onRequestAccepted(req);
      }

      @Override
      public Object invoke(Object o) {
        handle((NotificationRequest) o);
        return Unit.INSTANCE;
      }
    }

    this.adapter.setOnRequestAccept(new OnRequestAccept());


    final class OnRequestRemove extends Lambda implements Function2 {
      OnRequestRemove() {
        super(2);
      }

      /**
       * The position argument is dropped, so only the request reaches GroupListener.
       */
      public final void handle(NotificationRequest request, int index) {
        NotificationGroupViewHolder.this.callbacks.onRequestRemoved(request);
      }

      @Override
      public Object invoke(Object o, Object o1) {
        handle((NotificationRequest) o, ((Number) o1).intValue());
        return Unit.INSTANCE;
      }
    }

    this.adapter.setOnRequestRemove(new OnRequestRemove());
    // Spacing is converted from dp to pixels for the current density. For example, 1dp and 4dp
    // become 1 and 4 pixels on a 1x screen, or 3 and 12 pixels on a 3x screen.
    int spacingSmall = ViewUtils.dpToPx(ViewUtils.getContext(this), 1.0f);
    int spacingLarge = ViewUtils.dpToPx(ViewUtils.getContext(this), 4.0f);
    RecyclerView recyclerView = this.recyclerView;
    recyclerView.setAdapter(this.adapter);
    CenterItemLayoutManager.Companion companion = CenterItemLayoutManager.Companion;
    Context context = ViewUtils.getContext(this);
    // The layout manager gets twice the large spacing, which is 8dp in pixels.
    recyclerView.setLayoutManager(companion.create(context, 0.885f, spacingLarge * 2));
    recyclerView.addItemDecoration(new ItemSpacingDecoration(spacingSmall, spacingLarge, spacingLarge, spacingSmall));
    new androidx.recyclerview.widget.LinearSnapHelper().attachToRecyclerView(recyclerView);
  }

  @SuppressLint("SetTextI18n")
  @Override
  public void bind(NotificationGroup item, Coloring coloring) {
    super.bind(item, coloring);

    // The items are replaced on every bind, so a recycled holder shows only the current group's
    // requests.
    this.adapter.setItems(item.getItems());
    CharSequence countString;

    // The count suffix is added only for a positive count. A group named "Meetings" with 3 new
    // items shows "Meetings", a space, then the plural string for 3; with 0 new items it shows the
    // bare name.
    if (item.getNewItemsCount() > 0) {
      Resources resources = ViewUtils.getContext(this).getResources();
      int newItemsCount = item.getNewItemsCount();
      countString =    " " + resources.getQuantityString(    R.plurals.notification_new_items,    newItemsCount,    newItemsCount  );
    } else {
      countString = "";
    }

    TextView title = this.title;
    title.setText(item.getName() + countString);
    Button actionButton = (Button)this.actionButton;
    actionButton.setText(ViewUtils.getContext(this).getString(R.string.common_see_all, item.getTotalCount()));

    ButtonUnderlined actionButton2 = this.actionButton;
    // The button shows only when getTotalCount() is above 1, so a group with exactly one item
    // hides it; its label embeds the same total.
    actionButton2.setVisibility(item.getTotalCount() > 1 ? View.VISIBLE : View.GONE);

    // The listener is set on every bind, so a click reports the group that this recycled holder
    // now shows.
    this.actionButton.setOnClickListener((View l) -> NotificationGroupViewHolder.this.callbacks.onGroupAction(item));

    ButtonUnderlined actionButton3 = this.actionButton;
    ColoringUtils.applyButtonColor(actionButton3, coloring.getPrimaryColor());
  }

  public interface GroupListener {
    void onGroupAction(NotificationGroup group);

    void onRequestAccepted(NotificationRequest request);

    void onRequestRemoved(NotificationRequest request);

    void onRequestClicked(NotificationRequest request);
  }

  public static final class Factory {
    private Factory() {

    }

    public final NotificationGroupViewHolder create(ViewGroup parent, GroupListener callbacks) {
      return new NotificationGroupViewHolder(ViewUtils.inflate(parent, R.layout.item_notif_horizontal_group), callbacks);
    }
  }

}
