/*
 * Turns each EventButton into an EventButtonHolder, hands the one Callbacks object to every
 * holder, and binds each holder with the adapter's current coloring.
 */
package com.dravono.apps.android.ui.program.details.sections;

import android.view.ViewGroup;

import com.dravono.apps.android.ui.home.event.buttons.EventButton;
import com.dravono.apps.core.ui.base.recycler.BaseAdapter;

/** Lists a section's event buttons. */
public final class EventButtonsAdapter extends BaseAdapter<EventButton, EventButtonHolder> {

    /**
     * Adds nothing to the holder's callbacks; whoever builds the adapter handles the holder's
     * events through this type.
     */
    public interface Callbacks extends EventButtonHolder.Callbacks {
    }

    private final Callbacks callbacks;

    public EventButtonsAdapter(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public EventButtonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return EventButtonHolder.factory.create(parent, callbacks);
    }

    @Override
    public void onBindViewHolder(EventButtonHolder holder, int position) {
        holder.bind(getItems().get(position), getColoring());
    }
}
