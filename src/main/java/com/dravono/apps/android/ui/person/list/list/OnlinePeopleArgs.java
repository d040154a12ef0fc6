package com.dravono.apps.android.ui.person.list.list;

import android.os.Bundle;

/** The arguments of the online people screen, as actionOnlinePeople sends them: the event and its people view. */
public class OnlinePeopleArgs {
    private final Bundle bundle;

    private OnlinePeopleArgs(Bundle bundle) {
        this.bundle = bundle;
    }

    public static OnlinePeopleArgs fromBundle(Bundle bundle) {
        if (!bundle.containsKey("eventId") || !bundle.containsKey("viewId")) {
            throw new IllegalArgumentException("Required arguments \"eventId\" and \"viewId\" are missing");
        }
        return new OnlinePeopleArgs(bundle);
    }

    public String getEventId() {
        return bundle.getString("eventId");
    }

    public String getViewId() {
        return bundle.getString("viewId");
    }
}
