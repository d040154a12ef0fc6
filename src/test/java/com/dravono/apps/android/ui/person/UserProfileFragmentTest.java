/*
 * Robolectric tests drive the people carousel against a stub HTTP backend and check that the
 * profile page shown for a person loads its sections and sends ratings, notes, meeting answers and
 * feedback to the backend. They also check that the page opens the expected screens. Each test
 * calls open to build the activity for a list of person ids, reaches the resumed profile page
 * through navFragment and page, finds views by their text, and reads backend state back as JSON
 * through get and call. The activity field is set by open and read by page, find and nav, so open
 * has to run before any of them in a test. Backend reads go to whatever base URL the app's
 * preferences hold at the moment of the call.
 */
package com.dravono.apps.android.ui.person;

import static com.dravono.apps.android.testing.Backend.app;
import static com.dravono.apps.android.testing.Backend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.testing.Backend;
import com.dravono.apps.android.ui.edit.GenericEditActivity;
import com.dravono.apps.android.ui.exhibitor.ExhibitorsActivity;
import com.dravono.apps.android.ui.home.event.EventActivity;
import com.dravono.apps.android.ui.meet.MeetingActionsDialog;
import com.dravono.apps.android.ui.meet.SelectSlotFragmentArgs;
import com.dravono.apps.android.ui.person.edit.EditProfileActivity;
import com.dravono.apps.android.ui.program.details.ProgramCarouselActivity;
import com.dravono.apps.core.ui.model.Person;
import com.dravono.apps.core.ui.utils.social.NoSocialAppDialog;
import com.dravono.apps.core.ui.web.web.WebViewActivity;
import com.dravono.apps.feature.chat.chatroom.ChatRoomActivity;
import com.dravono.apps.stub.backend.BackendServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserProfileFragmentTest {
    @Rule
    public final Backend backend = new Backend();

    /**
     * Replaced by each call to open, so after a test opens a second carousel every helper looks at
     * the newest activity only.
     */
    private PeopleCarouselActivity activity;

    @Test
    public void theProfileShowsTheSectionsLoadsMoreTranslatesAndPagesToTheNextPerson() throws Exception {
        open(0, "u5", "u2");
        waitUntil(() -> find("Nadia Karim") != null); // shared connections: the second page loaded itself
        assertNotNull(find("Youssef Amrani"));
        assertNotNull(find("Omar Benali"));

        // Tapping a shared connection starts a new carousel rather than navigating inside this
        // one; it must carry Omar Benali's index in the list, 1, and the same event id.
        find("Omar Benali").performClick();
        Intent carousel = shadowOf(activity).getNextStartedActivity();
        assertEquals(PeopleCarouselActivity.class.getName(), carousel.getComponent().getClassName());
        assertEquals(1, carousel.getIntExtra(PeopleCarouselActivity.EXTRA_POSITION, -1));
        assertEquals("ev1", carousel.getStringExtra(PeopleCarouselActivity.EXTRA_EVENT_ID));

        // The jump skips animation, and the wait checks both the view model's person and the
        // English text, so the language button below is tapped on u2's page and not on the
        // previous one.
        pager().setCurrentItem(1, false);
        waitUntil(() -> page().getViewModel().getPerson().getId().equals("u2") && find("Sensors and edge computing.") != null);
        // The language button toggles the bio into its other translation and back; each switch is
        // confirmed by waiting for the text on screen.
        page().requireView().findViewById(R.id.changeLanguageButton).performClick();
        waitUntil(() -> find("Capteurs et informatique en périphérie.") != null);
        page().requireView().findViewById(R.id.changeLanguageButton).performClick();
        waitUntil(() -> find("Sensors and edge computing.") != null);
    }

    @Test
    public void ratingAndTheNoteEditorQualifyTheContactOnTheBackend() throws Exception {
        open(0, "u3");
        RatingBar rating = page().requireView().findViewById(R.id.rating);
        assertEquals(View.VISIBLE, rating.getVisibility());
        // The listener is called directly with fromUser set to true, as a user's drag would, so
        // the page treats it as a real rating and the backend's qualification ends up with rating
        // 4.
        rating.getOnRatingBarChangeListener().onRatingChanged(rating, 4f, true);
        waitUntil(() -> qualification("u3").has("rating"));
        assertEquals(4f, qualification("u3").get("rating").getAsFloat(), 0f);

        View addNote = page().requireView().findViewById(R.id.addNoteButton);
        // The note button becomes visible only after loading, so it is waited on before the click.
        waitUntil(() -> addNote.getVisibility() == View.VISIBLE);
        addNote.performClick();
        // The note editor is started for a result. The test builds that activity from the same
        // intent, fills the fields found by tag, saves, and hands the result code and intent back
        // to the carousel activity.
        ShadowActivity.IntentForResult editor = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GenericEditActivity.class.getName(), editor.intent.getComponent().getClassName());
        GenericEditActivity edit = Robolectric.buildActivity(GenericEditActivity.class, editor.intent).setup().get();
        ((EditText) edit.getWindow().getDecorView().findViewWithTag("Tags")).setText("sensors, retail");
        ((EditText) edit.getWindow().getDecorView().findViewWithTag("Note")).setText("Met at the booth");
        clickText(edit.getWindow().getDecorView(), "Save");
        // Without forwarding the result, the page never receives the note and nothing reaches the
        // backend.
        shadowOf(activity).receiveResult(editor.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        waitUntil(() -> qualification("u3").has("note"));
        assertEquals("Met at the booth", qualification("u3").get("note").getAsString());
        // Tags typed as "sensors, retail" arrive on the backend as a JSON array of two strings
        // without the space.
        assertEquals("[\"sensors\",\"retail\"]", qualification("u3").get("tags").toString());
    }

    @Test
    public void theFeedbackCardSendsTheFeedbackOnTheMeetingToTheBackend() throws Exception {
        open(0, "u6");
        View card = page().requireView().findViewById(R.id.meetingFeedbackCard);
        waitUntil(() -> card.getVisibility() == View.VISIBLE);
        // The positive button posts held true with rating 5.0 for meeting m4, and the card then
        // hides.
        page().requireView().findViewById(R.id.niceButton).performClick();
        waitUntil(() -> meeting("m4").has("feedback"));
        assertEquals("{\"held\":true,\"rating\":5.0}", meeting("m4").get("feedback").toString());
        waitUntil(() -> card.getVisibility() == View.GONE);
    }

    @Test
    public void theFeedbackCardShowsOnlyForAConfirmedMeetingThatEndedInTheLastWeek() throws Exception {
        // The meeting starts 9 days ago and ends 30 minutes later, so it ended about 9 days ago,
        // outside the last week.
        confirmedMeeting("u7", 9);
        open(0, "u7");
        // Waiting for the name makes sure the profile has loaded, so a GONE card is not just its
        // state before loading.
        waitUntil(() -> find("Karim Fassi") != null);
        assertEquals(View.GONE, page().requireView().findViewById(R.id.meetingFeedbackCard).getVisibility());
    }

    @Test
    public void meetingsAreRequestedActedOnAndChattedAbout() throws Exception {
        open(0, "u2");
        NavController nav = nav();
        // Done before the click, because navigation instantiates whatever class the destination
        // names at that moment.
        standIn(nav, R.id.selectSlot);
        find("Request a meeting").performClick();
        waitUntil(() -> nav.getCurrentDestination().getId() == R.id.selectSlot);
        // The slot picker's arguments are read from the back stack entry: the person's id, the
        // contact name and two slots.
        SelectSlotFragmentArgs args = SelectSlotFragmentArgs.fromBundle(nav.getCurrentBackStackEntry().getArguments());
        assertEquals("u2", args.getUserId());
        assertEquals("Lina", args.getContact());
        assertEquals(2, args.getSlots().getSlots().size());

        // Popping returns to the profile so that the Chat button can be found again.
        nav.popBackStack();
        waitUntil(() -> find("Chat") != null);
        find("Chat").performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("u2", chat.getStringExtra(ChatRoomActivity.EXTRA_USER_ID));

        // The options of a received request and of a sent one, each answered on the backend and shown.
        for (String[] c : new String[][] {{"u7", "Accept", "m5", "CONFIRMED"}, {"u3", "Decline", "m1", "DECLINED"}, {"u5", "Cancel the meeting", "m2", "CANCELLED"}}) {
            // Each case row holds a person id, the option label, the meeting id and the status the
            // backend and screen must end on; the previous activity is finished before a fresh
            // carousel opens for that person.
            activity.finish();
            open(0, c[0]);
            waitUntil(() -> find("PENDING") != null);
            ((View) find("PENDING").getParent()).performClick();
            // Idling lets the dialog fragment be added before it is looked up as the page's first
            // child fragment.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            ListView options = ((AlertDialog) ((MeetingActionsDialog) page().getChildFragmentManager().getFragments().get(0)).getDialog()).getListView();
            // Only an option whose text matches the label is clicked; if none matches, nothing is
            // clicked and the wait below is never satisfied.
            for (int i = 0; i < options.getCount(); i++) if (c[1].equals(options.getItemAtPosition(i))) options.performItemClick(null, i, i);
            // Both the backend status and the label on screen must show the new state.
            waitUntil(() -> meeting(c[2]).get("status").getAsString().equals(c[3]) && find(c[3]) != null);
        }
    }

    @Test
    public void tapsAreIgnoredWhileThePagesAreDragged() throws Exception {
        open(0, "u2", "u5");
        NavController nav = nav();
        standIn(nav, R.id.selectSlot);
        // A fake drag takes the pager out of idle; a tap on Request a meeting during the drag must
        // leave navigation on the carousel.
        pager().beginFakeDrag();
        find("Request a meeting").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(R.id.peopleCarousel, nav.getCurrentDestination().getId());
        pager().endFakeDrag();
        // Once the pager is idle again taps count, shown by All times reaching the slot picker.
        waitUntil(() -> pager().getScrollState() == ViewPager2.SCROLL_STATE_IDLE);
        find("All times").performClick();
        waitUntil(() -> nav.getCurrentDestination().getId() == R.id.selectSlot);
    }

    @Test
    public void theOwnProfileOpensTheEditorAndEditsTheCompany() throws Exception {
        // u1 is the profile the backend serves as me, so its page shows the edit entries.
        open(0, "u1");
        waitUntil(() -> find("Edit profile") != null);
        find("Edit profile").performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditProfileActivity.class.getName(), edit.getComponent().getClassName());
        // Edit profile opens the editor at page 0; Edit Interests opens it on a page whose custom
        // fields list has two items.
        assertEquals(0, edit.getIntExtra(EditProfileActivity.EXTRA_PAGE, -1));
        find("Edit Interests").performClick();
        EditProfileActivity interests = Robolectric.buildActivity(EditProfileActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(2, ((RecyclerView) interests.findViewById(R.id.customFieldsRecyclerView)).getAdapter().getItemCount());

        NavController nav = nav();
        // Company editing stays inside the navigation graph; the first EditText found in the edit
        // destination holds the current company name.
        find("Edit company").performClick();
        waitUntil(() -> nav.getCurrentDestination().getId() == R.id.companyEdit);
        View company = navFragment().requireView();
        EditText name = findType(company, EditText.class);
        assertEquals("Atlas Retail", name.getText().toString());
        name.setText("Atlas Group");
        clickText(company, "Save");
        // Saving navigates back to the carousel and writes the new name into me on the backend.
        waitUntil(() -> nav.getCurrentDestination().getId() == R.id.peopleCarousel);
        assertEquals("Atlas Group", get("me").get("company").getAsString());
    }

    @Test
    public void aMaskOnMeSendsEveryEditEntryToTheMaskedProfile() throws Exception {
        // A copy of the seed whose me wears a mask.
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(BackendServer.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement p : seed.getAsJsonArray("people")) {
            if (p.getAsJsonObject().get("id").equals(seed.get("me"))) p.getAsJsonObject().add("mask", JsonParser.parseString("{\"id\": \"ex1\", \"name\": \"Orbit Systems\"}"));
        }
        // The changed seed is written to a temporary file that is deleted on exit, and a second
        // server is started from it.
        Path copy = Files.createTempFile("seed", ".json");
        copy.toFile().deleteOnExit();
        BackendServer masked = BackendServer.start(0, Files.write(copy, seed.toString().getBytes(StandardCharsets.UTF_8)));
        // Pointing the preferences at the second server redirects both the app and the get/call
        // helpers; the finally block stops that server.
        app().getPreferencesManager().setApiBaseUrl(masked.baseUrl());
        try {
            open(0, "u1");
            // The mask arrives asynchronously, so the entries are tapped only once the view model
            // holds it.
            waitUntil(() -> page().getViewModel().getOwnProfileMask() != null);
            NavController nav = nav();
            // Each of the six entries must navigate to the masked profile naming the exhibitor
            // instead of opening an editor; popping returns so the next entry can be found.
            for (String entry : Arrays.asList("Edit profile", "Edit about", "Edit contact", "Edit location", "Edit Interests", "Edit company")) {
                find(entry).performClick();
                waitUntil(() -> nav.getCurrentDestination().getId() == R.id.maskedProfile);
                assertTrue(((TextView) findType(navFragment().requireView(), TextView.class)).getText().toString().contains("Orbit Systems"));
                nav.popBackStack();
                waitUntil(() -> find(entry) != null);
            }
            // None of the six entries started an activity.
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            masked.stop();
        }
    }

    @Test
    public void theBusinessCardShowsAndTheVCardDownloadsOnlyWithTheStoragePermission() throws Exception {
        // With the storage permission denied, the vCard tap requests it and no download is
        // enqueued.
        shadowOf(app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open(0, "u2");
        waitUntil(() -> find("vCard") != null);
        find("vCard").performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.DownloadManager downloads = (android.app.DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(downloads).getRequestCount());

        // Once the permission is granted, PDF enqueues exactly one request, for u2's card file.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        find("PDF").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("https://files.example.org/cards/u2.pdf", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

        NavController nav = nav();
        // The business card destination's first TextView must start with the person's full name.
        find("Business card").performClick();
        waitUntil(() -> nav.getCurrentDestination().getId() == R.id.businessCard && ((TextView) findType(navFragment().requireView(), TextView.class)).getText().toString().startsWith("Lina Mansour"));
    }

    @Test
    public void linkedExhibitorsSessionsEventAndLinksOpen() throws Exception {
        open(0, "u2");
        waitUntil(() -> find("Orbit Systems") != null);
        // Each tap is checked by the class of the next intent in the activity shadow's started
        // queue.
        find("Orbit Systems").performClick();
        assertEquals(ExhibitorsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        find("Opening keynote").performClick();
        assertEquals(ProgramCarouselActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Two changes in a row: the second loading state must not show the loading dialog again.
        find("Unfavourite").performClick();
        // The two-argument find narrows to the Bookmark button in the row that starts with the
        // keynote title.
        find("Opening keynote", "Bookmark").performClick();
        // Both taps clear the backend flags: the exhibitor is no longer bookmarked and neither is
        // the session.
        waitUntil(() -> !get("exhibitors/ex1").get("bookmarked").getAsBoolean() && !get("programs/p1").get("bookmarked").getAsBoolean());

        // The event link is an implicit deep-link intent; resolving it through the package manager
        // checks that it lands on EventActivity.
        find("Najah Expo").performClick();
        Intent event = shadowOf(activity).getNextStartedActivity();
        assertEquals("najahconnect://event/ev1", event.getDataString());
        assertEquals(EventActivity.class.getName(), app().getPackageManager().resolveActivity(event, 0).activityInfo.name);

        // A web link opens the in-app web view, while the LinkedIn link shows the no-social-app
        // dialog as a child fragment of the page.
        find("https://lina.example.org").performClick();
        assertEquals(WebViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        find("https://www.linkedin.com/in/lina-mansour").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(page().getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof NoSocialAppDialog));
    }

    // ---- helpers

    private void open(int position, String... ids) throws InterruptedException {
        List<Person> people = new ArrayList<>();
        // Each Person carries the id in all four of its fields; the names the tests search for
        // come from the profile the page loads.
        for (String id : ids) people.add(new Person(id, id, id, id));
        activity = Robolectric.buildActivity(PeopleCarouselActivity.class,
                PeopleCarouselActivity.newIntent(app(), people, position, "ev1")).setup().get();
        // Waits for a resumed page whose view model state has at least one item, so tests can
        // search its views.
        waitUntil(() -> page() != null && page().getViewModel().getCurrentState().getItems().size() > 0);
    }

    private ViewPager2 pager() {
        // The carousel fragment's root view is the ViewPager2 itself; the cast fails while another
        // destination is primary.
        return (ViewPager2) navFragment().requireView();
    }

    private Fragment navFragment() {
        // Primary navigation fragment of the nav host: the carousel, or the current destination
        // after navigating.
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navHost);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private NavController nav() {
        return ((NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navHost)).getNavController();
    }

    /** The slot picker belongs to the meeting screens: a plain fragment stands in for it here. */
    private static void standIn(NavController nav, int destination) {
        ((FragmentNavigator.Destination) nav.getGraph().findNode(destination)).setClassName(Fragment.class.getName());
    }

    private UserProfileFragment page() {
        Fragment carousel = navFragment();
        // Returns null until the carousel is primary and has a view.
        if (!(carousel instanceof PeopleCarouselFragment) || carousel.getView() == null) return null;
        // Among the carousel's children only the resumed profile fragment counts, which excludes
        // pager pages held at a lower lifecycle state.
        for (Fragment f : carousel.getChildFragmentManager().getFragments()) {
            if (f instanceof UserProfileFragment && f.isResumed()) return (UserProfileFragment) f;
        }
        return null;
    }

    /** The view showing [text] on the current page (in the row holding [rowText] when given). */
    private View find(String text) {
        return find(text, null);
    }

    private View find(String rowText, String text) {
        // findViewsWithText matches substrings without regard to case, so each hit is checked
        // again to start with rowText. With text given, the search moves to the hit's parent row
        // and returns the first match there, or tries the next hit. Example: find("Opening
        // keynote", "Bookmark") returns the Bookmark view beside that title.
        UserProfileFragment page = page();
        // Returns null rather than throwing, so wait conditions can be polled before the page
        // exists.
        if (page == null || page.getView() == null) return null;
        ArrayList<View> found = new ArrayList<>();
        page.requireView().findViewsWithText(found, rowText, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (!(v instanceof TextView) || !((TextView) v).getText().toString().startsWith(rowText)) continue;
            if (text == null) return v;
            ArrayList<View> inRow = new ArrayList<>();
            ((View) v.getParent()).findViewsWithText(inRow, text, View.FIND_VIEWS_WITH_TEXT);
            if (!inRow.isEmpty()) return inRow.get(0);
        }
        return null;
    }

    private static void clickText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first view containing text; throws IndexOutOfBoundsException if none does.
        found.get(0).performClick();
    }

    private static <T extends View> T findType(View root, Class<T> type) {
        // Depth-first and pre-order: returns root itself if it matches, otherwise the first match
        // among the children in order, otherwise null.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T t = findType(group.getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static JsonObject qualification(String personId) {
        JsonObject p = get("people/" + personId);
        // An empty object when the person has no qualification, so has() checks can be polled
        // without a null check.
        return p.has("qualification") ? p.getAsJsonObject("qualification") : new JsonObject();
    }

    private static JsonObject meeting(String id) {
        // Linear scan of the event's meeting items; an unknown id fails the test.
        for (JsonElement m : get("events/ev1/meetings").getAsJsonArray("items")) {
            if (m.getAsJsonObject().get("id").getAsString().equals(id)) return m.getAsJsonObject();
        }
        throw new AssertionError("no meeting " + id);
    }

    /** A confirmed meeting with [personId] that ended [daysAgo] days ago, made on the backend. */
    private static void confirmedMeeting(String personId, int daysAgo) {
        // Start is now minus daysAgo and end is 30 minutes later, both written in ISO offset form.
        OffsetDateTime start = OffsetDateTime.now().minusDays(daysAgo);
        JsonObject body = new JsonObject();
        body.addProperty("personId", personId);
        body.addProperty("startDate", start.toString());
        body.addProperty("endDate", start.plusMinutes(30).toString());
        // Creating the meeting returns its id, which is then accepted so that the meeting is
        // confirmed.
        String id = call("POST", "events/ev1/meetings", body).get("id").getAsString();
        call("POST", "meetings/" + id + "/accept", null);
    }

    private static JsonObject get(String path) {
        return call("GET", path, null);
    }

    private static JsonObject call(String method, String path, JsonObject body) {
        try {
            // The base URL is read on every call, so changing it in preferences redirects later
            // calls; it must end with a slash for the plain concatenation with path.
            HttpURLConnection c = (HttpURLConnection) new URL(app().getPreferencesManager().getApiBaseUrl() + path).openConnection();
            c.setRequestMethod(method);
            // A body is written as UTF-8 JSON only when given, which makes the request send
            // output.
            if (body != null) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(in).getAsJsonObject();
            }
        } catch (Exception e) {
            // Any failure becomes an AssertionError, including an HTTP error status, since
            // getInputStream throws on those.
            throw new AssertionError(e);
        }
    }
}
