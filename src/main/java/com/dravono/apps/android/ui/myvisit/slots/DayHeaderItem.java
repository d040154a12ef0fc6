package com.dravono.apps.android.ui.myvisit.slots;

/**
 * The header of one day of slots. allAvailable is null when the day has no slot to toggle.
 */
public final class DayHeaderItem implements MyMeetingsItem {
    private final String label;
    private final Boolean allAvailable;

    public DayHeaderItem(String label, Boolean allAvailable) {
        this.label = label;
        this.allAvailable = allAvailable;
    }

    public String getLabel() {
        return label;
    }

    public Boolean getAllAvailable() {
        return allAvailable;
    }
}
