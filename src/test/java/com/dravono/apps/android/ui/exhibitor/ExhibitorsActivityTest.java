/*
 * Robolectric tests of the exhibitor carousel activity against a backend that the rule starts and
 * stops around each test. open builds the activity from an intent that carries an
 * ExhibitorFragmentFactory and a start position. It waits first for the current carousel page
 * fragment, then for that page's "Show on the map" text. The helpers reach the page through the
 * nav host, the carousel fragment and the ViewPager2 page tag. They lay the window out at 320×470
 * before each text search and climb from a text view to its RecyclerView row to tap it. The
 * controller and activity fields hold the last opened activity, so each open replaces them. The
 * tests check the shown texts, started intents, navigation destinations and their arguments,
 * analytics events, and backend state read back through the app's API.
 */
package com.dravono.apps.android.ui.exhibitor;

import static com.dravono.apps.android.testing.Backend.app;
import static com.dravono.apps.android.testing.Backend.waitUntil;
import static com.dravono.apps.android.ui.product.Rows.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.testing.Backend;
import com.dravono.apps.android.ui.exhibitor.details.ExhibitorFragment;
import com.dravono.apps.android.ui.exhibitor.details.ExhibitorFragmentItem;
import com.dravono.apps.android.ui.exhibitor.details.model.ExhibitorDetails;
import com.dravono.apps.android.ui.exhibitor.details.model.InfoSection;
import com.dravono.apps.android.ui.mapwize.MapwizeActivity;
import com.dravono.apps.android.ui.product.Rows;
import com.dravono.apps.core.ui.utils.viewer.UrlViewerFragment;
import com.dravono.apps.feature.videos.base.PlayerView;
import com.dravono.apps.tracking.Analytics;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

import io.mapwize.sdk.MapwizeView;

@RunWith(RobolectricTestRunner.class)
public class ExhibitorsActivityTest {
    /**
     * The rule starts a fresh backend before each test and stops it after, so backend changes made
     * in one test do not carry into the next.
     */
    @Rule
    public final Backend backend = new Backend();

    /**
     * Kept so tests can drive the lifecycle, such as destroy, pause and resume, of the activity
     * that open built last.
     */
    private ActivityController<ExhibitorsActivity> controller;
    private ExhibitorsActivity activity;

    /** Opens the carousel as the lists do, at [position], and waits for that page's sections. */
    private ExhibitorFragment open(ExhibitorFragmentFactory factory, int position) throws Exception {
        Intent intent = ExhibitorsActivity.newIntent(app(), ExhibitorsActivity.createBundle(factory, position), 0xFF00AA00);
        controller = Robolectric.buildActivity(ExhibitorsActivity.class, intent).setup();
        activity = controller.get();
        // The page fragment and its view appear only after the carousel's adapter has added them,
        // so this wait comes before any search inside the page.
        waitUntil(() -> page() != null && page().getView() != null);
        ExhibitorFragment page = page();
        // layout() returns true only so it can be chained here; it lays the window out again
        // before each search, and the wait ends when "Show on the map" is shown.
        waitUntil(() -> layout() && find("Show on the map") != null);
        return page;
    }

    private ExhibitorFragment open(String exhibitorId) throws Exception {
        // Opens a carousel of one exhibitor in event "ev1", at position 0.
        return open(ExhibitorFragmentFactory.forExhibitorIds("ev1", Collections.singletonList(exhibitorId)), 0);
    }

