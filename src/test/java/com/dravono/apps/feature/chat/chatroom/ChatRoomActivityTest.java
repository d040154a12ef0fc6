/*
 * Robolectric test of a one-to-one chat room. It opens ChatRoomActivity for person "u2" in event
 * "ev1" and waits for the room's single message. It then lays out the list by hand and checks both
 * the message text and that the title is the other person's name.
 */
package com.dravono.apps.feature.chat.chatroom;

import static com.dravono.apps.android.testing.Backend.waitUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.testing.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatRoomActivityTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void opensTheUsersRoomWithThePersonAndListsItsMessages() throws Exception {
        ChatRoomActivity activity = Robolectric.buildActivity(ChatRoomActivity.class,
                ChatRoomActivity.newIntent(RuntimeEnvironment.getApplication(), "u2", "ev1")).setup().get();
        RecyclerView messages = activity.findViewById(R.id.recyclerView);
        waitUntil(() -> messages.getAdapter().getItemCount() == 1);
        // Without this measure and layout pass, the RecyclerView would have no child at index 0 to
        // read.
        messages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        messages.layout(0, 0, 1080, 2000);

        assertEquals("See you at the booth?", ((TextView) messages.getChildAt(0).findViewById(R.id.message)).getText().toString());
        assertEquals("Lina Mansour", activity.getTitle().toString());
    }
}
