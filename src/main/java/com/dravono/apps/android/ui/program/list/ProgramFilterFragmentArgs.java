/*
 * Carries the program list's four arguments between a Bundle and typed fields. fromBundle reads
 * them, toBundle writes the same keys back, and Builder creates them in code.
 */
package com.dravono.apps.android.ui.program.list;

import android.os.Bundle;

/** The program list's arguments: the program view, its event, its label and colour. */
public class ProgramFilterFragmentArgs {
    private final String viewId;
    private final String eventId;
    private final String label;
    private final int color;

    /**
     * Protected so that ProgramPlaylistFragmentArgs can reuse the fields and getters.
     */
    protected ProgramFilterFragmentArgs(String viewId, String eventId, String label, int color) {
        this.viewId = viewId;
        this.eventId = eventId;
        this.label = label;
        this.color = color;
    }

    /**
     * Only viewId is checked. A missing eventId or label reads as null, and a missing color reads
     * as 0.
     */
    public static ProgramFilterFragmentArgs fromBundle(Bundle bundle) {
        if (!bundle.containsKey("viewId")) {
            throw new IllegalArgumentException("Required argument \"viewId\" is missing");
        }
        return new ProgramFilterFragmentArgs(bundle.getString("viewId"), bundle.getString("eventId"),
                bundle.getString("label"), bundle.getInt("color"));
    }

    public String getViewId() {
        return viewId;
    }

    public String getEventId() {
        return eventId;
    }

    public String getLabel() {
        return label;
    }

    public int getColor() {
        return color;
    }

    /**
     * Writes the same keys fromBundle reads, so fromBundle(args.toBundle()) gives back the same
     * four values.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("viewId", viewId);
        bundle.putString("eventId", eventId);
        bundle.putString("label", label);
        bundle.putInt("color", color);
        return bundle;
    }

    public static class Builder {
        private final ProgramFilterFragmentArgs args;

        public Builder(String viewId, String eventId, String label, int color) {
            args = new ProgramFilterFragmentArgs(viewId, eventId, label, color);
        }

        /**
         * Every call returns the one instance created in the Builder's constructor.
         */
        public ProgramFilterFragmentArgs build() {
            return args;
        }
    }
}
