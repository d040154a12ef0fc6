/*
 * Renders one event button row: an icon loaded from a URL, a title and a ripple background, all
 * tinted with the button's own color. The Factory inflates item_event_button_list and builds the
 * holder. bind fills the views each time the row is reused and wires the row click to
 * Callbacks.onButtonClicked with the bound EventButton.
 */
package com.dravono.apps.android.ui.program.details.sections;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravono.apps.android.ViewIds;
import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.ui.home.event.buttons.EventButton;
import com.dravono.apps.core.ui.base.recycler.BaseViewHolder;
import com.dravono.apps.core.ui.utils.ImageLoader;
import com.dravono.apps.core.ui.utils.ViewUtils;

import com.dravono.apps.core.ui.theme.coloring.Coloring;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class EventButtonHolder extends BaseViewHolder<EventButton> {
    /**
     * Shared factory with no state; callers go through it instead of inflating the layout
     * themselves.
     */
    public static final Factory factory = new Factory(null);
    private final TextView titleView;
    private final ImageView iconView;
    private final Callbacks callbacks;

    public interface Callbacks {
        public void onButtonClicked(EventButton button);
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public EventButtonHolder create(ViewGroup parent, Callbacks callbacks) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            Intrinsics.checkNotNullParameter(callbacks, "callbacks");
            View view = ViewUtils.inflate(parent, R.layout.item_event_button_list);
            return new EventButtonHolder(view, callbacks);
        }
    }

    public EventButtonHolder(View view, Callbacks callbacks) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(callbacks, "callbacks");
        this.callbacks = callbacks;
        // The views are looked up once per holder and reused across binds.
        this.titleView = (TextView) view.findViewById(ViewIds.title);
        this.iconView = (ImageView) view.findViewById(ViewIds.icon);
    }

    @Override
    public void bind(final EventButton item, Coloring coloring) {
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(coloring, "coloring");
        super.bind(item, coloring);
        ImageView icon = this.iconView;
        Intrinsics.checkNotNullExpressionValue(icon, "icon");
        // Passes only the target view and the icon URL; ImageLoader keeps its defaults for
        // everything else.
        ImageLoader.loadImage(icon, item.getIconUrl());
        ImageView icon1 = this.iconView;
        Intrinsics.checkNotNullExpressionValue(icon1, "icon");
        Drawable background = icon1.getBackground();
        // Tinting only happens when the layout gives the icon a background; without one the icon
        // is shown untinted. The background is mutated first, so the tint is this row's alone.
        if (background != null) {
            background.mutate().setTint(item.getColor());
        }
        TextView title = this.titleView;
        Intrinsics.checkNotNullExpressionValue(title, "title");
        title.setText(item.getTitle());
        this.titleView.setTextColor(item.getColor());
        // The ripple color is the button color passed through ViewUtils.withAlpha with 90, so a
        // press shows a translucent version of the same color.
        int rippleColor = ViewUtils.withAlpha(item.getColor(), 90);
        Context context = ViewUtils.getContext(this);
        Drawable drawable = context.getDrawable(R.drawable.ripple_background);
        // When the resource is not a RippleDrawable, the row keeps whatever background it already
        // had.
        RippleDrawable ripple = (RippleDrawable) (!(drawable instanceof RippleDrawable) ? null : drawable);
        if (ripple != null) {
            // mutate detaches this drawable's state from other drawables loaded from the same
            // resource, so setColor here does not recolor other rows.
            ripple.mutate();
            ripple.setColor(ViewUtils.toColorStateList(rippleColor));
            View itemView = this.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
            itemView.setBackground(ripple);
        }
        // The listener is replaced on every bind, so a recycled holder always reports the item it
        // currently shows, captured through the final parameter.
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                callbacks.onButtonClicked(item);
            }
        });
    }
}
