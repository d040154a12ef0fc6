/*
 * Robolectric tests of the program list screen and of the launcher rows that lead to it, each run
 * with the Backend rule in place. Most tests go through open(), which starts ProgramListActivity
 * for view "v-program" of event "ev1" and blocks until the list shows at least one row. list() and
 * firstTitle() look the views up again on every call, so the conditions handed to waitUntil always
 * see the current rows. The expected titles, counts and ids depend on the data behind the Backend
 * rule.
 */
package com.dravono.apps.android.ui.program.list;

import static com.dravono.apps.android.testing.Backend.app;
import static com.dravono.apps.android.testing.Backend.waitUntil;
import static com.dravono.apps.android.testing.Filters.choose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.testing.Backend;
import com.dravono.apps.android.ui.home.event.EventActivity;
import com.dravono.apps.android.ui.program.details.ProgramCarouselActivity;
import com.dravono.apps.core.ui.adapter.program.Program;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProgramListActivityTest {
    /**
     * JUnit applies the rule around every test, and because it is a field initializer each test
     * instance gets a new Backend.
     */
    @Rule
    public final Backend backend = new Backend();

    private ProgramListActivity open() throws InterruptedException {
        Intent intent = ProgramListActivity.Companion.createIntent(app(), "v-program", "ev1", "Program", 0xFF1E5AA8);
        ProgramListActivity activity = Robolectric.buildActivity(ProgramListActivity.class, intent).setup().visible().get();
        // Loading is asynchronous, and findViewById can give null before the list exists, so the
        // null check has to come before getChildCount.
        waitUntil(() -> list(activity) != null && list(activity).getChildCount() > 0);
        return activity;
    }

    private static RecyclerView list(ProgramListActivity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    /**
     * Child 0 is the first row laid out, not adapter position 0. After the list has scrolled, it
     * is therefore the topmost visible session.
     */
    private static String firstTitle(ProgramListActivity activity) {
        return ((TextView) list(activity).getChildAt(0).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void theLauncherOpensTheProgramListAndTheReplaysPlaylist() throws Exception {
        EventActivity activity = Robolectric.buildActivity(EventActivity.class).setup().get();
        RecyclerView views = activity.findViewById(R.id.recyclerView);
        waitUntil(() -> views.getAdapter().getItemCount() > 0);
        // The explicit measure, 1080 wide and up to 4000 high, and the layout make the
        // RecyclerView create its rows. Without them, getChildAt(0) and getChildAt(1) below would
        // have no views to click.
        views.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        views.layout(0, 0, 1080, 4000);

        views.getChildAt(0).performClick();
        // getNextStartedActivity takes the intent off the queue, so the call after the second
        // click sees only the intent that click started.
        Intent program = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProgramListActivity.class.getName(), program.getComponent().getClassName());
        // The program list gets its view id through the generated navigation arguments bundle,
        // whereas the carousel below gets a plain "viewId" string extra.
        assertEquals("v-program", ProgramFilterFragmentArgs.fromBundle(program.getExtras()).getViewId());

        views.getChildAt(1).performClick();
        Intent replays = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProgramCarouselActivity.class.getName(), replays.getComponent().getClassName());
        assertEquals("v-replays", replays.getStringExtra("viewId"));
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void showsADayTabEachAndBookmarksAndOpensASession() throws Exception {
        ProgramListActivity activity = open();
        assertEquals(3, ((TabLayout) activity.findViewById(R.id.tabs)).getTabCount());
        assertEquals("Program", activity.getTitle().toString());
        // Yesterday's sessions have all ended: the list starts at the last one, and as it fits the
        // screen the earlier one comes above it.
        waitUntil(() -> list(activity).getChildCount() == 2);
        assertEquals("Opening keynote", firstTitle(activity));
        // Scroll position 1 in the fragment's view model state is the later of the two ended
        // sessions, while firstTitle still finds the earlier one at child 0 above it.
        assertEquals(Integer.valueOf(1), ((ProgramListState) FragmentManager.<ProgramListFragment>findFragment(list(activity)).getViewModel().getState().getValue()).getScrollPosition());

        list(activity).getChildAt(1).findViewById(R.id.bookmark).performClick();
        waitUntil(() -> list(activity).getChildAt(1).findViewById(R.id.bookmark).isActivated());
        // The bookmark is also checked through the API, not only on screen: the first program
        // found by the query "Sensors" is taken to be the session shown in row 1.
        Program p2 = app().getApi().programs("ev1", "v-program", Collections.singletonMap("q", "Sensors")).blockingGet().getItems().get(0);
        assertTrue(p2.getBookmarked());

        list(activity).getChildAt(1).performClick();
        Intent carousel = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProgramCarouselActivity.class.getName(), carousel.getComponent().getClassName());
        // The carousel receives the tapped row's index, 1, as its "position" extra.
        assertEquals(1, carousel.getIntExtra("position", -1));
    }

    @Test
    public void theFilterButtonOffersTheViewsFiltersAndTheChoiceNarrowsTheList() throws Exception {
        ProgramListActivity activity = open();
        // choose is given index 0. The asserts expect it to return the six offered labels, the
        // first being the in-person format, and expect the list to narrow afterwards to the
        // keynote alone.
        List<String> options = choose(activity, 0);
        assertEquals("Format: In person", options.get(0));
        assertEquals(6, options.size());
        waitUntil(() -> "Opening keynote".equals(firstTitle(activity)));
        assertEquals(1, list(activity).getAdapter().getItemCount());
    }
}
