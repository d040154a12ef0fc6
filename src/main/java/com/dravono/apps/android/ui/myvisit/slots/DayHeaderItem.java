package com.dravono.apps.android.ui.myvisit.slots;

import com.dravono.apps.core.ui.base.recycler.section.SectionHeader;

/**
 * The header of one day of slots. allAvailable is null when the day has no slot to toggle.
 */
public final class DayHeaderItem implements MyMeetingsItem, SectionHeader {
    private final String label;
    private final Boolean allAvailable;

    public DayHeaderItem(String label, Boolean allAvailable) {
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

    public Boolean getAllAvailable() {
        return allAvailable;
    }
}
