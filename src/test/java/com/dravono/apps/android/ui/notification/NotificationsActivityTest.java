/*
 * Launches the notifications activity with data served through the Backend rule and checks the
 * list and the screens reached from it. open builds the activity, stores it in the activity field
 * that later helpers read, and waits for the first items. row, rowOrNull, card and cardNames lay
 * the lists out so their children exist, then find group rows by title prefix and cards by exact
 * name. Backend effects are checked with get, which reads raw JSON from the app's API base URL, or
 * by reopening a screen, and in-activity navigation is followed through current.
 */
package com.dravono.apps.android.ui.notification;

import static com.dravono.apps.android.testing.Backend.app;
import static com.dravono.apps.android.testing.Backend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.testing.Backend;
import com.dravono.apps.android.ui.exhibitor.ExhibitorsActivity;
import com.dravono.apps.android.ui.exhibitor.ExhibitorsCarouselFragmentArgs;
import com.dravono.apps.android.ui.exhibitor.details.ExhibitorFragmentItem;
import com.dravono.apps.android.ui.myvisit.MyVisitsActivity;
import com.dravono.apps.android.ui.myvisit.slots.MyVisitFragment;
import com.dravono.apps.android.ui.notification.requests.RequestsFragment;
import com.dravono.apps.android.ui.person.PeopleCarouselActivity;
import com.dravono.apps.core.ui.model.Person;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class NotificationsActivityTest {
    @Rule
    public final Backend backend = new Backend();

    /**
     * Set by open at the start of each test; nav, current and the started-activity checks all read
     * it, so open must run first.
     */
    private NotificationsActivity activity;

    @Test
    public void listsRequestGroupsWithNewItemsAndSeeAllAndHeadersWithTheirAction() throws Exception {
        RecyclerView list = open();
        View connections = row(list, "Connection requests");
        // The group title carries the count of new requests after it, which is why rowOrNull
        // matches titles by prefix.
        assertEquals("Connection requests 1 new", text(connections, R.id.title));
        assertEquals(View.VISIBLE, connections.findViewById(R.id.actionButton).getVisibility());
        // See all shows the group's total, 2, while the title counts 1 new.
        assertEquals("See all (2)", text(connections, R.id.actionButton));
        assertEquals(Arrays.asList("Youssef Amrani", "Sara Idrissi"), cardNames(connections));
        assertEquals(Arrays.asList("Omar Benali", "Karim Fassi"), cardNames(row(list, "Meeting requests")));
        assertEquals("Rate it", text(row(list, "How was the Opening keynote?"), R.id.actionButton));
    }

    @Test
    public void acceptingARequestConnectsThePersonAndLeavesAGroupWithoutNewItemsOrSeeAll() throws Exception {
        RecyclerView list = open();
        card(row(list, "Connection requests"), "Youssef Amrani").findViewById(R.id.acceptButton).performClick();
        // Once no new items remain, the title loses its "1 new" suffix. rowOrNull returns null and
        // text returns "" while the row is briefly absent, so the wait keeps polling instead of
        // throwing.
        waitUntil(() -> text(rowOrNull(list, "Connection requests"), R.id.title).equals("Connection requests"));

        View connections = row(list, "Connection requests");
        assertEquals(View.GONE, connections.findViewById(R.id.actionButton).getVisibility());
        assertEquals(Arrays.asList("Sara Idrissi"), cardNames(connections));
        // Checked on the backend: the person's JSON must now carry connection true.
        assertTrue(get("/people/u5").contains("\"connection\":true"));
    }

    @Test
    public void removingAMeetingRequestDeclinesIt() throws Exception {
        RecyclerView list = open();
        TextView remove = card(row(list, "Meeting requests"), "Omar Benali").findViewById(R.id.removeButton);
        assertEquals(app().getColoring().getPrimaryTextColor(), remove.getCurrentTextColor());
        remove.performClick();
        // cardNames returns an empty list for a missing group, so this wait cannot throw while the
        // list rebinds.
        waitUntil(() -> cardNames(rowOrNull(list, "Meeting requests")).equals(Arrays.asList("Karim Fassi")));

        // Removing declines the meeting, so m1 must appear in the backend's declined list.
        assertTrue(get("/events/ev1/meetings?status=DECLINED").contains("\"id\":\"m1\""));
    }

    @Test
    public void tappingARequestOpensItsPersonOrItsMeeting() throws Exception {
        RecyclerView list = open();
        card(row(list, "Connection requests"), "Sara Idrissi").performClick();
        Intent person = shadowOf(activity).getNextStartedActivity();
        assertEquals(PeopleCarouselActivity.class.getName(), person.getComponent().getClassName());
        // A person card's tap passes every card's person plus the tapped index; the second card is
        // at position 1.
        assertEquals(1, person.getIntExtra(PeopleCarouselActivity.EXTRA_POSITION, -1));
        assertEquals("Sara Idrissi", ((List<Person>) person.getSerializableExtra(PeopleCarouselActivity.EXTRA_PEOPLE)).get(1).getName());

        card(row(list, "Meeting requests"), "Omar Benali").performClick();
        Intent meeting = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyVisitsActivity.class.getName(), meeting.getComponent().getClassName());
        // Building the started intent confirms it opens the slots fragment as the content.
        assertTrue(Robolectric.buildActivity(MyVisitsActivity.class, meeting).setup().get().getSupportFragmentManager().findFragmentById(R.id.content) instanceof MyVisitFragment);
    }

    @Test
    public void seeAllListsAllTheGroupsRequests() throws Exception {
        RecyclerView list = open();
        row(list, "Connection requests").findViewById(R.id.actionButton).performClick();
        // See all navigates inside the activity; the wait also requires the requests list to hold
        // its two items.
        waitUntil(() -> current() instanceof RequestsFragment && ((RecyclerView) current().requireView().findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 2);
        assertEquals(R.id.connectionRequests, nav().getNavController().getCurrentDestination().getId());
        assertEquals("Connection requests", activity.getTitle().toString());
        // Back pops to the notifications fragment, which restores the activity title.
        activity.onBackPressed();
        waitUntil(() -> current() instanceof NotificationsFragment);
        assertEquals("Notifications", activity.getTitle().toString());
    }

    @Test
    public void theRatingNotificationSavesTheRateOfTheSession() throws Exception {
        RecyclerView list = open();
        row(list, "How was the Opening keynote?").findViewById(R.id.actionButton).performClick();
        // The rating screen counts as ready once its view exists and contains the save button.
        waitUntil(() -> current().getView() != null && current().requireView().findViewById(R.id.saveButton) != null);
        View rate = current().requireView();
        assertEquals("Opening keynote", text(rate, R.id.title));
        // The screen opens with the session title and the rating of 4 carried by the notification.
        assertEquals(4f, ((RatingBar) rate.findViewById(R.id.rating)).getRating(), 0f);

        ((RatingBar) rate.findViewById(R.id.rating)).setRating(2f);
        ((EditText) rate.findViewById(R.id.editText)).setText("Too short");
        rate.findViewById(R.id.saveButton).performClick();
        // Saving returns to the list, and waiting for the refresh to end lets the list reload
        // before the rating is reopened.
        waitUntil(() -> current() instanceof NotificationsFragment && !((SwipeRefreshLayout) activity.findViewById(R.id.refreshLayout)).isRefreshing());
        row(activity.findViewById(R.id.recyclerView), "How was the Opening keynote?").findViewById(R.id.actionButton).performClick();
        waitUntil(() -> current().getView() != null && current().requireView().findViewById(R.id.saveButton) != null);
        // Reopening the rating from the notification must show the saved rating 2 and comment.
        assertEquals(2f, ((RatingBar) current().requireView().findViewById(R.id.rating)).getRating(), 0f);
        assertEquals("Too short", text(current().requireView(), R.id.editText));
    }

    @Test
    public void theExhibitorsNotificationOpensItsExhibitors() throws Exception {
        RecyclerView list = open();
        row(list, "New exhibitors joined").findViewById(R.id.actionButton).performClick();
        Intent exhibitors = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExhibitorsActivity.class.getName(), exhibitors.getComponent().getClassName());
        List<String> ids = new ArrayList<>();
        // The exhibitors arrive as carousel args in the intent; their ids are collected in order.
        for (ExhibitorFragmentItem item : ExhibitorsCarouselFragmentArgs.fromBundle(exhibitors.getExtras()).getFactory().getItems()) {
            ids.add(item.getId());
        }
        assertEquals(Arrays.asList("ex2", "ex3"), ids);
    }

    private RecyclerView open() throws Exception {
        // newIntent carries the title, which open then asserts the activity shows.
        activity = Robolectric.buildActivity(NotificationsActivity.class,
                NotificationsActivity.Companion.newIntent(app(), "Notifications")).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Items load after setup, so the first lookups wait for at least one item.
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("Notifications", activity.getTitle().toString());
        return list;
    }

    private NavHostFragment nav() {
        // The nav host holds the destinations shown inside the activity.
        return (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navHost);
    }

    private Fragment current() {
        // The primary navigation fragment of the nav host is the destination currently shown.
        return nav().getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static void layout(RecyclerView list) {
        // Measures and lays out at exactly 1080 wide and at most 4000 tall, so the RecyclerView
        // attaches child views for the items that fit. Rows beyond that height are not found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
    }

    /** The row whose title starts with [title], or null. */
    private static View rowOrNull(RecyclerView list, String title) {
        // Only attached children are searched, so the list is laid out first.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.title).startsWith(title)) return list.getChildAt(i);
        }
        return null;
    }

    private static View row(RecyclerView list, String title) {
        View row = rowOrNull(list, title);
        // Fails with the missing title instead of returning null.
        assertFalse("no row " + title, row == null);
        return row;
    }

    private static List<String> cardNames(View group) {
        List<String> names = new ArrayList<>();
        // A null group yields an empty list, so waits may call this before the row exists.
        if (group == null) return names;
        ViewGroup cards = group.findViewById(R.id.recyclerView);
        layout((RecyclerView) cards);
        for (int i = 0; i < cards.getChildCount(); i++) names.add(text(cards.getChildAt(i), R.id.name));
        return names;
    }

    private static View card(View group, String name) {
        // Matches a card by exact name among the inner list's attached children; if none matches,
        // the test fails with that name.
        ViewGroup cards = group.findViewById(R.id.recyclerView);
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (text(cards.getChildAt(i), R.id.name).equals(name)) return cards.getChildAt(i);
        }
        throw new AssertionError("no card " + name);
    }

    private static String text(View view, int id) {
        // A null view reads as "", so waits comparing a missing row's text get false instead of an
        // exception.
        return view == null ? "" : ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String get(String path) throws Exception {
        // A trailing slash is stripped from the base URL, so joining it with a path that starts
        // with "/" never doubles the slash.
        try (InputStream in = new URL(app().getPreferencesManager().getApiBaseUrl().replaceAll("/$", "") + path).openStream()) {
            // The \A delimiter makes the scanner return the whole response body as one token.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
