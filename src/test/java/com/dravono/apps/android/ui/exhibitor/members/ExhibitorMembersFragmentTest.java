/*
 * Robolectric tests for the exhibitor team screen. The fragment is opened with `navigate` and
 * arguments for an exhibitor and event. One test checks that ex1's three members are listed and
 * that tapping one opens the people carousel at that person. The other checks the team-specific
 * error texts for an unknown exhibitor.
 */
package com.dravono.apps.android.ui.exhibitor.members;

import static com.dravono.apps.android.ui.exhibitor.ExhibitorScreens.emptyTexts;
import static com.dravono.apps.android.ui.exhibitor.ExhibitorScreens.loaded;
import static com.dravono.apps.android.ui.exhibitor.ExhibitorScreens.navigate;
import static com.dravono.apps.android.ui.exhibitor.ExhibitorScreens.row;
import static com.dravono.apps.android.ui.exhibitor.ExhibitorScreens.started;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.testing.Backend;
import com.dravono.apps.android.ui.person.PeopleCarouselActivity;
import com.dravono.apps.core.ui.model.Person;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExhibitorMembersFragmentTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void listsTheTeamAndATapOpensThePeopleCarouselAtThatPerson() throws Exception {
        // The arguments carry exhibitor ex1 and event ev1.
        Fragment screen = navigate(ExhibitorMembersFragment.class, new ExhibitorMembersFragmentArgs.Builder("ex1", "ev1").build().toBundle());
        RecyclerView list = loaded(screen);
        assertEquals(3, list.getAdapter().getItemCount());

        // The second member's name is read from the second laid-out row rather than written out,
        // so the test only needs `loaded` to have laid out at least two rows.
        String second = ((android.widget.TextView) list.getChildAt(1).findViewById(R.id.name)).getText().toString();
        row(list, R.id.name, second).performClick();
        Intent next = started();
        assertEquals(PeopleCarouselActivity.class.getName(), next.getComponent().getClassName());
        // The carousel gets the full member list with position 1, and the person at index 1 of the
        // passed list is the one tapped, so index and list must agree.
        assertEquals(1, next.getIntExtra(PeopleCarouselActivity.EXTRA_POSITION, -1));
        assertEquals("ev1", next.getStringExtra(PeopleCarouselActivity.EXTRA_EVENT_ID));
        assertEquals(second, ((List<Person>) next.getSerializableExtra(PeopleCarouselActivity.EXTRA_PEOPLE)).get(1).getName());
    }

    @Test
    public void anUnknownExhibitorShowsTheTeamsErrorTexts() throws Exception {
        // "nobody" is unknown, so the load fails and the team's own error message shows, not the
        // generic connection text.
        Fragment screen = navigate(ExhibitorMembersFragment.class, new ExhibitorMembersFragmentArgs.Builder("nobody", "ev1").build().toBundle());
        loaded(screen);
        assertEquals("Could not load / The team could not be loaded. Try again.", emptyTexts(screen));
    }
}
