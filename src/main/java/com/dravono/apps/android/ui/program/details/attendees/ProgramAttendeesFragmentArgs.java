package com.dravono.apps.android.ui.program.details.attendees;

import android.os.Bundle;

/** The session whose people are listed, in which event, which people ("attendees" or "speakers"), under which title. */
public class ProgramAttendeesFragmentArgs {
    private final Bundle bundle;

    private ProgramAttendeesFragmentArgs(Bundle bundle) {
        this.bundle = bundle;
    }

    public static ProgramAttendeesFragmentArgs fromBundle(Bundle bundle) {
        if (!bundle.containsKey("programId") || !bundle.containsKey("eventId")) {
            throw new IllegalArgumentException("Required arguments \"programId\" and \"eventId\" are missing");
        }
        return new ProgramAttendeesFragmentArgs(bundle);
    }

    public String getProgramId() {
        return bundle.getString("programId");
    }

    public String getEventId() {
        return bundle.getString("eventId");
    }

    public String getKind() {
        return bundle.getString("kind", "attendees");
    }

    /** Null for the attendees. */
    public String getTitle() {
        return bundle.getString("title");
    }
}
