/*
 * One Robolectric test for the people tab of My Visit. It opens the screen on PEOPLE, expects
 * three saved people with "Omar Benali" second, and taps that row. The tap must start the people
 * carousel at position 1 with all three people and event ev1.
 */
package com.dravono.apps.android.ui.myvisit.attendees;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.testing.Backend;
import com.dravono.apps.android.ui.myvisit.MyVisitScreen;
import com.dravono.apps.android.ui.person.PeopleCarouselActivity;
import com.dravono.apps.core.data.db.room.model.event.MyVisitTabType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AttendeesFragmentTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void listsTheSavedPeopleAndATapOpensTheirCarousel() throws Exception {
        // No extra tab types are passed, so every tab is enabled and the screen opens on PEOPLE.
        MyVisitScreen screen = new MyVisitScreen(MyVisitTabType.PEOPLE);
        assertEquals(3, screen.items().size());
        TextView second = screen.list().getChildAt(1).findViewById(R.id.title);
        assertEquals("Omar Benali", second.getText().toString());

        // Tapping the second row must hand the carousel the whole list of three, with position 1,
        // rather than only the tapped person.
        screen.list().getChildAt(1).performClick();
        Intent carousel = screen.nextStarted();
        assertEquals(PeopleCarouselActivity.class.getName(), carousel.getComponent().getClassName());
        assertEquals(1, carousel.getIntExtra(PeopleCarouselActivity.EXTRA_POSITION, -1));
        assertEquals(3, ((List<?>) carousel.getSerializableExtra(PeopleCarouselActivity.EXTRA_PEOPLE)).size());
        assertEquals("ev1", carousel.getStringExtra(PeopleCarouselActivity.EXTRA_EVENT_ID));
    }
}
