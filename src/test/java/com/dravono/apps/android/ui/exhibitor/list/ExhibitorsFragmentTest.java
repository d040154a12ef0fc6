/*
 * Robolectric tests for the exhibitors list screen, reached the way a user reaches it.
 * `openFromLauncher` builds `EventActivity`, waits for its seven rows, taps "Exhibitors" and
 * builds `ExhibitorsListActivity` by hand from the intent that was started. It then digs the list
 * fragment out of nav host, primary navigation fragment and `filterContent` container. The
 * activity it builds is kept in a field, so tests can read the title, started intents and filter
 * choices from it. Tests cover header-grouped rows, the carousel position, bookmark toggling,
 * filtering down to nothing, and the error state for a view the backend lacks.
 */
package com.dravono.apps.android.ui.exhibitor.list;

import static com.dravono.apps.android.testing.Backend.app;
import static com.dravono.apps.android.testing.Backend.waitUntil;
import static com.dravono.apps.android.testing.Filters.choose;
import static com.dravono.apps.android.ui.exhibitor.ExhibitorScreens.emptyTexts;
import static com.dravono.apps.android.ui.exhibitor.ExhibitorScreens.get;
import static com.dravono.apps.android.ui.exhibitor.ExhibitorScreens.loaded;
import static com.dravono.apps.android.ui.exhibitor.ExhibitorScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.testing.Backend;
import com.dravono.apps.android.ui.exhibitor.ExhibitorsActivity;
import com.dravono.apps.android.ui.exhibitor.ExhibitorsCarouselFragmentArgs;
import com.dravono.apps.android.ui.home.event.EventActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExhibitorsFragmentTest {
    @Rule
    public final Backend backend = new Backend();

    /**
     * Set by `openFromLauncher`, or directly in the error test, before any test reads it.
     */
    private ExhibitorsListActivity activity;

    /** Opens the launcher's "Exhibitors" row; answers the list of the exhibitors screen it starts. */
    private Fragment openFromLauncher() {
        EventActivity launcher = Robolectric.buildActivity(EventActivity.class).setup().get();
        RecyclerView views = launcher.findViewById(R.id.recyclerView);
        try {
            // `waitUntil` throws a checked `InterruptedException`, which is wrapped in an
            // `AssertionError` so that `openFromLauncher` and its callers need no throws clause.
            waitUntil(() -> views.getAdapter().getItemCount() == 7);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Measuring at 1080 px wide and up to 4000 px tall, then laying out, makes the launcher's
        // rows real child views. Without this the `row` lookup would find no children to click.
        views.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        views.layout(0, 0, 1080, 4000);
        row(views, R.id.title, "Exhibitors").performClick();
        // Robolectric records the intent instead of starting the activity, so the next activity is
        // built from that recorded intent.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        activity = Robolectric.buildActivity(ExhibitorsListActivity.class, next).setup().get();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navHost);
        // The exhibitors screen is the nav host's primary navigation fragment, and the list itself
        // is its child in `filterContent`.
        Fragment exhibitors = host.getChildFragmentManager().getPrimaryNavigationFragment();
        return exhibitors.getChildFragmentManager().findFragmentById(R.id.filterContent);
    }

    /**
     * Turns each laid-out child into a string: its name text, or "# " plus its title text when the
     * row has no name view. A header titled "D" becomes "# D". Only attached children are seen, so
     * the list must already be laid out.
     */
    private static List<String> rows(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.name);
            texts.add(name != null ? name.getText().toString() : "# " + ((TextView) list.getChildAt(i).findViewById(R.id.title)).getText());
        }
        return texts;
    }

    @Test
    public void theLauncherRowShowsTheViewsExhibitorsUnderTheirHeaders() throws Exception {
        // The four exhibitors come out in alphabetical order, each under a one-letter header,
        // giving eight rows in all.
        RecyclerView list = loaded(openFromLauncher());
        assertEquals("Exhibitors", activity.getTitle().toString());
        List<String> expected = new ArrayList<>();
        Collections.addAll(expected, "# D", "Delta Data", "# G", "GreenPack", "# N", "Nova Labs", "# O", "Orbit Systems");
        assertEquals(expected, rows(list));
    }

    @Test
    public void aRowOpensTheCarouselAtTheTappedExhibitor() throws Exception {
        // "Nova Labs" is the sixth row, but it has position 2 in a four-item carousel list. So
        // headers are left out of the carousel items, and the position counts only exhibitors.
        RecyclerView list = loaded(openFromLauncher());
        row(list, R.id.name, "Nova Labs").performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExhibitorsActivity.class.getName(), next.getComponent().getClassName());
        ExhibitorsCarouselFragmentArgs args = ExhibitorsCarouselFragmentArgs.fromBundle(next.getExtras());
        assertEquals(2, args.getPosition());
        assertEquals("ex3", args.getFactory().getItems().get(2).getId());
        assertEquals(4, args.getFactory().getItems().size());
    }

    @Test
    public void aFavouriteTapTogglesTheBookmarkOnTheBackend() throws Exception {
        // Orbit Systems starts bookmarked, so one tap must clear it. The row is re-found on each
        // poll until its favourite view is no longer activated, then ex1's backend record must
        // show "bookmarked":false.
        RecyclerView list = loaded(openFromLauncher());
        row(list, R.id.name, "Orbit Systems").findViewById(R.id.favorite).performClick();
        waitUntil(() -> !row(list, R.id.name, "Orbit Systems").findViewById(R.id.favorite).isActivated());
        assertTrue(get("exhibitors/ex1").contains("\"bookmarked\":false"));
    }

    @Test
    public void theFilterNarrowsTheListAndNoMatchShowsTheEmptyTexts() throws Exception {
        Fragment screen = openFromLauncher();
        RecyclerView list = loaded(screen);
        // `choose(activity, 1)` picks a filter choice; entry 1 of what it returns must read "Hall:
        // Hall B".
        assertEquals("Hall: Hall B", choose(activity, 1).get(1));
        // After the filter, the adapter holds 4 items: two headers and two exhibitors.
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        // The list is laid out again so the filtered rows are attached before `rows` reads them.
        list.layout(0, 0, 1080, 4000);
        List<String> expected = new ArrayList<>();
        Collections.addAll(expected, "# D", "Delta Data", "# N", "Nova Labs");
        assertEquals(expected, rows(list));

        ((ExhibitorsListFragment) screen).filterCommunicator.setFilters("v-exhibitors", Collections.singletonMap("q", "zzz"));
        waitUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("No results / Nothing matches here yet. Try other filters.", emptyTexts(screen));
    }

    @Test
    public void aViewTheBackendLacksShowsTheErrorTexts() throws Exception {
        // Builds the list activity's intent directly, with view id "v-gone", event ev1, event
        // name, colour and title, skipping the launcher. The backend has no such view.
        Intent intent = ExhibitorsListActivity.Companion.newIntent(app(),
                new ExhibitorsListArgs.Builder("v-gone", "ev1", "Najah Expo", 0xFF1E5AA8, "Exhibitors").build());
        activity = Robolectric.buildActivity(ExhibitorsListActivity.class, intent).setup().get();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navHost);
        // Same chain as in `openFromLauncher`: nav host, then its primary navigation fragment,
        // then the fragment in `filterContent`.
        Fragment screen = host.getChildFragmentManager().getPrimaryNavigationFragment().getChildFragmentManager().findFragmentById(R.id.filterContent);
        loaded(screen);
        assertEquals("Could not load / Check your connection and try again.", emptyTexts(screen));
    }
}
