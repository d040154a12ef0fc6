/*
 * Robolectric tests for the advertisement dialog that the launcher shows for the seeded event.
 * Time moves only when the main looper is idled forward, so the one-second delay on the learn-more
 * button and the five-second expiry are checked at exact points. `tracked` renders each analytics
 * event as "name adId source [duration]". Tests check that learn-more opens a web page or the
 * exhibitor carousel and logs a click before the view time, that skip logs only the view time, and
 * that expiry logs a 5000 ms view.
 */
package com.dravono.apps.android.ui.home.event;

import static com.dravono.apps.android.testing.Backend.app;
import static com.dravono.apps.android.testing.Backend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.testing.Backend;
import com.dravono.apps.android.ui.exhibitor.ExhibitorsActivity;
import com.dravono.apps.android.ui.exhibitor.ExhibitorsCarouselFragmentArgs;
import com.dravono.apps.android.ui.home.event.model.ExhibitorAdvertisement;
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem;
import com.dravono.apps.tracking.Analytics;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdvertisementDialogFragmentTest {
    @Rule
    public final Backend backend = new Backend();

    /**
     * Set by `startLauncher`; `home` and the checks for started activities read it.
     */
    private EventActivity activity;

    /** The launcher, once it shows the seeded event's web advertisement. */
    private AdvertisementDialogFragment startLauncher() throws Exception {
        activity = Robolectric.buildActivity(EventActivity.class).setup().get();
        waitUntil(() -> advertisement() != null);
        return advertisement();
    }

    /**
     * The dialog lives in the child fragment manager of the first fragment inside the nav host.
     * The exhibitor test shows its own dialog there too.
     */
    private FragmentManager home() {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.navHost);
        return host.getChildFragmentManager().getFragments().get(0).getChildFragmentManager();
    }

    private AdvertisementDialogFragment advertisement() {
        return (AdvertisementDialogFragment) home().findFragmentByTag("advertisement");
    }

    /**
     * Advances the paused main looper's clock by `millis` and runs every task due by then.
     * `wait(0)` runs only tasks already due, such as a pending dismissal.
     */
    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * String concatenation turns a missing id or source into "null". The duration part is left off
     * when absent. An expiry renders as "advertisement_view ad-web EXPIRED 5000".
     */
    private static List<String> tracked() {
        List<String> events = new ArrayList<>();
        for (Analytics.Event event : app().getAnalytics().getEvents()) {
            Object duration = event.getValues().get("durationMs");
            events.add(event.getName() + " " + event.getValues().get("advertisementId") + " "
                    + event.getValues().get("source") + (duration == null ? "" : " " + duration));
        }
        return events;
    }

    @Test
    public void learnMoreOnAWebAdvertisementOpensItsPageAndReportsClickAndViewTime() throws Exception {
        AdvertisementDialogFragment dialog = startLauncher();
        View learnMore = dialog.requireView().findViewById(R.id.learnMoreButton);
        // The learn-more button starts out invisible and turns visible only after 1000 ms of
        // looper time.
        assertEquals(View.INVISIBLE, learnMore.getVisibility());
        wait(1000);
        assertEquals(View.VISIBLE, learnMore.getVisibility());

        learnMore.performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://www.example.org/najah-expo", opened.getDataString());
        // The click is logged first and the view second. The view line is compared only up to its
        // last space, which drops its trailing duration.
        List<String> tracked = tracked();
        assertEquals("advertisement_click ad-web LEARN_MORE", tracked.get(0));
        assertEquals("advertisement_view ad-web LEARN_MORE", tracked.get(1).substring(0, tracked.get(1).lastIndexOf(' ')));
        // Dismissal runs on the looper, so the dialog counts as removed only after pending tasks
        // are run.
        wait(0);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void learnMoreOnAnExhibitorAdvertisementOpensTheExhibitorCarousel() throws Exception {
        // The launcher's own advertisement is dismissed first, so the tapped dialog is the one
        // built here.
        startLauncher().dismiss();
        // An exhibitor item with id ex1, event ev1 and name Orbit Systems; the remaining fields
        // are null or false.
        ExhibitorItem orbit = new ExhibitorItem("ex1", "ev1", "Orbit Systems", null, null, null, false);
        AdvertisementDialogFragment dialog = AdvertisementDialogFragment.Factory.newInstance(
                new ExhibitorAdvertisement("ad-exhibitor", null, orbit), "ev1");
        dialog.show(home(), "exhibitor");
        // Waits the same 1000 ms so learn-more is visible before it is tapped.
        wait(1000);

        dialog.requireView().findViewById(R.id.learnMoreButton).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExhibitorsActivity.class.getName(), opened.getComponent().getClassName());
        ExhibitorsCarouselFragmentArgs args = ExhibitorsCarouselFragmentArgs.fromBundle(opened.getExtras());
        // The carousel holds just this one exhibitor, at position 0, with its event id carried
        // over.
        assertEquals(0, args.getPosition());
        assertEquals("ex1", args.getFactory().getItems().get(0).getId());
        assertEquals("ev1", args.getFactory().getItems().get(0).getEventId());
        assertEquals("advertisement_click ad-exhibitor LEARN_MORE", tracked().get(0));
    }

    @Test
    public void skipClosesWithoutNavigatingAndReportsOnlyTheViewTime() throws Exception {
        AdvertisementDialogFragment dialog = startLauncher();
        wait(1000);

        // Tapping the dismiss button closes the dialog without starting any activity, and exactly
        // one event, a view with source SKIP, is tracked.
        dialog.requireView().findViewById(R.id.dismissButton).performClick();
        wait(0);

        assertFalse(dialog.isAdded());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals(1, tracked().size());
        assertEquals("advertisement_view ad-web SKIP", tracked().get(0).substring(0, tracked().get(0).lastIndexOf(' ')));
    }

    @Test
    public void afterFiveSecondsTheAdvertisementClosesItselfAsExpired() throws Exception {
        AdvertisementDialogFragment dialog = startLauncher();
        // At 4000 ms nothing has been tracked yet; one more second reaches 5000 ms. There the
        // dialog removes itself and logs a single view with source EXPIRED and duration 5000.
        wait(4000);
        assertEquals(0, tracked().size());

        wait(1000);

        assertFalse(dialog.isAdded());
        assertEquals("[advertisement_view ad-web EXPIRED 5000]", tracked().toString());
    }
}
