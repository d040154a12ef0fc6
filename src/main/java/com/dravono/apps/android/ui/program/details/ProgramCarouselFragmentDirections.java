/*
 * Builds the actions that leave a session page. Each returns a BundleDirections that pairs a
 * navigation action id with a Bundle of arguments, and none of them checks for null values.
 */
package com.dravono.apps.android.ui.program.details;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.core.data.model.general.Discussion;
import com.dravono.apps.core.ui.adapter.vh.VideoStream;
import com.dravono.apps.core.ui.base.BundleDirections;

/** The navigation actions that leave a session's page, each with its arguments and action id. */
public class ProgramCarouselFragmentDirections {

    public static NavDirections toSectionCarousel(String programId) {
        Bundle bundle = new Bundle();
        bundle.putString("programId", programId);
        return new BundleDirections(R.id.toSectionCarousel, bundle);
    }

    public static NavDirections toAttendees(String programId, String eventId) {
        Bundle bundle = new Bundle();
        bundle.putString("programId", programId);
        bundle.putString("eventId", eventId);
        return new BundleDirections(R.id.toAttendees, bundle);
    }

    /** The session's speakers, listed as its attendees are, under [title]. */
    public static NavDirections toSpeakers(String programId, String eventId, String title) {
        // Starts from toAttendees' programId and eventId keys and adds kind and title, so only the
        // action id and these two keys differ.
        Bundle bundle = toAttendees(programId, eventId).getArguments();
        bundle.putString("kind", "speakers");
        bundle.putString("title", title);
        return new BundleDirections(R.id.toSpeakers, bundle);
    }

    /**
     * Each value goes under its own parameter name, and canRate is passed through as given.
     */
    public static NavDirections toRating(String sessionName, float rate, boolean canRate, String sessionId, float backendRate) {
        Bundle bundle = new Bundle();
        bundle.putString("sessionName", sessionName);
        bundle.putFloat("rate", rate);
        bundle.putBoolean("canRate", canRate);
        bundle.putString("sessionId", sessionId);
        bundle.putFloat("backendRate", backendRate);
        return new BundleDirections(R.id.toRating, bundle);
    }

    /**
     * title is the key ProgramTitleFragment reads and shows.
     */
    public static NavDirections toTitle(String programId, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("programId", programId);
        bundle.putString("title", title);
        return new BundleDirections(R.id.toTitle, bundle);
    }

    /**
     * Writes the keys that LiveDiscussionFragmentArgs.fromBundle reads. A null discussion makes
     * fromBundle throw.
     */
    public static NavDirections toDiscussion(Discussion discussion, VideoStream videoStream, String thumbnail) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("discussion", discussion);
        bundle.putSerializable("videoStream", videoStream);
        bundle.putString("thumbnail", thumbnail);
        return new BundleDirections(R.id.toDiscussion, bundle);
    }
}
