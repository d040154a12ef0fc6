/*
 * Reads and writes the arguments of a people list in a Bundle under the keys viewId, eventId,
 * eventName, label and color. The Builder fills a new Bundle, and fromBundle wraps an existing one
 * without copying it.
 */
package com.dravono.apps.android.ui.person.list.list;

import android.os.Bundle;

/** The people view a people list shows: its view and event ids, the event's name, its label and its colour. */
public class PeopleFragmentArgs {
    private final Bundle bundle;

    protected PeopleFragmentArgs(Bundle bundle) {
        this.bundle = bundle;
    }

    public static PeopleFragmentArgs fromBundle(Bundle bundle) {
        // Returns null rather than throwing when viewId or eventId is absent; the other keys may
        // be missing, reading as null, or as 0 for color.
        return bundle.containsKey("viewId") && bundle.containsKey("eventId") ? new PeopleFragmentArgs(bundle) : null;
    }

    public String getViewId() {
        return bundle.getString("viewId");
    }

    public String getEventId() {
        return bundle.getString("eventId");
    }

    public String getEventName() {
        return bundle.getString("eventName");
    }

    public String getLabel() {
        return bundle.getString("label");
    }

    public int getColor() {
        return bundle.getInt("color");
    }

    public Bundle toBundle() {
        // The very Bundle the getters read from, so changes made to it show in them.
        return bundle;
    }

    public static class Builder {
        private final Bundle bundle = new Bundle();

        public Builder(String viewId, String eventId, String eventName, String label, int color) {
            bundle.putString("viewId", viewId);
            bundle.putString("eventId", eventId);
            bundle.putString("eventName", eventName);
            bundle.putString("label", label);
            bundle.putInt("color", color);
        }

        public PeopleFragmentArgs build() {
            return new PeopleFragmentArgs(bundle);
        }
    }
}
