/*
 * Checks the notification navigation directions. Building the rate-session action rejects a null
 * session id, and the meeting-requests action defaults isHorizontal to true and has value
 * equality, matching hash codes and a readable toString.
 */
package com.dravono.apps.android.ui.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.dravono.apps.android.najahconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationDirectionsTest {

    @Test
    public void rateSessionRejectsMissingSessionId() {
        // The third argument, the session id, is null, so building the action must throw.
        assertThrows(IllegalArgumentException.class,
                () -> NotificationDirections.toRateSession("Keynote", 4f, null, null, 0f));
    }

    @Test
    public void meetingRequestsDefaultsToHorizontal() {
        NotificationDirections.MeetingRequestsAction action = NotificationDirections.toMeetingRequests();
        assertEquals(R.id.meetingRequests, action.getActionId());
        // The false default passed to getBoolean makes this assertion fail if the argument is
        // missing.
        assertEquals(true, action.getArguments().getBoolean("isHorizontal", false));
        // Two separately built actions compare equal, so equality goes by action id and arguments,
        // not by identity.
        assertEquals(NotificationDirections.toMeetingRequests(), action);
        assertEquals(NotificationDirections.toMeetingRequests().hashCode(), action.hashCode());
        assertEquals("MeetingRequests(actionId=" + R.id.meetingRequests + "){isHorizontal=true}", action.toString());
    }
}
