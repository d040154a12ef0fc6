/*
 * Moves the live discussion screen's arguments to and from a Bundle. fromBundle reads the keys
 * toBundle writes (discussion, videoStream, thumbnail), and these are the keys
 * ProgramCarouselFragmentDirections.toDiscussion puts.
 */
package com.dravono.apps.android.ui.program.details;

import android.os.Bundle;

import com.dravono.apps.core.data.model.general.Discussion;
import com.dravono.apps.core.ui.adapter.vh.VideoStream;

/**
 * The arguments of the live discussion screen: the discussion, and the session's video stream and
 * thumbnail when it has a video.
 */
public class LiveDiscussionFragmentArgs {
    private final Discussion discussion;
    private final VideoStream videoStream;
    private final String thumbnail;

    /**
     * Only discussion must be non-null; videoStream and thumbnail may be null.
     */
    public LiveDiscussionFragmentArgs(Discussion discussion, VideoStream videoStream, String thumbnail) {
        if (discussion == null) {
            throw new IllegalArgumentException("Argument \"discussion\" is marked as non-null but was passed a null value.");
        }
        this.discussion = discussion;
        this.videoStream = videoStream;
        this.thumbnail = thumbnail;
    }

    public static LiveDiscussionFragmentArgs fromBundle(Bundle bundle) {
        // Sets the class loader first so that getSerializable can resolve this app's classes.
        bundle.setClassLoader(LiveDiscussionFragmentArgs.class.getClassLoader());
        // Checks only that the key is present. A key that holds null passes this check and then
        // fails in the constructor.
        if (!bundle.containsKey("discussion")) {
            throw new IllegalArgumentException("Required argument \"discussion\" is missing and does not have an android:defaultValue");
        }
        // The casts throw ClassCastException when a key holds another type.
        return new LiveDiscussionFragmentArgs((Discussion) bundle.getSerializable("discussion"),
                (VideoStream) bundle.getSerializable("videoStream"), bundle.getString("thumbnail"));
    }

    public Discussion getDiscussion() {
        return discussion;
    }

    public VideoStream getVideoStream() {
        return videoStream;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("discussion", discussion);
        bundle.putSerializable("videoStream", videoStream);
        bundle.putString("thumbnail", thumbnail);
        return bundle;
    }
}
