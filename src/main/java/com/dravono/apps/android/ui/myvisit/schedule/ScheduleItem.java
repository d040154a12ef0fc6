package com.dravono.apps.android.ui.myvisit.schedule;

/** A row of the personal schedule. */
public interface ScheduleItem {
}
