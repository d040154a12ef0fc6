/*
 * Robolectric tests for the linked-exhibitors list fragment, run against the data that the
 * `Backend` rule serves during each test. Each test opens the fragment through `navigate` with
 * arguments built for one exhibitor id, then waits in `loaded` for the list. It then checks the
 * action-bar title, acts on rows found by their name text, or reads the empty-state texts.
 * Bookmark changes are checked by reading the exhibitor's record back with `get`.
 */
package com.dravono.apps.android.ui.exhibitor.linked;

import static com.dravono.apps.android.testing.Backend.waitUntil;
import static com.dravono.apps.android.ui.exhibitor.ExhibitorScreens.activity;
import static com.dravono.apps.android.ui.exhibitor.ExhibitorScreens.emptyTexts;
import static com.dravono.apps.android.ui.exhibitor.ExhibitorScreens.get;
import static com.dravono.apps.android.ui.exhibitor.ExhibitorScreens.loaded;
import static com.dravono.apps.android.ui.exhibitor.ExhibitorScreens.navigate;
import static com.dravono.apps.android.ui.exhibitor.ExhibitorScreens.row;
import static com.dravono.apps.android.ui.exhibitor.ExhibitorScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.testing.Backend;
import com.dravono.apps.android.ui.exhibitor.ExhibitorsActivity;
import com.dravono.apps.android.ui.exhibitor.ExhibitorsCarouselFragmentArgs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LinkedExhibitorsListFragmentTest {
    @Rule
    public final Backend backend = new Backend();

    /**
     * Builds the fragment's arguments from the exhibitor id, 0 and the fallback title "Related
     * exhibitors", and returns whatever fragment `navigate` hosts with that bundle.
     */
    private Fragment open(String exhibitorId) {
        return navigate(LinkedExhibitorsListFragment.class, new LinkedExhibitorsArgs.Builder(exhibitorId, 0, "Related exhibitors").build().toBundle());
    }

    @Test
    public void theTitleIsTheArgumentsNameOverHeadersElseTheLastExhibitorsName() throws Exception {
        // For ex1 the action bar keeps the title passed in the arguments.
        loaded(open("ex1"));
        assertEquals("Related exhibitors", activity.getSupportActionBar().getTitle().toString());

        // For ex2 the title becomes "Orbit Systems" rather than the argument's name, the case the
        // test name calls the last exhibitor's name.
        loaded(open("ex2"));
        assertEquals("Orbit Systems", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void aRowOpensTheCarouselAtItAndAFavouriteToggles() throws Exception {
        // Tapping "Nova Labs" must start `ExhibitorsActivity` with carousel arguments at position
        // 1, and item 1 must be ex3. So the carousel receives the whole linked list plus the
        // tapped index, not just the one exhibitor.
        RecyclerView list = loaded(open("ex1"));
        row(list, R.id.name, "Nova Labs").performClick();
        Intent next = started();
        assertEquals(ExhibitorsActivity.class.getName(), next.getComponent().getClassName());
        ExhibitorsCarouselFragmentArgs args = ExhibitorsCarouselFragmentArgs.fromBundle(next.getExtras());
        assertEquals(1, args.getPosition());
        assertEquals("ex3", args.getFactory().getItems().get(1).getId());

        // The favourite tap completes asynchronously. The row is looked up again on every poll
        // until its favourite view is activated, and only then is the backend record for ex2
        // expected to hold "bookmarked":true.
        row(list, R.id.name, "GreenPack").findViewById(R.id.favorite).performClick();
        waitUntil(() -> row(list, R.id.name, "GreenPack").findViewById(R.id.favorite).isActivated());
        assertTrue(get("exhibitors/ex2").contains("\"bookmarked\":true"));
    }

    @Test
    public void noLinkedExhibitorsAndAnUnknownExhibitorShowTheirTexts() throws Exception {
        // ex3 loads but has no linked exhibitors, so the "No results" texts show; the unknown id
        // "nobody" fails to load, so the "Could not load" texts show instead.
        Fragment empty = open("ex3");
        loaded(empty);
        assertEquals("No results / Nothing matches here yet. Try other filters.", emptyTexts(empty));

        Fragment failed = open("nobody");
        loaded(failed);
        assertEquals("Could not load / Check your connection and try again.", emptyTexts(failed));
    }
}
