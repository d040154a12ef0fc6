/*
 * Packs the exhibitor team screen's two arguments, exhibitorId and eventId, into a Bundle and
 * back. Builder and fromBundle are the only ways to create one.
 */
package com.dravono.apps.android.ui.exhibitor.members;

import android.os.Bundle;

/** The exhibitor team screen's arguments: the exhibitor and its event. */
public class ExhibitorMembersFragmentArgs {
    private final String exhibitorId;
    private final String eventId;

    private ExhibitorMembersFragmentArgs(String exhibitorId, String eventId) {
        this.exhibitorId = exhibitorId;
        this.eventId = eventId;
    }

    /** Null when the bundle lacks the exhibitor. */
    public static ExhibitorMembersFragmentArgs fromBundle(Bundle bundle) {
        // Only exhibitorId is checked; a missing eventId comes back null.
        if (!bundle.containsKey("exhibitorId")) {
            return null;
        }
        return new ExhibitorMembersFragmentArgs(bundle.getString("exhibitorId"), bundle.getString("eventId"));
    }

    public String getExhibitorId() {
        return exhibitorId;
    }

    public String getEventId() {
        return eventId;
    }

    /**
     * Writes both keys, so fromBundle accepts the result even when exhibitorId is null.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("exhibitorId", exhibitorId);
        bundle.putString("eventId", eventId);
        return bundle;
    }

    public static class Builder {
        private final ExhibitorMembersFragmentArgs args;

        /**
         * build returns this same instance on every call.
         */
        public Builder(String exhibitorId, String eventId) {
            args = new ExhibitorMembersFragmentArgs(exhibitorId, eventId);
        }

        public ExhibitorMembersFragmentArgs build() {
            return args;
        }
    }
}
