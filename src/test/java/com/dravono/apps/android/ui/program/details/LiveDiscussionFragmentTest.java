package com.dravono.apps.android.ui.program.details;

import static com.dravono.apps.android.testing.Backend.app;
import static com.dravono.apps.android.testing.Backend.waitUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.testing.Backend;
import com.dravono.apps.core.data.model.general.Discussion;
import com.dravono.apps.core.ui.adapter.vh.VideoStream;
import com.dravono.apps.feature.chat.chatroom.ChatMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveDiscussionFragmentTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void aMessageSentInTheDiscussionReachesTheBackendAndShows() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LiveDiscussionFragment fragment = new LiveDiscussionFragment();
        fragment.setArguments(new LiveDiscussionFragmentArgs(new Discussion("chat-p2", "Sensors Q&A"),
                new VideoStream("https://video.example.org/p2.mp4", null), null).toBundle());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.requireView();
        RecyclerView messages = root.findViewById(R.id.recyclerView);
        waitUntil(() -> messages.getAdapter() != null && messages.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, root.findViewById(R.id.playerView).getVisibility());

        ((EditText) root.findViewById(R.id.messageInput)).setText("Does it count cans?");
        root.findViewById(R.id.sendButton).performClick();
        waitUntil(() -> messages.getAdapter().getItemCount() == 2);

        List<ChatMessage> stored = app().getApi().chatRoom("chat-p2").blockingGet().getMessages();
        assertEquals("Does it count cans?", stored.get(1).getText());
        messages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        messages.layout(0, 0, 1080, 2000);
        assertEquals("Does it count cans?", ((TextView) messages.getChildAt(1).findViewById(R.id.message)).getText().toString());
        assertEquals("", ((EditText) root.findViewById(R.id.messageInput)).getText().toString());
    }
}
