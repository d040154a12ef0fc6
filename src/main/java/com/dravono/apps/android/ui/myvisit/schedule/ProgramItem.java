package com.dravono.apps.android.ui.myvisit.schedule;

/** The "show past sessions" switch row of the schedule. */
public final class ProgramItem implements ScheduleItem {
    private final boolean showPast;

    public ProgramItem(boolean showPast) {
        this.showPast = showPast;
    }

    public boolean isShowPast() {
        return showPast;
    }
}
