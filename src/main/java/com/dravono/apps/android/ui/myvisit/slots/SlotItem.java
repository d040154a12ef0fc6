/*
 * One slot row of the meetings list, unchanged after construction. The three-argument constructor
 * leaves slotId null. The slot toggle sends slotId to the backend, so such an item carries no id
 * for it.
 */
package com.dravono.apps.android.ui.myvisit.slots;

import org.threeten.bp.ZonedDateTime;

/** One meeting time slot and whether the user is available in it. */
public final class SlotItem implements MyMeetingsItem {
    private final ZonedDateTime startTime;
    private final ZonedDateTime endTime;
    private final boolean available;
    private final String slotId;

    public SlotItem(ZonedDateTime startTime, ZonedDateTime endTime, boolean available) {
        this(null, startTime, endTime, available);
    }

    public SlotItem(String slotId, ZonedDateTime startTime, ZonedDateTime endTime, boolean available) {
        this.slotId = slotId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.available = available;
    }

    public ZonedDateTime getStartTime() {
        return startTime;
    }

    public ZonedDateTime getEndTime() {
        return endTime;
    }

    public String getSlotId() {
        return slotId;
    }

    public boolean isAvailable() {
        return available;
    }
}
