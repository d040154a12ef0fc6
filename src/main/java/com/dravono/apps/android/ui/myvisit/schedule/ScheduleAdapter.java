/*
 * Renders a sectioned schedule list from ScheduleItem subtypes, each with its own view type and
 * holder. getItemViewType maps an item's class to a number, and onCreateViewHolder builds the
 * matching holder for that number. onBindViewHolder checks the item's class again to bind it, so
 * all three methods must change together when a subtype is added. Every holder shares one
 * Callbacks object, which joins the program, booked-meeting and past-toggle listeners so one owner
 * receives every tap.
 */
package com.dravono.apps.android.ui.myvisit.schedule;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.core.ui.adapter.program.ProgramViewHolder;
import com.dravono.apps.core.ui.adapter.vh.meeting.BookedMeetingViewHolder;
import com.dravono.apps.core.ui.base.recycler.SkeletonViewHolder;
import com.dravono.apps.core.ui.base.recycler.section.SectionHeader;
import com.dravono.apps.core.ui.base.recycler.section.SectionHeaderViewHolder;
import com.dravono.apps.core.ui.base.recycler.section.SectionedAdapter;
import com.dravono.apps.core.ui.utils.ViewUtils;

import kotlin.NoWhenBranchMatchedException;

public final class ScheduleAdapter extends SectionedAdapter<ScheduleItem, RecyclerView.ViewHolder> {
    private final Callbacks callbacks;

    public interface Callbacks extends ProgramViewHolder.Callbacks, BookedMeetingViewHolder.Callbacks, PastToggleViewHolder.ToggleListener {
    }

    public ScheduleAdapter(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public int getItemViewType(int i) {
        // An unknown ScheduleItem subtype ends in NoWhenBranchMatchedException, so a new subtype
        // needs a branch here as well as in the two methods below.
        Object obj = getItems().get(i);
        if (obj instanceof PersonItem) {
            return 0;
        }
        if (obj instanceof SkeletonItem) {
            return 1;
        }
        if (obj instanceof BookedMeetingItem) {
            return 2;
        }
        if (obj instanceof HeaderItem) {
            // Headers take Integer.MAX_VALUE, far from the numbers 0 to 3, and onCreateViewHolder
            // checks for that exact value.
            return Integer.MAX_VALUE;
        }
        if (obj instanceof ProgramItem) {
            return 3;
        }
        throw new NoWhenBranchMatchedException();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ScheduleItem scheduleItem = (ScheduleItem) getItems().get(i);
        boolean showSeparator = false;
        // The separator starts hidden, taking no space, unless the check
        // below turns it on.
        int visibility = View.GONE;
        if (scheduleItem instanceof PersonItem) {
            ProgramViewHolder viewHolder = (ProgramViewHolder) holder;
            viewHolder.bind(((PersonItem) scheduleItem).getModel(), getColoring());
            View separator = viewHolder.getSeparator();
            // The separator stays visible only if the holder's own bind left it visible and
            // isHeader reports false for the row above. For example, with a header at position 4,
            // the item at 5 hides its separator and the item at 6 keeps it.
            boolean separatorVisible = separator.getVisibility() == View.VISIBLE;
            if (separatorVisible) {
                // no separator directly below a section header
                if (!isHeader(i - 1)) {
                    showSeparator = true;
                }
            }
            if (showSeparator) {
                visibility = View.VISIBLE;
            }
            separator.setVisibility(visibility);
        } else if (scheduleItem instanceof SkeletonItem) {
            ((SkeletonViewHolder) holder).bind(getColoring());
        } else if (scheduleItem instanceof ProgramItem) {
            // A ProgramItem is bound only when its holder really is a PastToggleViewHolder; any
            // other holder is left as it is.
            PastToggleViewHolder pastToggleViewHolder = holder instanceof PastToggleViewHolder ? (PastToggleViewHolder) holder : null;
            if (pastToggleViewHolder != null) {
                pastToggleViewHolder.bind((ProgramItem) scheduleItem, getColoring());
            }
        } else if (scheduleItem instanceof BookedMeetingItem) {
            // Booked meetings follow the same separator check as PersonItem rows: it is kept only
            // when bind left it visible and the row above is not a header.
            BookedMeetingViewHolder viewHolder = (BookedMeetingViewHolder) holder;
            viewHolder.bind(((BookedMeetingItem) scheduleItem).getMeeting(), getColoring());
            View separator = viewHolder.getSeparator();
            boolean separatorVisible = separator.getVisibility() == View.VISIBLE;
            if (separatorVisible) {
                if (!isHeader(i - 1)) {
                    showSeparator = true;
                }
            }
            if (showSeparator) {
                visibility = View.VISIBLE;
            }
            separator.setVisibility(visibility);
        } else if (scheduleItem instanceof HeaderItem) {
            ((SectionHeaderViewHolder) holder).bind((SectionHeader) scheduleItem, getColoring());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == 0) {
            // Type 0, used for PersonItem, gets a ProgramViewHolder wired to the shared callbacks.
            return ProgramViewHolder.Companion.create(viewGroup, this.callbacks);
        }
        if (i == 1) {
            View view = ViewUtils.inflate(viewGroup, R.layout.item_program_list_skeleton);
            return new SkeletonViewHolder(view);
        } else if (i == 2) {
            View view = ViewUtils.inflate(viewGroup, R.layout.item_booked_meeting);
            return new BookedMeetingViewHolder(view, this.callbacks, false);
        } else if (i == 3) {
            return PastToggleViewHolder.Factory.create(viewGroup, this.callbacks);
        } else {
            if (i != Integer.MAX_VALUE) {
                // Any number other than 0 to 3 and Integer.MAX_VALUE is rejected, and the message
                // names the bad view type.
                throw new IllegalArgumentException("Unknown viewType: " + i);
            }
            return SectionHeaderViewHolder.Companion.create(viewGroup);
        }
    }
}
