package com.dravono.apps.android.ui.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.os.Bundle;

import com.dravono.apps.android.najahconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationDirectionsTest {

    @Test
    public void rateSessionCarriesItsArgumentsAndAction() {
        NotificationDirections.RateSessionAction action =
                NotificationDirections.toRateSession("Keynote", 4f, null, "s1", 3.5f);
        Bundle args = action.getArguments();
        assertEquals(R.id.actionRateSession, action.getActionId());
        assertEquals("Keynote", args.getString("sessionName"));
        assertEquals(4f, args.getFloat("rate"), 0f);
        assertNull(args.getString("feedback"));
        assertEquals("s1", args.getString("sessionId"));
        assertEquals(3.5f, args.getFloat("backendRate"), 0f);
    }

    @Test
    public void rateSessionRejectsMissingSessionId() {
        assertThrows(IllegalArgumentException.class,
                () -> NotificationDirections.toRateSession("Keynote", 4f, null, null, 0f));
    }

    @Test
    public void meetingRequestsDefaultsToHorizontal() {
        NotificationDirections.MeetingRequestsAction action = NotificationDirections.toMeetingRequests();
        assertEquals(R.id.meetingRequests, action.getActionId());
        assertEquals(true, action.getArguments().getBoolean("isHorizontal", false));
    }
}
