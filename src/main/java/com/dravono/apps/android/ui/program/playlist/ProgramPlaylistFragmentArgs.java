/*
 * Gives the playlist screen the same arguments as the program list. ProgramFilterFragmentArgs
 * reads and checks them, and they are then copied into this subtype.
 */
package com.dravono.apps.android.ui.program.playlist;

import android.os.Bundle;

import com.dravono.apps.android.ui.program.list.ProgramFilterFragmentArgs;

/** The playlist's arguments: those of the program list, whose view it shows as one list. */
public class ProgramPlaylistFragmentArgs extends ProgramFilterFragmentArgs {
    private ProgramPlaylistFragmentArgs(String viewId, String eventId, String label, int color) {
        super(viewId, eventId, label, color);
    }

    /**
     * A bundle without viewId throws from the parent's fromBundle before anything is copied.
     */
    public static ProgramPlaylistFragmentArgs fromBundle(Bundle bundle) {
        ProgramFilterFragmentArgs args = ProgramFilterFragmentArgs.fromBundle(bundle);
        return new ProgramPlaylistFragmentArgs(args.getViewId(), args.getEventId(), args.getLabel(), args.getColor());
    }

    /**
     * Hides the parent's Builder, so new ProgramPlaylistFragmentArgs.Builder(...) yields the
     * playlist type.
     */
    public static class Builder {
        private final ProgramPlaylistFragmentArgs args;

        public Builder(String viewId, String eventId, String label, int color) {
            args = new ProgramPlaylistFragmentArgs(viewId, eventId, label, color);
        }

        public ProgramPlaylistFragmentArgs build() {
            return args;
        }
    }
}
