/*
 * Carries the exhibitor sessions screen's arguments to and from a Bundle under the keys
 * exhibitorId, eventId and programFormat. fromBundle rebuilds them from a fragment's arguments,
 * and toBundle writes the same keys back. The Builder makes an instance from values held in code.
 */
package com.dravono.apps.android.ui.exhibitor.program;

import android.os.Bundle;

import com.dravono.apps.core.ui.adapter.program.ProgramFormat;

/** The exhibitor's sessions screen's arguments: the exhibitor, its event, the sessions' format. */
public class ExhibitorProgramFragmentArgs {
    private final String exhibitorId;
    private final String eventId;
    private final ProgramFormat programFormat;

    private ExhibitorProgramFragmentArgs(String exhibitorId, String eventId, ProgramFormat programFormat) {
        this.exhibitorId = exhibitorId;
        this.eventId = eventId;
        this.programFormat = programFormat;
    }

    public static ExhibitorProgramFragmentArgs fromBundle(Bundle bundle) {
        // Only exhibitorId and programFormat are required. eventId may be absent and then reads as
        // null, and a required key that is present with a null value still passes this check.
        if (!bundle.containsKey("exhibitorId") || !bundle.containsKey("programFormat")) {
            throw new IllegalArgumentException("Required arguments \"exhibitorId\" and \"programFormat\" are missing");
        }
        return new ExhibitorProgramFragmentArgs(bundle.getString("exhibitorId"), bundle.getString("eventId"),
                (ProgramFormat) bundle.getSerializable("programFormat"));
    }

    public String getExhibitorId() {
        return exhibitorId;
    }

    public String getEventId() {
        return eventId;
    }

    public ProgramFormat getProgramFormat() {
        return programFormat;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("exhibitorId", exhibitorId);
        bundle.putString("eventId", eventId);
        // ProgramFormat travels as a Serializable, so fromBundle has to cast it back to that type.
        bundle.putSerializable("programFormat", programFormat);
        return bundle;
    }

    public static class Builder {
        private final ExhibitorProgramFragmentArgs args;

        public Builder(String exhibitorId, String eventId, ProgramFormat programFormat) {
            args = new ExhibitorProgramFragmentArgs(exhibitorId, eventId, programFormat);
        }

        public ExhibitorProgramFragmentArgs build() {
            return args;
        }
    }
}
