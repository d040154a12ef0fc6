package com.dravono.apps.android.ui.myvisit.slots;

import com.dravono.apps.core.ui.base.recycler.section.SectionHeader;

/**
 * The header of one day of slots. allAvailable is null when the day has no slot to toggle.
 */
public final class DayHeaderItem implements MyMeetingsItem, SectionHeader {
    private final String label;
    private final Boolean allAvailable;
    private final String date;

    public DayHeaderItem(String label, Boolean allAvailable) {
        this(label, allAvailable, null);
    }

    /** date: the day as yyyy-MM-dd. */
    public DayHeaderItem(String label, Boolean allAvailable, String date) {
        this.date = date;
        this.label = label;
        this.allAvailable = allAvailable;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String getTitle() {
        return label;
    }

    public String getDate() {
        return date;
    }

    public Boolean getAllAvailable() {
        return allAvailable;
    }
}
