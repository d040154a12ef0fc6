/*
 * Feeds the My Visit list by mapping each MyMeetingsItem subtype to a view type, building the
 * matching holder and binding it. getItemViewType and onCreateViewHolder must agree on the numbers
 * 0 to 4 and Integer.MAX_VALUE. onBindViewHolder casts the holder by item type, so a new item kind
 * needs all three methods updated. The single callbacks object goes to every holder; slot and day
 * taps are wrapped in functions that forward to onSlotSelected and onDayToggled.
 */
package com.dravono.apps.android.ui.myvisit.slots;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.core.ui.adapter.vh.meeting.BookedMeetingViewHolder;
import com.dravono.apps.core.ui.base.recycler.SkeletonViewHolder;
import com.dravono.apps.core.ui.base.recycler.section.SectionedAdapter;
import com.dravono.apps.core.ui.utils.ViewUtils;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MyVisitAdapter extends SectionedAdapter<MyMeetingsItem, RecyclerView.ViewHolder> {

    /**
     * Gathers every callback the row holders need, so one implementer can serve all row types.
     */
    public interface MyVisitAdapterCallbacks extends BookedMeetingViewHolder.Callbacks, TeamMeetingViewHolder.Callbacks, EmptySlotsHolder.EmptySlotsCallbacks {
        void onSlotSelected(SlotItem slot);
        void onDayToggled(DayHeaderItem day);
    }

    private final MyVisitAdapterCallbacks callbacks;

    public MyVisitAdapter(MyVisitAdapterCallbacks callbacks) {
        super();
        this.callbacks = callbacks;
    }

    @Override
    public int getItemViewType(int position) {
        MyMeetingsItem item = (MyMeetingsItem) getItems().get(position);
        int viewType;
        if (item instanceof BookedMeetingItem) {
            viewType = 0;
        } else if (item instanceof SkeletonItem) {
            viewType = 1;
        } else if (item instanceof SlotItem) {
            viewType = 2;
        } else if (item instanceof DayHeaderItem) {
            // Day headers use Integer.MAX_VALUE rather than the next small number.
            // onCreateViewHolder builds a DayToggleHolder for exactly this value.
            viewType = Integer.MAX_VALUE;
        } else if (item instanceof TeamMeetingItem) {
            viewType = 3;
        } else if (item instanceof EmptySlotsItem) {
            viewType = 4;
        } else {
            // Any other item type fails here instead of giving a view type that has no holder.
            throw new NoWhenBranchMatchedException();
        }
        return viewType;
    }

    /**
     * Each branch casts the holder to the type onCreateViewHolder built for that item's view type.
     * An item type with no branch leaves its holder unbound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyMeetingsItem item = (MyMeetingsItem) getItems().get(position);
        if (item instanceof BookedMeetingItem) {
            BookedMeetingViewHolder vh = (BookedMeetingViewHolder) holder;
            // Booked meetings are bound from the wrapped meeting, not from the list item itself.
            vh.bind(((BookedMeetingItem) item).getMeeting(), getColoring());
            View separator = vh.getSeparator();
            // The separator is hidden when the previous row is a header
            separator.setVisibility(separator.getVisibility() != View.VISIBLE || isHeader(position - 1) ? View.GONE : View.VISIBLE);
        } else if (item instanceof SlotItem) {
            TimeSlotHolder vh = (TimeSlotHolder) holder;
            vh.bind((SlotItem) item, getColoring());
            View separator = vh.getSeparator();
            // Same rule as for booked meetings: bind decides first, and the row keeps its
            // separator only if bind left it visible and position - 1 is not a header. Example: a
            // slot at position 3 under a header at 2 always loses its separator.
            separator.setVisibility(separator.getVisibility() != View.VISIBLE || isHeader(position - 1) ? View.GONE : View.VISIBLE);
        } else if (item instanceof DayHeaderItem) {
            ((DayToggleHolder) holder).bind((DayHeaderItem) item, getColoring());
        } else if (item instanceof SkeletonItem) {
            ((SkeletonViewHolder) holder).bind(getColoring());
        } else if (item instanceof EmptySlotsItem) {
            ((EmptySlotsHolder) holder).bindState(((EmptySlotsItem) item).isChecked(), getColoring());
        } else if (item instanceof TeamMeetingItem) {
            // Unlike the other rows, getColoring is not passed here; the TeamMeetingItem itself is
            // bound.
            ((TeamMeetingViewHolder) holder).bind((TeamMeetingItem) item);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case 0: {
                View view = ViewUtils.inflate(parent, R.layout.item_booked_meeting);
                viewHolder = new BookedMeetingViewHolder(view, this.callbacks, false);
                break;
            }
            case 1: {
                View view = ViewUtils.inflate(parent, R.layout.item_booked_meeting_skeleton);
                viewHolder = new SkeletonViewHolder(view);
                break;
            }
            case 2: {
                View view = ViewUtils.inflate(parent, R.layout.item_meeting_slot_big);
                // Adapts the callbacks to the Function1 the holder expects: the raw argument is
                // cast to SlotItem, and Unit.INSTANCE is returned.
                viewHolder = new TimeSlotHolder(view, new Function1() {

                    public void handleSlot(SlotItem it) {
                        callbacks.onSlotSelected(it);
                    }

                    @Override
                    public Object invoke(Object o1) {
                        handleSlot((SlotItem) o1);
                        return Unit.INSTANCE;
                    }
                });
                break;
            }
            case 3: {
                // The team meeting and empty-slots holders come from their factories, which
                // inflate their own layouts.
                viewHolder = TeamMeetingViewHolder.Companion.create(parent, callbacks);
                break;
            }
            case 4: {
                viewHolder = EmptySlotsHolder.FACTORY.create(parent, this.callbacks);
                break;
            }
            case Integer.MAX_VALUE: {
                View view = ViewUtils.inflate(parent, R.layout.item_header_my_meeting);
                viewHolder = new DayToggleHolder(view, new Function1() {

                    public void handleDay(DayHeaderItem it) {
                        callbacks.onDayToggled(it);
                    }

                    @Override
                    public Object invoke(Object o1) {
                        handleDay((DayHeaderItem) o1);
                        return Unit.INSTANCE;
                    }
                });
                break;
            }
            default: {
                // Reached only if getItemViewType returns a number this switch does not handle.
                throw new IllegalArgumentException("Unknown viewType: " + viewType);
            }
        }
        return viewHolder;
    }
}
