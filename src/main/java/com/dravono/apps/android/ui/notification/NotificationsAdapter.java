/*
 * Shows two row kinds: a NotificationGroup gets a group holder, and any other item gets a header
 * holder. Each holder is built by its Factory with the listener given to the adapter. It is bound
 * with its item and the adapter's coloring.
 */
package com.dravono.apps.android.ui.notification;

import android.view.ViewGroup;

import com.dravono.apps.core.ui.base.recycler.BaseAdapter;
import com.dravono.apps.core.ui.base.recycler.BaseViewHolder;

/**
 * The notification rows: headers (NotificationHeaderItem) and request groups (NotificationGroup).
 * Java, as Kotlin cannot reach the holders' static Factory fields past their nested Factory classes.
 */
public final class NotificationsAdapter extends BaseAdapter<Object, BaseViewHolder<?>> {
    private static final int HEADER = 0;
    private static final int GROUP = 1;

    private final NotificationHeaderViewHolder.HeaderListener headerListener;
    private final NotificationGroupViewHolder.GroupListener groupListener;

    public NotificationsAdapter(NotificationHeaderViewHolder.HeaderListener headerListener, NotificationGroupViewHolder.GroupListener groupListener) {
        this.headerListener = headerListener;
        this.groupListener = groupListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Any item that is not a NotificationGroup counts as a header, so onBindViewHolder casts
        // it to NotificationHeaderItem.
        return getItems().get(position) instanceof NotificationGroup ? GROUP : HEADER;
    }

    @Override
    public BaseViewHolder<?> onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == GROUP ? NotificationGroupViewHolder.Factory.create(parent, groupListener)
                : NotificationHeaderViewHolder.Factory.create(parent, headerListener);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<?> holder, int position) {
        Object item = getItems().get(position);
        // Binding branches on the holder's class, which matches the view type chosen for the same
        // position.
        if (holder instanceof NotificationGroupViewHolder) {
            ((NotificationGroupViewHolder) holder).bind((NotificationGroup) item, getColoring());
        } else {
            ((NotificationHeaderViewHolder) holder).bind((NotificationHeaderItem) item, getColoring());
        }
    }
}
