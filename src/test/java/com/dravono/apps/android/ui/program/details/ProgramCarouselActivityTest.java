/*
 * Robolectric tests of the session page that open ProgramCarouselActivity by id or with a list of
 * programs, and then drive it through on-screen text. open stores the activity in a field that
 * find, click and destination all read, so open must run first. find walks the window's view tree
 * for shown text. click climbs from that text to the view that handles taps and then idles the
 * main looper. destination returns the fragment the NavHost currently shows, and get fetches the
 * backend's raw JSON from the API base URL, so tests check stored state and not only the screen.
 */
package com.dravono.apps.android.ui.program.details;

import static com.dravono.apps.android.testing.Backend.app;
import static com.dravono.apps.android.testing.Backend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.testing.Backend;
import com.dravono.apps.android.ui.exhibitor.ExhibitorsActivity;
import com.dravono.apps.android.ui.person.PeopleCarouselActivity;
import com.dravono.apps.core.ui.adapter.program.Program;
import com.dravono.apps.core.ui.adapter.program.ProgramFormat;
import com.dravono.apps.core.ui.utils.viewer.UrlViewerFragment;
import com.dravono.apps.core.ui.web.web.WebViewActivity;

import com.dravono.apps.android.ui.notification.rate.RateSessionFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.threeten.bp.ZonedDateTime;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class ProgramCarouselActivityTest {
    @Rule
    public final Backend backend = new Backend();

    private ProgramCarouselActivity activity;

    private void open(Intent intent, String title) throws Exception {
        activity = Robolectric.buildActivity(ProgramCarouselActivity.class, intent).setup().get();
        waitUntil(() -> find(title) != null);
    }

    /**
     * Both leading fields take the id, which is why the activity title reads p2 when the second of
     * these programs is shown.
     */
    private static Program program(String id) {
        return new Program(id, id, ZonedDateTime.now(), ZonedDateTime.now(), ProgramFormat.UNKNOWN);
    }

    private TextView find(String text) {
        return find(activity, text);
    }

    /** The text view showing [text] on screen, if any. */
    static TextView find(android.app.Activity activity, String text) {
        // The walk is breadth-first: children are appended to the list while the index moves along
        // it, so no recursion is needed and the match nearest the root wins.
        List<View> views = new ArrayList<>();
        views.add(activity.getWindow().getDecorView());
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return (TextView) v;
            if (v instanceof ViewGroup) for (int c = 0; c < ((ViewGroup) v).getChildCount(); c++) views.add(((ViewGroup) v).getChildAt(c));
        }
        // Returns null when nothing matches, which is the case the waitUntil conditions test for.
        return null;
    }

    private void click(String text) {
        // The text view found is often a label inside a clickable row, so the loop climbs parents
        // until one has a click listener; text that is not shown makes find return null and the
        // click throw.
        View view = find(text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        // Idling runs whatever the click posted, such as a navigation, before the test reads the
        // result.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private Fragment destination() {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navHost);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * The beginning-of-input delimiter makes the Scanner return the whole response as one token;
     * an empty body would make next() throw NoSuchElementException.
     */
    private static String get(String path) throws Exception {
        try (InputStream in = new URL(app().getPreferencesManager().getApiBaseUrl() + path).openStream()) {
            return new Scanner(in).useDelimiter("\\A").next();
        }
    }

    @Test
    public void aListOpensAtItsPositionAndPagesTheOthers() throws Exception {
        // Three programs opened at index 1 show p2 first, titled by its id, and the pager holds
        // all three pages.
        open(ProgramCarouselActivity.Companion.createIntentForPrograms(app(), Arrays.asList(program("p1"), program("p2"), program("p3")), 1),
                "Sensors on the shelf");
        assertEquals("p2", activity.getTitle().toString());
        androidx.viewpager2.widget.ViewPager2 pager = activity.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getItemCount());
        // Jumping to index 2 without smooth scrolling brings up the third program's content.
        pager.setCurrentItem(2, false);
        waitUntil(() -> find("Packaging without plastic") != null);
    }

    @Test
    public void bookmarkingTheSessionReachesTheBackendAndHidesTheHint() throws Exception {
        open(ProgramCarouselActivity.Companion.createIntentForId(app(), "p6"), "Closing panel");
        // The hint card must be showing before the bookmark, so that its hiding can be checked
        // afterwards.
        waitUntil(() -> activity.findViewById(R.id.hintCard).getVisibility() == View.VISIBLE);
        TextView button = find("Add to agenda");
        assertNotEquals(button.getBackgroundTintList().getColorForState(button.getDrawableState(), 0), button.getCurrentTextColor());
        click("Add to agenda");
        waitUntil(() -> find("In your agenda") != null);
        assertEquals(View.GONE, activity.findViewById(R.id.hintCard).getVisibility());
        assertTrue(get("programs/p6").contains("\"bookmarked\":true"));
    }

    @Test
    public void theRatingSectionOpensTheRatingWhichSavesTheRate() throws Exception {
        open(ProgramCarouselActivity.Companion.createIntentForId(app(), "p2"), "Sensors on the shelf");
        ((View) activity.findViewById(R.id.rateTitle).getParent()).performClick();
        // Tapping the row that holds the rating title opens RateSessionFragment as the NavHost
        // destination.
        waitUntil(() -> destination() instanceof RateSessionFragment);
        ((RatingBar) destination().requireView().findViewById(R.id.rating)).setRating(3f);
        destination().requireView().findViewById(R.id.saveButton).performClick();
        // Saving leaves the rating screen; the backend then holds 3.0, and the session page's own
        // rating bar shows 3.
        waitUntil(() -> !(destination() instanceof RateSessionFragment));
        assertTrue(get("programs/p2").contains("\"rating\":3.0"));
        waitUntil(() -> ((RatingBar) activity.findViewById(R.id.rating)).getRating() == 3f);
    }

    @Test
    public void buttonsLinksAndDocumentsOpenTheirViews() throws Exception {
        open(ProgramCarouselActivity.Companion.createIntentForId(app(), "p1"), "Opening keynote");
        waitUntil(() -> find("Keynote slides") != null);
        click("Floor plan");
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://maps.example.org/main-stage", web.getStringExtra(WebViewActivity.EXTRA_URL));

        click("Keynote slides");
        Intent document = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://files.example.org/keynote.pdf", document.getStringExtra(WebViewActivity.EXTRA_URL));
        // Opening a document also records an analytics event, and the latest event carries the
        // document's id.
        assertEquals("doc-p1", app().getAnalytics().getEvents().get(app().getAnalytics().getEvents().size() - 1).getValues().get("documentId"));

        click("Website: https://retail.example.org");
        // A website link starts no activity: it nests a UrlViewerFragment inside the first child
        // fragment of the current destination.
        Fragment page = destination().getChildFragmentManager().getFragments().get(0);
        assertTrue(page.getChildFragmentManager().getFragments().get(0) instanceof UrlViewerFragment);
    }

    @Test
    public void exhibitorsPeopleAndSessionsOpenTheirCarouselsAndAnExhibitorBookmarkToggles() throws Exception {
        open(ProgramCarouselActivity.Companion.createIntentForId(app(), "p1"), "Opening keynote");
        waitUntil(() -> find("Closing panel") != null);
        click("Orbit Systems");
        assertEquals(ExhibitorsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click("Lina Mansour");
        assertEquals(PeopleCarouselActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click("Closing panel");
        Intent sessions = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProgramCarouselActivity.class.getName(), sessions.getComponent().getClassName());
        // The tapped session sits at index 1 of the sessions handed to the new carousel.
        assertEquals(1, ProgramCarouselFragmentArgs.fromBundle(sessions.getExtras()).getPosition());

        ((CheckBox) ((ViewGroup) find("Orbit Systems").getParent()).getChildAt(1)).performClick();
        // The check box beside the exhibitor name toggles its bookmark, and ex1 ends unbookmarked.
        // get throws checked exceptions, so the condition reports a failed read as not yet true.
        waitUntil(() -> {
            try {
                return get("exhibitors/ex1").contains("\"bookmarked\":false");
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void theCardsTitleAndMoreReachTheirDestinations() throws Exception {
        open(ProgramCarouselActivity.Companion.createIntentForId(app(), "p1"), "Opening keynote");
        waitUntil(() -> find("3 attendees") != null);
        click("3 attendees");
        waitUntil(() -> find("Omar Benali") != null);
        // The attendee list replaces the page in the same activity and retitles it.
        assertEquals("Attendees", activity.getTitle().toString());
        click("Omar Benali");
        assertEquals(PeopleCarouselActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.onBackPressed();
        waitUntil(() -> find("Speakers (1)") != null);
        click("Speakers (1)");
        // The speakers list replaces the page, so the session title is no longer shown.
        waitUntil(() -> find("Lina Mansour") != null && find("Opening keynote") == null);

        activity.onBackPressed();
        waitUntil(() -> find("Opening keynote") != null);
        click("Opening keynote");
        waitUntil(() -> destination() instanceof ProgramTitleFragment);

        activity.onBackPressed();
        waitUntil(() -> find("See all") != null);
        click("See all");
        // See all opens ProgramSectionCarouselFragment, showing one of the section's sessions.
        waitUntil(() -> destination() instanceof ProgramSectionCarouselFragment && find("Packaging without plastic") != null);
    }
}