    private ExhibitorFragment page() {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.navHost);
        Fragment carousel = host.getChildFragmentManager().getPrimaryNavigationFragment();
        // Returns null while another destination is primary, for example after navigating to team
        // members, or before the carousel has a view; the callers' waits retry.
        if (!(carousel instanceof ExhibitorsCarouselFragment) || carousel.getView() == null) return null;
        int current = ((androidx.viewpager2.widget.ViewPager2) carousel.getView()).getCurrentItem();
        // Matches the tag that ViewPager2's FragmentStateAdapter gives a page, "f" followed by its
        // item id, which is taken here to equal the position.
        return (ExhibitorFragment) carousel.getChildFragmentManager().findFragmentByTag("f" + current);
    }

    private boolean layout() {
        View decor = activity.getWindow().getDecorView();
        // The small fixed window keeps the page content taller than the viewport, so the scroll
        // tests have room to move.
        decor.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 320, 470);
        return true;
    }

    /** The shown TextView with [text] in the current page. */
    private TextView find(String text) {
        // Laying out first makes the RecyclerView's attached rows match the current adapter before
        // the search.
        layout();
        return find(page().requireView(), text);
    }

    private static TextView find(View view, String text) {
        // Pre-order search whose first match wins. The text must be equal in full, so "Team" does
        // not match "Team (3)". isShown() also requires the view and every ancestor to be VISIBLE.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The page's meeting row with [name]. */
    private View meeting(String name) {
        // Only attached rows are checked. The name alone is not enough, because a person can also
        // appear in another section, so a meeting row is also required to have an action button
        // that reads "Options".
        RecyclerView list = page().requireView().findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.title);
            if (title != null && name.equals(title.getText().toString())
                    && "Options".contentEquals(((TextView) row.findViewById(R.id.actionButton)).getText())) return row;
        }
        return null;
    }

    private androidx.viewpager2.widget.ViewPager2 pager() {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.navHost);
        // Unlike page(), there is no null check, so this only works while the carousel is the
        // primary destination.
        return (androidx.viewpager2.widget.ViewPager2) host.getChildFragmentManager().getPrimaryNavigationFragment().requireView();
    }

    /** The page's row showing [text]. */
    private View row(String text) {
        View view = find(text);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    private void tap(String text) {
        row(text).performClick();
        // Idling runs the click's posted work, such as navigation or API callbacks, before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tapAction(String rowText) {
        row(rowText).findViewById(R.id.actionButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextActivity() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private NavController nav() {
        return Navigation.findNavController(activity, R.id.navHost);
    }

    private MenuItem bookmarkItem() {
        // action_bar is the Toolbar that AppCompat creates for the support action bar; the
        // bookmark item lives in its menu.
        Menu menu = ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
        return menu.findItem(R.id.actionToggleBookmark);
    }

    private static ExhibitorDetails details(String id) {
        // Blocks until the API answers, so tests can check backend state directly rather than the
        // screen.
        return app().getApi().exhibitorDetails(id).blockingGet();
    }

    private static boolean tracked(String name) {
        // True if at least one recorded event has the name; how many there are is not checked.
        for (Analytics.Event event : app().getAnalytics().getEvents()) if (event.getName().equals(name)) return true;
        return false;
    }

    @Test
    public void pageShowsTheExhibitorsSectionsAndRefreshesOnPull() throws Exception {
        open("ex1");
        for (String text : Arrays.asList("Orbit Systems", "Documents", "Orbit brochure", "Sensors", "Shelf sensor S1", "LIVE",
                "Sensors on the shelf", "Team (3)", "Omar Benali", "Meetings", "Request a meeting", "Related exhibitors",
                "GreenPack", "Links", "Orbit online shop", "Show on the map", "Loading more…")) {
            assertNotNull(text, find(text));
        }
        assertEquals("Orbit Systems", activity.getTitle().toString());
        // The first page of related exhibitors shows GreenPack with "Loading more…" below it, so a
        // later one must not appear yet.
        assertNull(find("Nova Labs"));

        // The toggle goes straight to the API, so the screen keeps showing its old state until it
        // refreshes. ex1 starts bookmarked (see the next test), so after the refresh the title
        // should read "Bookmark".
        app().getApi().toggleExhibitorBookmark("ex1").blockingGet();
        SwipeRefreshLayout refresh = page().requireView().findViewById(R.id.refreshLayout);
        // The listener is read from SwipeRefreshLayout's private mListener field and called
        // directly, which runs the same callback as a pull without a touch gesture.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        waitUntil(() -> "Bookmark".equals(bookmarkItem().getTitle().toString()) && !refresh.isRefreshing());
    }

    @Test
    public void theMenuBookmarksTheExhibitor() throws Exception {
        open("ex1");
        assertEquals("Remove bookmark", bookmarkItem().getTitle().toString());

        ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu().performIdentifierAction(R.id.actionToggleBookmark, 0);
        waitUntil(() -> "Bookmark".equals(bookmarkItem().getTitle().toString()));
        assertFalse(details("ex1").getBookmarked());
        assertNotNull(bookmarkItem().getIcon().getColorFilter());
    }

    @Test
    public void theHintShowsOnlyWhenAllFourConditionsHoldAndItsDismissalIsRemembered() throws Exception {
        // The five-argument InfoSection is the data a list already knows about an exhibitor. Its
        // last flag is false here and true for Nova Labs, which the second case treats as already
        // bookmarked.
        InfoSection greenPack = new InfoSection("GreenPack", null, null, null, false);
        ExhibitorFragmentFactory fromList = new ExhibitorFragmentFactory(Arrays.asList(
                new ExhibitorFragmentItem("ex2", "ev1", greenPack), new ExhibitorFragmentItem("ex3", "ev1", new InfoSection("Nova Labs", null, null, null, true))));
        open(fromList, 0);
        View hint = page().requireView().findViewById(R.id.exhibitorHint);
        assertEquals(View.VISIBLE, hint.getVisibility());
        Spanned title = (Spanned) ((TextView) hint.findViewById(R.id.hintTitle)).getText();
        // The hint title carries an ImageSpan, and the GradientDrawable of the first such span
        // must be tinted with blue_gray.
        assertEquals(app().getColor(R.color.blue_gray), ((GradientDrawable) title.getSpans(0, title.length(), ImageSpan.class)[0].getDrawable()).getColor().getDefaultColor());
        // Each case destroys its activity before the next open replaces the controller and
        // activity fields.
        controller.destroy();

        open(fromList, 1); // bookmarked already: not eligible
        assertEquals(View.GONE, page().requireView().findViewById(R.id.exhibitorHint).getVisibility());
        assertEquals("Nova Labs", activity.getTitle().toString());
        controller.destroy();

        open("ex2"); // nothing known before loading: not loaded
        assertEquals(View.GONE, page().requireView().findViewById(R.id.exhibitorHint).getVisibility());
        controller.destroy();

        ExhibitorFragmentFactory second = new ExhibitorFragmentFactory(Arrays.asList(
                new ExhibitorFragmentItem("ex3", "ev1", null), new ExhibitorFragmentItem("ex2", "ev1", greenPack)));
        open(second, 0); // the page swiped to was not the one opened: not asked for
        // Opened at position 0 (ex3), then switched to position 1 (ex2) without animation, so the
        // shown page is not the one the intent asked for.
        pager().setCurrentItem(1, false);
        waitUntil(() -> page().getView() != null && "GreenPack".equals(page().getTitle()));
        assertEquals(View.GONE, page().requireView().findViewById(R.id.exhibitorHint).getVisibility());
        assertEquals("GreenPack", activity.getTitle().toString());
        controller.destroy();

        open(fromList, 0);
        page().requireView().findViewById(R.id.hintDismissButton).performClick();
        assertEquals(View.GONE, page().requireView().findViewById(R.id.exhibitorHint).getVisibility());
        // The dismissal is stored in preferences, which outlive the destroyed activity; that is
        // why the final open finds the hint gone.
        assertTrue(app().getPreferencesManager().getAlreadyLaunchedExhibitorHint());
        controller.destroy();

        open(fromList, 0); // dismissed before
        assertEquals(View.GONE, page().requireView().findViewById(R.id.exhibitorHint).getVisibility());
    }

    @Test
    public void theMenuItemShowsOnceScrolledPastTheName() throws Exception {
        open("ex1");
        assertFalse(bookmarkItem().isVisible());
        NestedScrollView scroll = page().requireView().findViewById(R.id.scrollView);
        // 400 px scrolls the exhibitor's name out of view, which makes the menu item visible;
        // scrolling back to 0 hides it again.
        scroll.scrollTo(0, 400);
        assertTrue(bookmarkItem().isVisible());
        scroll.scrollTo(0, 0);
        assertFalse(bookmarkItem().isVisible());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageWithItsCursorOnlyOnce() throws Exception {
        open("ex2"); // one related exhibitor: no cursor, no next page
        assertNull(find("Loading more…"));
        NestedScrollView scroll = page().requireView().findViewById(R.id.scrollView);
        // NestedScrollView clamps the large offset to its bottom, so this means scroll to the end.
        scroll.scrollTo(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(find("Loading more…"));

        // The previous activity is not destroyed; open simply replaces the fields.
        open("ex4"); // three related exhibitors, one a page
        assertNotNull(find("Orbit Systems"));
        assertNull(find("GreenPack"));
        NestedScrollView scroll4 = page().requireView().findViewById(R.id.scrollView);
        scroll4.scrollTo(0, 100000);
        waitUntil(() -> find("GreenPack") != null);
        layout();
        // View.scrollTo only reports a change when the position moves, so the view goes back to
        // the top before scrolling to the new, taller bottom that loads the last page.
        scroll4.scrollTo(0, 0);
        scroll4.scrollTo(0, 200000); // the second page's cursor loads the third and last page
        waitUntil(() -> find("Nova Labs") != null);
        assertNull(find("Loading more…"));
    }

    @Test
    public void chatOpensTheContactsChatRoom() throws Exception {
        open("ex1");
        page().requireView().findViewById(R.id.chatButton).performClick();
        Intent chat = nextActivity();
        // The chat intent takes the user id, event and name of the contact Lina Mansour.
        assertEquals("u2", chat.getStringExtra("user_id"));
        assertEquals("ev1", chat.getStringExtra("event_id"));
        assertEquals("Lina Mansour", chat.getStringExtra("name"));
    }

    @Test
    public void aSlotTapOpensTheSlotPickerWhichSendsTheRequest() throws Exception {
        open("ex1");
        // The slot used is the attached child two places after the "Request a meeting" row, so
        // this depends on the page's row order and on that row being attached.
        View slot = ((RecyclerView) page().requireView().findViewById(R.id.recyclerView)).getChildAt(
                ((RecyclerView) page().requireView().findViewById(R.id.recyclerView)).indexOfChild(row("Request a meeting")) + 2);
        slot.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.selectSlot, nav().getCurrentDestination().getId());
        Bundle args = nav().getCurrentBackStackEntry().getArguments();
        assertEquals("ex1", args.getString("exhibitorId"));
        assertEquals("u2", args.getString("contact"));
        assertNotNull(args.getSerializable("slot"));

        Fragment picker = activity.getSupportFragmentManager().findFragmentById(R.id.navHost).getChildFragmentManager().getPrimaryNavigationFragment();
        ViewGroup screen = (ViewGroup) picker.requireView();
        // Clicking the picker's second root child sends the request; the wait then expects
        // navigation back to the carousel.
        screen.getChildAt(1).performClick();
        waitUntil(() -> nav().getCurrentDestination().getId() == R.id.exhibitorCarousel);
        boolean requested = false;
        for (ExhibitorDetails.Json meeting : details("ex1").getMeetings()) {
            // |= collects the result across all meetings, so one pending, sent meeting with u2 is
            // enough.
            requested |= "PENDING".equals(meeting.getStatus()) && "SENT".equals(meeting.getDirection()) && "u2".equals(meeting.getPerson().getId());
        }
        assertTrue(requested);
    }

    @Test
    public void meetingsAreSelectedAndTheActionDialogAcceptsOrRemovesThem() throws Exception {
        open("ex1");
        layout();
        meeting("Omar Benali").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        layout();
        // Layout runs again before this check so the row is rebound with its activated state after
        // the click.
        assertTrue(meeting("Omar Benali").isActivated());

        meeting("Omar Benali").findViewById(R.id.actionButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog)
                ((androidx.fragment.app.DialogFragment) page().getChildFragmentManager().getFragments().get(0)).getDialog();
        dialog.getListView().performItemClick(null, 1, 1); // Accept
        // The subtitle begins with the meeting status, so this waits for the server's answer to be
        // shown.
        waitUntil(() -> layout() && ((TextView) meeting("Omar Benali").findViewById(R.id.subtitle)).getText().toString().startsWith("CONFIRMED"));

        meeting("Nadia Karim").findViewById(R.id.actionButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog second = (androidx.appcompat.app.AlertDialog)
                ((androidx.fragment.app.DialogFragment) page().getChildFragmentManager().getFragments().get(0)).getDialog();
        second.getListView().performItemClick(null, 1, 1); // Decline
        // A declined meeting leaves the list entirely, so the wait ends when no "Nadia Karim"
        // meeting row is attached.
        waitUntil(() -> layout() && meeting("Nadia Karim") == null);
        for (ExhibitorDetails.Json meeting : details("ex1").getMeetings()) {
            // The backend must now hold m1 as CONFIRMED and m3 as DECLINED.
            if (meeting.getId().equals("m1")) assertEquals("CONFIRMED", meeting.getStatus());
            if (meeting.getId().equals("m3")) assertEquals("DECLINED", meeting.getStatus());
        }
    }

    @Test
    public void sessionsAreBookmarkedOpenedAndListedByFormat() throws Exception {
        open("ex1");
        tapAction("Sensors on the shelf");
        // The row's action button text flips to "Remove bookmark" once the bookmark call succeeds.
        waitUntil(() -> "Remove bookmark".equals(((TextView) row("Sensors on the shelf").findViewById(R.id.actionButton)).getText().toString()));

        tap("Sensors on the shelf");
        // The class is compared by its name as a string.
        assertEquals("com.dravono.apps.android.ui.program.details.ProgramCarouselActivity", nextActivity().getComponent().getClassName());

        // The action on the "LIVE" format row opens the exhibitor's program destination, filtered
        // by that format.
        tapAction("LIVE");
        assertEquals(R.id.exhibitorProgram, nav().getCurrentDestination().getId());
        Bundle args = nav().getCurrentBackStackEntry().getArguments();
        assertEquals("ex1", args.getString("exhibitorId"));
        assertEquals("LIVE", String.valueOf(args.getSerializable("programFormat")));
    }

    @Test
    public void productsAndLinksOpenTheirScreens() throws Exception {
        open("ex1");
        tapAction("Door counter D2");
        waitUntil(() -> "Remove bookmark".equals(((TextView) row("Door counter D2").findViewById(R.id.actionButton)).getText().toString()));
        tap("Door counter D2");
        // Opening the second product passes its index, 1, in the "position" extra.
        assertEquals(1, nextActivity().getIntExtra("position", -1));
        tap("Featured: Shelf sensor S1");
        assertEquals("pr1", nextActivity().getStringExtra("product_id"));
        tap("Orbit online shop");
        // The link opens with the URL as the intent data, and the tap is recorded as the
        // exhibitor_link event.
        assertEquals("https://shop.orbit.example.org", nextActivity().getDataString());
        assertTrue(tracked("exhibitor_link"));

        // The Sensors category action opens the product screen inside this same activity, which
        // takes the category name as its title.
        tapAction("Sensors");
        assertEquals("Sensors", activity.getTitle().toString());
        RecyclerView products = activity.findViewById(R.id.recyclerView);
        waitUntil(() -> titles(products).equals(Arrays.asList("Sensors", "Software", "Shelf sensor S1", "Door counter D2")));
        assertEquals(2, ((GridLayoutManager) products.getLayoutManager()).getSpanSizeLookup().getSpanSize(2)); // a list, not a grid
        // Tapping the Software category replaces the list with that category's single product.
        Rows.tap(products, "Software");
        waitUntil(() -> titles(activity.findViewById(R.id.recyclerView)).equals(Arrays.asList("Store dashboard")));
        assertEquals("Software", activity.getTitle().toString());
    }

    @Test
    public void documentsOpenInTheWebViewAndAreTracked() throws Exception {
        open("ex1");
        tap("Orbit brochure");
        assertEquals("https://files.example.org/orbit.pdf", nextActivity().getStringExtra("url"));
        assertTrue(tracked("exhibitor_document"));
        // The same kind of document opened from a row's action button is recorded under a
        // different event name than a tap on the row.
        tapAction("Price list");
        assertEquals("https://files.example.org/orbit-prices.pdf", nextActivity().getStringExtra("url"));
        assertTrue(tracked("document_opened"));
    }

    @Test
    public void teamPeopleAndRelatedExhibitorsReachTheirScreens() throws Exception {
        open("ex1");
        tap("Team (3)");
        assertEquals(R.id.exhibitorMembers, nav().getCurrentDestination().getId());
        assertEquals("ex1", nav().getCurrentBackStackEntry().getArguments().getString("exhibitorId"));
        assertEquals("ev1", nav().getCurrentBackStackEntry().getArguments().getString("eventId"));
        // After popping back, the carousel page is rebuilt, so the wait checks for the page, its
        // view and its text again.
        nav().popBackStack();
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(() -> page() != null && page().getView() != null && layout() && find("Related exhibitors") != null);

        // The click goes to the text view itself rather than its row and opens a people list of
        // one; the "Omar Benali" row opens a list of three.
        find("Lina Mansour").performClick();
        assertEquals(1, ((java.util.List<?>) nextActivity().getSerializableExtra("people")).size());
        tap("Omar Benali");
        assertEquals(3, ((java.util.List<?>) nextActivity().getSerializableExtra("people")).size());
        tap("GreenPack");
        assertEquals(ExhibitorsActivity.class.getName(), nextActivity().getComponent().getClassName());
        // The GreenPack row's action button bookmarks ex2 on the backend, which the wait reads
        // back.
        tapAction("GreenPack");
        waitUntil(() -> details("ex2").getBookmarked());

        // The action on the "Related exhibitors" header opens the full linked list, passing this
        // exhibitor's id and name.
        row("Related exhibitors").findViewById(R.id.actionButton).performClick();
        assertEquals(R.id.linkedExhibitors, nav().getCurrentDestination().getId());
        assertEquals("ex1", nav().getCurrentBackStackEntry().getArguments().getString("exhibitorId"));
        assertEquals("Orbit Systems", nav().getCurrentBackStackEntry().getArguments().getString("name"));
    }

    @Test
    public void theMapTheLinkPreviewAndTheVideo() throws Exception {
        open("ex1");
        tap("Show on the map");
        Intent map = nextActivity();
        // The map intent is fed to a real MapwizeActivity, whose first content child must be a
        // MapwizeView set to the exhibitor's venue and place.
        MapwizeActivity mapActivity = Robolectric.buildActivity(MapwizeActivity.class, map).setup().get();
        MapwizeView view = (MapwizeView) ((ViewGroup) mapActivity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("venue-hall-a", view.getVenueId());
        assertEquals("ex1", view.getPlaceId());

        find("https://orbit.example.org").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the website text opens a UrlViewerFragment as a child of the page.
        assertTrue(page().getChildFragmentManager().getFragments().get(0) instanceof UrlViewerFragment);

        PlayerView player = page().requireView().findViewById(R.id.playerView);
        assertEquals("https://video.example.org/ex1.mp4", player.getUrl());
        // Pausing the activity must stop the player; after resume, the test checks that the
        // exhibitor_video event was recorded.
        controller.pause();
        assertFalse(player.isPlaying());
        controller.resume();
        assertTrue(tracked("exhibitor_video"));
    }
}
