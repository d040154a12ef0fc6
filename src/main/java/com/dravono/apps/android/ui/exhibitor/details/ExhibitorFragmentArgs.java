/*
 * Moves an exhibitor page's five arguments into and out of a Bundle, with toBundle and fromBundle
 * using the same keys. Unlike the carousel's arguments, none of them is checked: absent strings
 * and an absent section read back as null, and an absent displayHint reads as false. The section
 * is Serializable and is restored with this class's loader set on the bundle. The Builder creates
 * the arguments object in its constructor, so every build call returns that same instance.
 */
package com.dravono.apps.android.ui.exhibitor.details;

import android.os.Bundle;

import com.dravono.apps.android.ui.exhibitor.details.model.InfoSection;

/** An exhibitor page's arguments: the exhibitor, its event, what is known of it, its label and whether it may show the hint. */
public class ExhibitorFragmentArgs {
    private final String exhibitorId;
    private final String eventId;
    private final InfoSection section;
    private final String label;
    private final boolean displayHint;

    private ExhibitorFragmentArgs(String exhibitorId, String eventId, InfoSection section, String label, boolean displayHint) {
        this.exhibitorId = exhibitorId;
        this.eventId = eventId;
        this.section = section;
        this.label = label;
        this.displayHint = displayHint;
    }

    public static ExhibitorFragmentArgs fromBundle(Bundle bundle) {
        bundle.setClassLoader(ExhibitorFragmentArgs.class.getClassLoader());
        return new ExhibitorFragmentArgs(bundle.getString("exhibitorId"), bundle.getString("eventId"),
                (InfoSection) bundle.getSerializable("section"), bundle.getString("label"), bundle.getBoolean("displayHint"));
    }

    public String getExhibitorId() {
        return exhibitorId;
    }

    public String getEventId() {
        return eventId;
    }

    public InfoSection getSection() {
        return section;
    }

    public String getLabel() {
        return label;
    }

    public boolean getDisplayHint() {
        return displayHint;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("exhibitorId", exhibitorId);
        bundle.putString("eventId", eventId);
        bundle.putSerializable("section", section);
        bundle.putString("label", label);
        bundle.putBoolean("displayHint", displayHint);
        return bundle;
    }

    public static class Builder {
        private final ExhibitorFragmentArgs args;

        public Builder(String exhibitorId, String eventId, InfoSection section, String label, boolean displayHint) {
            args = new ExhibitorFragmentArgs(exhibitorId, eventId, section, label, displayHint);
        }

        public ExhibitorFragmentArgs build() {
            return args;
        }
    }
}
