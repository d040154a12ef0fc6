/*
 * Exercises the schedule tab of the my-visit screen with data served through the Backend rule. One
 * test works through meeting rows (accept, chat, options dialog then cancel) and a session row
 * (link, row tap, bookmark). It checks each action either against the backend state read back
 * through the API or against the next started activity. The other test checks that an ended
 * session stays hidden until the past switch in the ProgramItem row is turned on.
 */
package com.dravono.apps.android.ui.myvisit.schedule;

import static com.dravono.apps.android.testing.Backend.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.testing.Backend;
import com.dravono.apps.android.ui.meet.MeetingActionsDialog;
import com.dravono.apps.android.ui.myvisit.MyVisitScreen;
import com.dravono.apps.android.ui.person.PeopleCarouselActivity;
import com.dravono.apps.android.ui.program.details.ProgramCarouselActivity;
import com.dravono.apps.core.data.db.room.model.event.MyVisitTabType;
import com.dravono.apps.core.ui.adapter.vh.meeting.MeetingItem;
import com.dravono.apps.core.ui.adapter.vh.meeting.MeetingStatus;
import com.dravono.apps.feature.chat.chatroom.ChatRoomActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ScheduleFragmentTest {
    @Rule
    public final Backend backend = new Backend();

    /**
     * Matches a booked meeting row by its meeting id.
     */
    private static boolean meeting(Object item, String id) {
        return item instanceof BookedMeetingItem && ((BookedMeetingItem) item).getMeeting().getId().equals(id);
    }

    /**
     * Session rows on this tab are PersonItem instances, so sessions are matched by that type and
     * the model's id.
     */
    private static boolean session(Object item, String id) {
        return item instanceof PersonItem && ((PersonItem) item).getModel().getId().equals(id);
    }

    /**
     * Reads the current status of a meeting from the backend's list for event ev1, so assertions
     * see server state rather than the row. An unknown id fails the test with that id as the
     * message.
     */
    private static MeetingStatus status(String id) {
        for (MeetingItem m : app().getApi().meetings("ev1").blockingGet().getItems()) if (m.getId().equals(id)) return m.getStatus();
        throw new AssertionError(id);
    }

    @Test
    public void sessionAndMeetingRowsActOnTheBackendAndOpenTheirScreens() throws Exception {
        MyVisitScreen screen = new MyVisitScreen(MyVisitTabType.SCHEDULE);
        ScheduleFragment fragment = (ScheduleFragment) screen.fragment();

        screen.row(item -> meeting(item, "m1")).findViewById(R.id.acceptButton).performClick();
        // The accept tap does not take effect at once, so the test waits on the backend status
        // rather than asserting right after the click.
        screen.waitFor(() -> status("m1") == MeetingStatus.CONFIRMED);

        TextView chatButton = screen.row(item -> meeting(item, "m5")).findViewById(R.id.chatButton);
        assertEquals(app().getColoring().getPrimaryTextColor(), chatButton.getCurrentTextColor());
        chatButton.performClick();
        Intent chat = screen.nextStarted();
        assertEquals(ChatRoomActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("u7", chat.getStringExtra(ChatRoomActivity.EXTRA_USER_ID));

        screen.row(item -> meeting(item, "m2")).findViewById(R.id.optionsButton).performClick();
        // The options button only shows a MeetingActionsDialog as a child fragment. The cancel is
        // then delivered by calling the fragment's onMeetingCancelled directly, as the dialog's
        // choice would.
        screen.waitFor(() -> fragment.getChildFragmentManager().getFragments().get(0) instanceof MeetingActionsDialog);
        fragment.onMeetingCancelled("m2");
        screen.waitFor(() -> status("m2") == MeetingStatus.CANCELLED);

        View p5 = screen.row(item -> session(item, "p5"));
        ((LinearLayout) p5.findViewById(R.id.links)).getChildAt(0).performClick();
        Intent speaker = screen.nextStarted();
        assertEquals(PeopleCarouselActivity.class.getName(), speaker.getComponent().getClassName());
        p5.performClick();
        assertEquals(ProgramCarouselActivity.class.getName(), screen.nextStarted().getComponent().getClassName());
        p5.findViewById(R.id.bookmark).performClick();
        // Unbookmarking must drop p5 from the schedule. The backend check then searches programs
        // for "Data for" and expects the first hit to be no longer bookmarked.
        screen.waitFor(() -> screen.items().stream().noneMatch(item -> session(item, "p5")));
        assertFalse(app().getApi().programs("ev1", "v-program", Collections.singletonMap("q", "Data for")).blockingGet().getItems().get(0).getBookmarked());
    }

    @Test
    public void thePastSwitchShowsTheEndedSessions() throws Exception {
        MyVisitScreen screen = new MyVisitScreen(MyVisitTabType.SCHEDULE);
        assertTrue(screen.items().stream().noneMatch(item -> session(item, "p1")));
        // The ProgramItem row holds the past switch; turning it on must bring the ended session p1
        // into the list.
        screen.row(item -> item instanceof ProgramItem).findViewById(R.id.switchView).performClick();
        screen.waitFor(() -> screen.items().stream().anyMatch(item -> session(item, "p1")));
        // The toggle row stays first and now reports that past sessions are shown.
        assertTrue(((ProgramItem) screen.items().get(0)).isShowPast());
    }
}
