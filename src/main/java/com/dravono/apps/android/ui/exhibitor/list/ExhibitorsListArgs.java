/*
 * Packs the exhibitor list's five arguments into a Bundle and back, under keys named after the
 * fields. Instances are immutable, and Builder and fromBundle are the only ways to make one.
 */
package com.dravono.apps.android.ui.exhibitor.list;

import android.os.Bundle;

/** The exhibitor list's arguments: the event view, its event, the event's name, the view's colour and label. */
public class ExhibitorsListArgs {
    private final String viewId;
    private final String eventId;
    private final String eventName;
    private final int color;
    private final String label;

    private ExhibitorsListArgs(String viewId, String eventId, String eventName, int color, String label) {
        this.viewId = viewId;
        this.eventId = eventId;
        this.eventName = eventName;
        this.color = color;
        this.label = label;
    }

    /** Null when the bundle lacks the view. */
    public static ExhibitorsListArgs fromBundle(Bundle bundle) {
        // Only viewId is required; other missing keys give null strings and a colour of 0.
        if (!bundle.containsKey("viewId")) {
            return null;
        }
        return new ExhibitorsListArgs(bundle.getString("viewId"), bundle.getString("eventId"),
                bundle.getString("eventName"), bundle.getInt("color"), bundle.getString("label"));
    }

    public String getViewId() {
        return viewId;
    }

    public String getEventId() {
        return eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public int getColor() {
        return color;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Writes all five keys, so the result always passes fromBundle's viewId check, even when
     * viewId is null.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("viewId", viewId);
        bundle.putString("eventId", eventId);
        bundle.putString("eventName", eventName);
        bundle.putInt("color", color);
        bundle.putString("label", label);
        return bundle;
    }

    public static class Builder {
        private final ExhibitorsListArgs args;

        /**
         * Wraps the private constructor directly; build returns this same instance on every call.
         */
        public Builder(String viewId, String eventId, String eventName, int color, String label) {
            args = new ExhibitorsListArgs(viewId, eventId, eventName, color, label);
        }

        public ExhibitorsListArgs build() {
            return args;
        }
    }
}
