package com.dravono.apps.android.ui.person.connection;

import android.os.Bundle;

/**
 * The arguments of the common connections screen: the person whose connections the user shares,
 * and the event the carousel opens them in.
 */
public class CommonConnectionsFragmentArgs {
    private final Bundle bundle;

    public CommonConnectionsFragmentArgs(String userId, String eventId) {
        bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("eventId", eventId);
    }

    private CommonConnectionsFragmentArgs(Bundle bundle) {
        this.bundle = bundle;
    }

    /** Null without a user id. */
    public static CommonConnectionsFragmentArgs fromBundle(Bundle bundle) {
        return bundle.containsKey("userId") ? new CommonConnectionsFragmentArgs(bundle) : null;
    }

    public String getUserId() {
        return bundle.getString("userId");
    }

    public String getEventId() {
        return bundle.getString("eventId");
    }

    public Bundle toBundle() {
        return bundle;
    }
}
