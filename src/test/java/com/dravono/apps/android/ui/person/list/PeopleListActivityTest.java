/*
 * Drives the people list screen end to end against a test backend, opening it either from the
 * event launcher or straight from navigation arguments. The helpers read the screen the way a user
 * sees it: people() takes the row titles that are on screen, current() and content() reach through
 * the navigation host to the shown fragment, and menu() rebuilds the options menu on each call.
 * Each test waits with waitUntil because rows, toasts and backend writes arrive asynchronously.
 * The tests cover sorting (including after a rotation), the menu, the online and matchmaking rows,
 * and the help page shown on first launch.
 */
package com.dravono.apps.android.ui.person.list;

import static com.dravono.apps.android.testing.Backend.app;
import static com.dravono.apps.android.testing.Backend.waitUntil;
import static com.dravono.apps.android.testing.Filters.choose;
import static com.dravono.apps.android.ui.product.Rows.tap;
import static com.dravono.apps.android.ui.product.Rows.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dravono.apps.android.ViewIds;
import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.testing.Backend;
import com.dravono.apps.android.ui.home.event.EventActivity;
import com.dravono.apps.android.ui.myvisit.MyVisitsActivity;
import com.dravono.apps.android.ui.person.PeopleCarouselActivity;
import com.dravono.apps.android.ui.person.list.list.PeopleFragmentArgs;
import com.dravono.apps.android.ui.person.list.list.PeopleHelpFragment;
import com.dravono.apps.android.ui.person.list.list.PeopleListFragment;
import com.dravono.apps.android.ui.person.list.list.SearchCriteriaFragment;
import com.dravono.apps.core.data.db.room.model.event.MyVisitTabType;
import com.dravono.apps.core.ui.model.Person;
import com.dravono.apps.core.ui.widget.LottieEmptyView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * The tall screen qualifier lets the list lay out all its rows at once, because titles() reads
 * only the rows attached as children of the RecyclerView.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class PeopleListActivityTest {
    /**
     * Supplies the backend and app that app() and waitUntil() use in every test.
     */
    @Rule
    public final Backend backend = new Backend();

    /**
     * Kept so a test can recreate the activity; activity must be read again from it afterwards.
     */
    private ActivityController<PeopleListActivity> controller;
    private PeopleListActivity activity;

    /**
     * The seven people in the list's default order, which the sort tests also expect from the name
     * sort.
     */
    private static final List<String> BY_NAME = Arrays.asList("Youssef Amrani", "Omar Benali", "Karim Fassi", "Samir Haddad",
            "Sara Idrissi", "Nadia Karim", "Lina Mansour");

    /**
     * With firstLaunch true the already-launched flag is stored as false, so the screen opens on
     * the help page instead of the list.
     */
    private void open(boolean firstLaunch) throws InterruptedException {
        app().getPreferencesManager().setAlreadyLaunchedAttendees(!firstLaunch);
        controller = Robolectric.buildActivity(PeopleListActivity.class, new Intent(app(), PeopleListActivity.class)
                .putExtras(new PeopleFragmentArgs.Builder("v-people", "ev1", "Najah Expo", "Attendees", 0).build().toBundle())).setup();
        activity = controller.get();
        // Only the list path waits for the seven people, since on first launch the help page is
        // shown and people() would never reach seven.
        if (!firstLaunch) waitUntil(() -> people().size() == 7);
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.recyclerView);
    }

    /**
     * Leaves out the first two rows, which are not people (the tests tap "Online now" and "My
     * matchmaking criteria" in this same list); Math.min keeps a list of 0 or 1 rows from
     * throwing, e.g. one row gives subList(1, 1), an empty list.
     */
    private List<String> people() {
        List<String> rows = titles(list());
        return rows.subList(Math.min(2, rows.size()), rows.size());
    }

    /**
     * The navigation host's primary navigation fragment is the page now on screen, such as the
     * list, the search criteria or the help page.
     */
    private Fragment current() {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navHost);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * The list fragment sits inside the current page's filterContent container, so this cast holds
     * only while the list page is shown.
     */
    private PeopleListFragment content() {
        return (PeopleListFragment) current().getChildFragmentManager().findFragmentById(R.id.filterContent);
    }

    /**
     * Runs create and then prepare on a new MenuBuilder, as the framework does, so item visibility
     * and checked state reflect the activity's state at the time of the call.
     */
    private MenuBuilder menu() {
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        return menu;
    }

    @Test
    public void theLaunchersAttendeesRowListsThePeoplePageByPageTheFilterNarrowsThemAndATapOpensTheCarouselAtThatPerson() throws Exception {
        // Opens the event screen first, so the test also checks that its Attendees row builds a
        // working intent.
        EventActivity launcher = Robolectric.buildActivity(EventActivity.class).setup().get();
        tap(launcher.findViewById(R.id.recyclerView), "Attendees");
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(PeopleListActivity.class.getName(), intent.getComponent().getClassName());
        // Set before the activity is built from that intent, so it opens on the list rather than
        // the help page.
        app().getPreferencesManager().setAlreadyLaunchedAttendees(true);
        activity = Robolectric.buildActivity(PeopleListActivity.class, intent).setup().get();
        waitUntil(() -> people().size() == 7);
        assertEquals(BY_NAME, people());
        assertEquals("Attendees", activity.getTitle().toString());

        tapText(list(), "Nadia Karim");
        Intent carousel = shadowOf(activity).getNextStartedActivity();
        assertEquals(PeopleCarouselActivity.class.getName(), carousel.getComponent().getClassName());
        int position = carousel.getIntExtra(PeopleCarouselActivity.EXTRA_POSITION, -1);
        // The position extra indexes the person list sent in the same intent, so the tapped row
        // must map to the right person, here id u4.
        assertEquals("u4", ((List<Person>) carousel.getSerializableExtra(PeopleCarouselActivity.EXTRA_PEOPLE)).get(position).getId());
        assertEquals("ev1", carousel.getStringExtra(PeopleCarouselActivity.EXTRA_EVENT_ID));

        // Picking filter 0 on this backend narrows the seven people down to Lina Mansour alone.
        choose(activity, 0);
        waitUntil(() -> people().equals(Arrays.asList("Lina Mansour")));
    }

    private void openSortSheet() {
        assertTrue(activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu().findItem(R.id.actionSort)));
        // Runs the queued main-thread work so the sort sheet is actually shown before the test
        // looks for it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * A RecyclerView makes no view holders until it is measured and laid out, so without these two
     * steps findViewHolderForAdapterPosition would return null.
     */
    private void tapSort(int position) {
        RecyclerView sorts = content().sortFragment.requireView().findViewById(R.id.recyclerView);
        sorts.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        sorts.layout(0, 0, 1080, 1920);
        sorts.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void theSortSheetMadeAgainAfterARotationStillSortsTheListAndCloses() throws Exception {
        open(false);
        openSortSheet();
        // Destroys and rebuilds the activity with the sort sheet open, and controller.get() then
        // returns the new instance.
        controller.recreate();
        activity = controller.get();
        // Waits until the restored list fragment has rebuilt its sort sheet's view, because
        // tapSort reads rows from that view.
        waitUntil(() -> content() != null && content().sortFragment != null && content().sortFragment.getView() != null);
        tapSort(1);
        // A null dialog shows that the sheet closed itself after the tap, even though it was
        // rebuilt after the rotation.
        waitUntil(() -> people().get(0).equals("Karim Fassi") && content().sortFragment.getDialog() == null);
    }

    @Test
    public void theThreeSortsOrderTheList() throws Exception {
        open(false);
        openSortSheet();
        // The sheet's second row gives an order headed by Karim Fassi, the same first entry the
        // date sort gives below.
        tapSort(1);
        waitUntil(() -> people().equals(Arrays.asList("Karim Fassi", "Youssef Amrani", "Nadia Karim", "Lina Mansour", "Sara Idrissi",
                "Omar Benali", "Samir Haddad")));
        // Calls the sort callbacks directly; the default sort returns the list to BY_NAME, the
        // same order as the name sort.
        content().onSortByName(false);
        waitUntil(() -> people().equals(BY_NAME));
        content().onSortByDate(false);
        waitUntil(() -> people().get(0).equals("Karim Fassi"));
        content().onSortByDefault();
        waitUntil(() -> people().equals(BY_NAME));
    }

    @Test
    public void theMenuFollowsTheViewModelTheCheckboxChangesTheVisibilityAndMyVisitOpensOnPeople() throws Exception {
        open(false);
        MenuBuilder menu = menu();
        assertTrue(menu.findItem(R.id.actionMyVisit).isVisible());
        assertTrue(menu.findItem(R.id.actionSort).isVisible());
        // The search criteria edit item stays hidden on this list while the other three items
        // show.
        assertFalse(menu.findItem(R.id.actionEditSearchCriteria).isVisible());
        assertTrue(menu.findItem(R.id.actionEditVisibilityCheckbox).isVisible());
        assertTrue(menu.findItem(R.id.actionEditVisibilityCheckbox).isChecked());

        // Unticking visibility reports the change through a toast.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.actionEditVisibilityCheckbox));
        waitUntil(() -> "You are hidden from other attendees".equals(ShadowToast.getTextOfLatestToast()));
        // A fresh menu() is needed here, since the menu built earlier was prepared before the
        // toggle and still holds the old checked state.
        assertFalse(menu().findItem(R.id.actionEditVisibilityCheckbox).isChecked());

        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.actionMyVisit));
        Intent visit = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyVisitsActivity.class.getName(), visit.getComponent().getClassName());
        // My visits must open on its people tab.
        assertEquals(MyVisitTabType.PEOPLE, visit.getSerializableExtra(MyVisitsActivity.EXTRA_TAB));
    }

    @Test
    public void theOnlineRowListsThePeopleOnlineAndTheOtherTypeEditsTheMatchmakingCriteria() throws Exception {
        open(false);
        tapText(list(), "Online now");
        // Uses titles() rather than people() because the online list has no leading rows, so all
        // four rows are people.
        waitUntil(() -> titles(list()).equals(Arrays.asList("Samir Haddad", "Lina Mansour", "Nadia Karim", "Sara Idrissi")));
        assertEquals("Online now", activity.getTitle().toString());
        tapText(list(), "Lina Mansour");
        Intent carousel = shadowOf(activity).getNextStartedActivity();
        // Lina Mansour is second in the online list, so the carousel opens at position 1 of that
        // list and not at her place in the full list.
        assertEquals(1, carousel.getIntExtra(PeopleCarouselActivity.EXTRA_POSITION, -1));
        assertEquals("ev1", carousel.getStringExtra(PeopleCarouselActivity.EXTRA_EVENT_ID));

        // Back returns from the online list to the full list of seven.
        activity.onBackPressed();
        waitUntil(() -> people().size() == 7);
        tapText(list(), "My matchmaking criteria");
        waitUntil(() -> current() instanceof SearchCriteriaFragment && current().getView() != null && text(current().getView(), "Investors") != null);
        // Each criterion's checkbox is the second child of the layout that holds its label.
        CheckBox partners = (CheckBox) ((android.view.ViewGroup) text(current().getView(), "Partners").getParent()).getChildAt(1);
        assertTrue(partners.isChecked());
        ((android.view.ViewGroup) text(current().getView(), "Investors").getParent()).getChildAt(1).performClick();
        // Polls the backend until the saved criteria are Partners then Investors; the list
        // comparison also checks that the new choice is appended after the existing one.
        waitUntil(() -> app().getApi().matchmakingCriteria("ev1").blockingGet().getLookingFor().equals(Arrays.asList("Partners", "Investors")));
    }

    @Test
    public void theFirstLaunchShowsTheHelpWhoseButtonGoesBackToTheList() throws Exception {
        open(true);
        waitUntil(() -> current() instanceof PeopleHelpFragment && current().getView() != null);
        LottieEmptyView empty = current().requireView().findViewById(ViewIds.emptyView);
        // The help message's first child names the list's label, which is "Attendees" here.
        assertTrue(((TextView) empty.getChildAt(0)).getText().toString().contains("Attendees"));
        empty.getChildAt(1).performClick();
        waitUntil(() -> people().size() == 7);
        // Pressing the help button also stores that the list has been launched, so the next open
        // skips the help page.
        assertTrue(app().getPreferencesManager().getAlreadyLaunchedAttendees());
    }

    /** Taps the text [text] once [root] shows it. */
    public static void tapText(View root, String text) throws InterruptedException {
        // Waits first because the rows come from the backend after the screen opens.
        waitUntil(() -> text(root, text) != null);
        text(root, text).performClick();
    }

    /** The view showing [text] in [root], or null. */
    public static View text(View root, String text) {
        // FIND_VIEWS_WITH_TEXT matches text that contains the query, ignoring case, so "Karim"
        // would match both "Karim Fassi" and "Nadia Karim"; the first view found is returned.
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }
}
