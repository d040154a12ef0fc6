/*
 * Exercises the slots tab of the my-visit screen with data served through the Backend rule. The
 * first test taps the team row, a slot toggle, a day's toggle-all button, a meeting decline,
 * options then cancel, and the person and exhibitor links. It checks each through the backend,
 * read back via the API, or through the next started activity. The second test feeds hand-built
 * MyMeetingsState values to renderState and checks the row order, when the empty layout shows, and
 * how the empty-slots switch reflects hidden slots.
 */
package com.dravono.apps.android.ui.myvisit.slots;

import static com.dravono.apps.android.testing.Backend.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.testing.Backend;
import com.dravono.apps.android.ui.exhibitor.ExhibitorsCarouselFragmentArgs;
import com.dravono.apps.android.ui.meet.MeetingActionsDialog;
import com.dravono.apps.android.ui.myvisit.MyVisitScreen;
import com.dravono.apps.android.ui.person.PeopleCarouselActivity;
import com.dravono.apps.core.data.db.room.model.event.MyVisitTabType;
import com.dravono.apps.core.ui.adapter.vh.meeting.MeetingItem;
import com.dravono.apps.core.ui.adapter.vh.meeting.MeetingStatus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.threeten.bp.ZonedDateTime;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyVisitFragmentTest {
    @Rule
    public final Backend backend = new Backend();

    /**
     * Calls equals on the given id, so a slot item with a null id simply does not match.
     */
    private static boolean slot(Object item, String id) {
        return item instanceof SlotItem && id.equals(((SlotItem) item).getSlotId());
    }

    private static boolean meeting(Object item, String id) {
        return item instanceof BookedMeetingItem && ((BookedMeetingItem) item).getMeeting().getId().equals(id);
    }

    /**
     * Looks up the meeting in the backend's list for ev1 and fails with the id when it is absent.
     */
    private static MeetingStatus status(String id) {
        for (MeetingItem m : app().getApi().meetings("ev1").blockingGet().getItems()) if (m.getId().equals(id)) return m.getStatus();
        throw new AssertionError(id);
    }

    /**
     * True when some slot with this id, on any day, is marked available. An unknown id yields
     * false, so waiting on !available also passes if the slot disappears.
     */
    private static boolean available(String slotId) {
        return app().getApi().slotDays("ev1").blockingGet().getItems().stream()
                .flatMap(day -> day.getSlots().stream()).anyMatch(s -> s.getId().equals(slotId) && s.getAvailable());
    }

    @Test
    public void slotsDaysMeetingsAndTheTeamRowActOnTheBackend() throws Exception {
        MyVisitScreen screen = new MyVisitScreen(MyVisitTabType.SLOTS);
        MyVisitFragment fragment = (MyVisitFragment) screen.fragment();

        screen.row(item -> item instanceof TeamMeetingItem).findViewById(R.id.teamButton).performClick();
        Intent team = screen.nextStarted();
        // The team button hands the meeting link to the system as an ACTION_VIEW intent rather
        // than opening an in-app screen.
        assertEquals(Intent.ACTION_VIEW, team.getAction());
        assertEquals("https://meet.example.org/team-ex1", team.getDataString());

        screen.row(item -> slot(item, "s1")).findViewById(R.id.slotToggleButton).performClick();
        screen.waitFor(() -> !available("s1"));

        // s3 and s4, tomorrow, are both available: the day's button makes them all unavailable, then offers the opposite.
        String tomorrow = ZonedDateTime.now().plusDays(1).toLocalDate().toString();
        // Day headers are matched by the ISO date string that LocalDate.toString produces, e.g.
        // tomorrow as yyyy-MM-dd.
        Button toggleAll = screen.row(item -> item instanceof DayHeaderItem && ((DayHeaderItem) item).getDate().equals(tomorrow)).findViewById(R.id.toggleAllButton);
        assertEquals("Make all unavailable", toggleAll.getText().toString());
        toggleAll.performClick();
        screen.waitFor(() -> !available("s3") && !available("s4"));
        // The header is looked up again after the change. Requiring allAvailable to be FALSE
        // ensures the rebound state is what gets checked.
        View changed = screen.row(item -> item instanceof DayHeaderItem && Boolean.FALSE.equals(((DayHeaderItem) item).getAllAvailable()) && ((DayHeaderItem) item).getDate().equals(tomorrow));
        assertEquals("Make all available", ((Button) changed.findViewById(R.id.toggleAllButton)).getText().toString());

        screen.row(item -> meeting(item, "m1")).findViewById(R.id.declineButton).performClick();
        screen.waitFor(() -> status("m1") == MeetingStatus.DECLINED);

        Button optionsButton = screen.row(item -> meeting(item, "m2")).findViewById(R.id.optionsButton);
        // The options button must use the app's primary text color from its coloring.
        assertEquals(app().getColoring().getPrimaryTextColor(), optionsButton.getCurrentTextColor());
        optionsButton.performClick();
        // The emptiness check comes first, so get(0) cannot throw while the dialog is not yet
        // attached.
        screen.waitFor(() -> !fragment.getChildFragmentManager().getFragments().isEmpty()
                && fragment.getChildFragmentManager().getFragments().get(0) instanceof MeetingActionsDialog);
        // Once the dialog is showing, the cancel choice is fed straight into the fragment's
        // onMeetingActionSelected callback.
        fragment.onMeetingActionSelected("m2");
        screen.waitFor(() -> status("m2") == MeetingStatus.CANCELLED);

        screen.row(item -> meeting(item, "m5")).findViewById(R.id.person).performClick();
        Intent person = screen.nextStarted();
        assertEquals(PeopleCarouselActivity.class.getName(), person.getComponent().getClassName());
        assertEquals("ev1", person.getStringExtra(PeopleCarouselActivity.EXTRA_EVENT_ID));

        screen.row(item -> meeting(item, "m3")).findViewById(R.id.exhibitor).performClick();
        // The exhibitor tap puts carousel args in the started intent's extras; the first item's
        // event id shows they carry ev1.
        assertEquals("ev1", ExhibitorsCarouselFragmentArgs.fromBundle(screen.nextStarted().getExtras()).getFactory().getItems().get(0).getEventId());
    }

    @Test
    public void theListHasTheTeamRowFirstThenTheSwitchAndTheEmptyStateOnlyWhenSlotsHideWithoutError() throws Exception {
        MyVisitScreen screen = new MyVisitScreen(MyVisitTabType.SLOTS);
        MyVisitFragment fragment = (MyVisitFragment) screen.fragment();
        List<Object> items = screen.items();
        // Even with no slot rows, the team row comes first and the empty-slots switch row second.
        assertTrue(items.get(0) instanceof TeamMeetingItem);
        assertTrue(items.get(1) instanceof EmptySlotsItem);
        View empty = screen.activity.findViewById(R.id.emptyLayout);

        // A state carrying an error and no items clears every row and shows the empty layout.
        fragment.renderState(new MyMeetingsState(Collections.emptyList(), false, new RuntimeException("offline"), null, 0));
        assertTrue(screen.items().isEmpty());
        assertEquals(View.VISIBLE, empty.getVisibility());

        // Without an error, the same empty state keeps the switch row and hides the empty layout.
        fragment.renderState(new MyMeetingsState(Collections.emptyList(), false, null, null, 0));
        assertEquals(1, screen.items().size());
        assertEquals(View.GONE, empty.getVisibility());

        // Turning the switch off hides the slots; the wait ends once no SlotItem rows remain.
        screen.row(item -> item instanceof EmptySlotsItem).findViewById(R.id.emptySlotsToggle).performClick();
        screen.waitFor(() -> screen.items().stream().noneMatch(item -> item instanceof SlotItem));
        fragment.renderState(new MyMeetingsState(Collections.emptyList(), false, null, null, 0));
        // With slots hidden and no error, an empty state now shows the empty layout, and the
        // switch row reads unchecked.
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertFalse(((EmptySlotsItem) screen.items().get(0)).isChecked());
    }
}
