/*
 * Robolectric tests of the replay playlist shown by ProgramCarouselActivity, all run on a tall
 * screen set by the class-level qualifier. open() starts the carousel for a given view of event
 * "ev1". The first test walks through the bottom sheet, whose title shows the current session
 * above a list of the other sessions: it opens the sheet, picks a session, then leaves the app
 * into picture-in-picture. The second test makes the load fail, and the third uses a view without
 * a playlist, which hands over to the program list. Sheet states and loaded titles change
 * asynchronously, so each step waits before it asserts.
 */
package com.dravono.apps.android.ui.program.playlist;

import static com.dravono.apps.android.testing.Backend.app;
import static com.dravono.apps.android.testing.Backend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.testing.Backend;
import com.dravono.apps.android.ui.program.details.ProgramCarouselActivity;
import com.dravono.apps.android.ui.program.list.ProgramFilterFragmentArgs;
import com.dravono.apps.android.ui.program.list.ProgramListActivity;
import com.dravono.apps.feature.videos.base.PlayerView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ProgramPlaylistFragmentTest {
    @Rule
    public final Backend backend = new Backend();

    private static ProgramCarouselActivity open(String viewId) {
        // Unlike the list test's intent, this one is built by createPlaylistIntent, carrying the
        // view id, the title "Replays" and an ARGB color.
        Intent intent = ProgramCarouselActivity.Companion.createPlaylistIntent(app(), viewId, "ev1", "Replays", 0xFF1E5AA8);
        return Robolectric.buildActivity(ProgramCarouselActivity.class, intent).setup().visible().get();
    }

    private static String title(View sheet) {
        return ((TextView) sheet.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void showsTheCurrentSessionOverTheOthersTheCardTogglesTheSheetAndATapLoadsASession() throws Exception {
        ProgramCarouselActivity activity = open("v-replays");
        View sheet = activity.findViewById(R.id.bottom_sheet);
        RecyclerView others = sheet.findViewById(R.id.recyclerView);
        // Waits for the three other sessions and for the sheet title to move off its "..." text,
        // so that the current session has loaded before titles are compared.
        waitUntil(() -> others.getChildCount() == 3 && !title(sheet).equals("..."));
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < others.getChildCount(); i++) {
            titles.add(((TextView) others.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        // The session in the sheet's title must not appear again among the other rows.
        assertFalse(titles.contains(title(sheet)));
        assertEquals(View.GONE, activity.findViewById(R.id.retryButton).getVisibility());

        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(sheet);
        // Tapping the card opens the sheet. The state changes through the behavior rather than at
        // once, so the test waits for STATE_EXPANDED.
        sheet.findViewById(R.id.playlistCard).performClick();
        waitUntil(() -> behavior.getState() == BottomSheetBehavior.STATE_EXPANDED);

        others.getChildAt(0).performClick();
        // Choosing a row makes it the current session: both the sheet title and the activity title
        // switch to it, and the sheet collapses again.
        waitUntil(() -> title(sheet).equals("Opening keynote") && behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED);
        assertEquals("Opening keynote", activity.getTitle().toString());
        waitUntil(() -> {
            // The player view is looked up on every check, because it may not exist yet while the
            // session is still loading.
            PlayerView player = activity.findViewById(R.id.playerView);
            return player != null && "https://video.example.org/p1.mp4".equals(player.getUrl());
        });

        // Leaving with the sheet expanded collapses it and takes the session to picture-in-picture.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        // The sheet is expanded again first, so that leaving has an expanded sheet to collapse.
        // The shadow package manager was set just above to report picture-in-picture support.
        sheet.findViewById(R.id.playlistCard).performClick();
        waitUntil(() -> behavior.getState() == BottomSheetBehavior.STATE_EXPANDED);
        // callActivityOnUserLeaving runs the activity's user-leave callback, as pressing Home
        // would.
        InstrumentationRegistry.getInstrumentation().callActivityOnUserLeaving(activity);
        waitUntil(() -> behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED);
        assertTrue(activity.isInPictureInPictureMode());
    }

    @Test
    public void theRetryButtonShowsWhenTheLoadFailedWithNothingToShow() throws Exception {
        // The event id is stored before open(), so it is already in place when the activity starts
        // loading. The load is then expected to fail with nothing to show.
        app().getPreferencesManager().setEventId("no-such-event");
        ProgramCarouselActivity activity = open("v-replays");
        View retry = activity.findViewById(R.id.retryButton);
        waitUntil(() -> retry.getVisibility() == View.VISIBLE);
        // Once the retry button is visible, the loader must be hidden as well.
        assertEquals(View.GONE, activity.findViewById(R.id.loader).getVisibility());
    }

    @Test
    public void aViewWithoutPlaylistOpensTheProgramListInstead() throws Exception {
        ProgramCarouselActivity activity = open("v-program");
        // For a view with no playlist, the carousel finishes itself and starts the program list
        // for the same view id.
        waitUntil(activity::isFinishing);
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProgramListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("v-program", ProgramFilterFragmentArgs.fromBundle(list.getExtras()).getViewId());
    }
}
