/*
 * Each test opens ProgramCarouselActivity for one program id through open, which waits until a
 * known title is on screen and returns the controller so lifecycle steps can be driven by hand.
 * Tests then act on the page and check both the screen and the backend: the chat room's stored
 * messages, the call intent's parameters, a failure toast, and which activity enters
 * picture-in-picture. Text lookup reuses ProgramCarouselActivityTest.find, which matches only text
 * views that are shown.
 */
package com.dravono.apps.android.ui.program.details;

import static com.dravono.apps.android.testing.Backend.app;
import static com.dravono.apps.android.testing.Backend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.testing.Backend;
import com.dravono.apps.feature.chat.chatroom.ChatMessage;
import com.dravono.apps.feature.chat.video.VideoCallParams;
import com.dravono.apps.feature.chat.video.VonageVideoActivity;
import com.dravono.apps.feature.videos.base.PlayerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The jobs of a session's page that reach outside it: live discussion, roundtable call, picture-in-picture. */
@RunWith(RobolectricTestRunner.class)
public class ProgramCallsTest {
    @Rule
    public final Backend backend = new Backend();

    /**
     * Returns the controller rather than the activity because the picture-in-picture test pauses,
     * stops, restarts and destroys activities itself.
     */
    private ActivityController<ProgramCarouselActivity> open(String programId, String title) throws Exception {
        ActivityController<ProgramCarouselActivity> controller = Robolectric.buildActivity(ProgramCarouselActivity.class,
                ProgramCarouselActivity.Companion.createIntentForId(app(), programId)).setup();
        waitUntil(() -> ProgramCarouselActivityTest.find(controller.get(), title) != null);
        return controller;
    }

    @Test
    public void aMessageSentInTheLiveDiscussionReachesTheBackendAndShows() throws Exception {
        ProgramCarouselActivity activity = open("p2", "Sensors Q&A").get();
        ProgramCarouselActivityTest.find(activity, "Sensors Q&A").performClick();
        // Idling the main looper runs the navigation started by the click before the current
        // destination is read.
        shadowOf(Looper.getMainLooper()).idle();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navHost);
        // The page now shown is the NavHost's primary navigation fragment.
        View root = host.getChildFragmentManager().getPrimaryNavigationFragment().requireView();
        assertTrue(root.findViewById(R.id.playerView).isShown());
        RecyclerView messages = root.findViewById(R.id.recyclerView);
        // The discussion starts with one message, so the message sent below is stored at index 1.
        waitUntil(() -> messages.getAdapter() != null && messages.getAdapter().getItemCount() == 1);

        ((EditText) root.findViewById(R.id.messageInput)).setText("Does it count cans?");
        root.findViewById(R.id.sendButton).performClick();
        waitUntil(() -> ProgramCarouselActivityTest.find(activity, "Does it count cans?") != null);

        List<ChatMessage> stored = app().getApi().chatRoom("chat-p2").blockingGet().getMessages();
        assertEquals("Does it count cans?", stored.get(1).getText());
        // The input is cleared after a send.
        assertEquals("", ((EditText) root.findViewById(R.id.messageInput)).getText().toString());
    }

    @Test
    public void goJoinsTheRoundtableAndOpensTheCallWithTheBackendsSession() throws Exception {
        ProgramCarouselActivity activity = open("p5", "Data for store managers").get();
        waitUntil(() -> activity.findViewById(R.id.goButton).isShown());
        TextView button = activity.findViewById(R.id.goButton);
        // The text colour must differ from the button's tint in its current state, so the label is
        // readable.
        assertNotEquals(button.getBackgroundTintList().getColorForState(button.getDrawableState(), 0), button.getCurrentTextColor());
        button.performClick();
        button.performClick(); // a second joining state before the dialog is on screen
        // peek leaves the recorded start in place, so getNextStartedActivity below still returns
        // it.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The latest dialog has been dismissed by the time the call starts.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Intent call = shadowOf(activity).getNextStartedActivity();
        VideoCallParams params = (VideoCallParams) call.getSerializableExtra(VonageVideoActivity.EXTRA_PARAMS);
        // Joining all six fields into one string compares them in a single assertion.
        assertEquals("rt-p5 token-rt-p5-u1 room-p5 ROUNDTABLE ev1 u1", params.getSessionId() + " " + params.getToken() + " "
                + params.getRoomId() + " " + params.getType() + " " + params.getEventId() + " " + params.getUserId());
        // The captured call intent is opened as its own activity to check what the call screen
        // makes of the parameters.
        VonageVideoActivity screen = Robolectric.buildActivity(VonageVideoActivity.class, call).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The status shows the user's name and the room id from the parameters.
        assertEquals("Samir Haddad, you are in the call room-p5", ((TextView) screen.findViewById(R.id.callStatus)).getText().toString());
    }

    @Test
    public void aFailedJoinSaysSoAndOpensNoCall() throws Exception {
        // The join for p3 fails on the backend, so the page shows a toast, closes the dialog and
        // starts nothing.
        ProgramCarouselActivity activity = open("p3", "Packaging without plastic").get();
        waitUntil(() -> activity.findViewById(R.id.goButton).isShown());
        activity.findViewById(R.id.goButton).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Could not join the roundtable", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void leavingWhileTheVideoPlaysGoesToPictureInPictureAndACloseRequestThereFinishes() throws Exception {
        // Declares picture-in-picture support on the shadow package manager so the activities can
        // enter that mode.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        ActivityController<ProgramCarouselActivity> first = open("p2", "Sensors Q&A");
        PlayerView player = first.get().findViewById(R.id.playerView);
        ((ViewGroup) player).getChildAt(2).performClick();
        // Leaving a carousel opened over the first takes only that one to picture-in-picture.
        ActivityController<ProgramCarouselActivity> second = open("p1", "Opening keynote");
        // The first carousel is paused and stopped, as it would be when the second one covers it.
        first.pause().stop();
        // userLeaving before pause mimics the user leaving the app, which is what triggers
        // picture-in-picture.
        second.userLeaving().pause();
        assertTrue(second.get().isInPictureInPictureMode());
        // The covered carousel neither enters picture-in-picture nor finishes.
        assertFalse(first.get().isInPictureInPictureMode() || first.get().isFinishing());

        // Back on the first, leaving it takes picture-in-picture, which asks the second to close.
        first.restart().resume().userLeaving();
        assertTrue(first.get().isInPictureInPictureMode());
        assertTrue(second.get().isFinishing());

        // A carousel that is gone hears no more close requests.
        first.pause().stop().destroy();
        open("p6", "Closing panel").userLeaving();
        // The destroyed first carousel is not asked to finish when the third one enters
        // picture-in-picture.
        assertFalse(first.get().isFinishing());
    }
}
