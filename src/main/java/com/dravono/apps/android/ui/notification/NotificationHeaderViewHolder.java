/*
 * Renders a notification-list header made of a title and an optional underlined action button. The
 * factory inflates the header layout. bind fills both views from the item, hides the button when
 * the item has no action text, tints it with the theme color and routes clicks to HeaderListener
 * with the bound item.
 */
package com.dravono.apps.android.ui.notification;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dravono.apps.android.ViewIds;
import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.core.ui.base.recycler.BaseViewHolder;
import com.dravono.apps.core.ui.utils.ColoringUtils;
import com.dravono.apps.core.ui.utils.ViewUtils;
import com.dravono.apps.core.ui.widget.ButtonUnderlined;

import com.dravono.apps.core.ui.theme.coloring.Coloring;

public final class NotificationHeaderViewHolder extends BaseViewHolder<NotificationHeaderItem> {

  public static final Factory Factory = new Factory();
  private final HeaderListener callbacks;
  private final TextView title;
  private final ButtonUnderlined actionButton;

  /**
   * The views are looked up once here, and bind only updates them.
   */
  public NotificationHeaderViewHolder(View view, HeaderListener callbacks) {
    super(view);
    this.callbacks = callbacks;
    this.title = view.findViewById(ViewIds.title);
    this.actionButton = view.findViewById(ViewIds.actionButton);
  }

  @Override
  public void bind(NotificationHeaderItem item, Coloring coloring) {
    super.bind(item, coloring);

    TextView title = this.title;
    title.setText(item.getTitle());

    Button actionButton = (Button)this.actionButton;
    actionButton.setText(item.getActionText());

    ButtonUnderlined actionButton2 = this.actionButton;
    // A null action text hides the button with GONE, so it takes no space in the header.
    actionButton2.setVisibility(item.getActionText() != null ? View.VISIBLE : View.GONE);

    ButtonUnderlined actionButton3 = this.actionButton;
    ColoringUtils.applyButtonColor(actionButton3, coloring.getPrimaryColor());
    // The listener is replaced on every bind, so a recycled holder reports the item it currently
    // shows, not an earlier one.
    this.actionButton.setOnClickListener((View l) -> NotificationHeaderViewHolder.this.callbacks.onHeaderAction(item));
  }

  public interface HeaderListener {
    void onHeaderAction(NotificationHeaderItem item);
  }

  public static final class Factory {
    private Factory() {

    }

    public final NotificationHeaderViewHolder create(ViewGroup parent, HeaderListener callbacks) {
      return new NotificationHeaderViewHolder(
          ViewUtils.inflate(parent, R.layout.item_notif_header),
          callbacks
      );
    }
  }
}
