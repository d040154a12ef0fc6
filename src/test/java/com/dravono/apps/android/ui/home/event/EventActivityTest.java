/*
 * Robolectric tests for the event launcher. In the first test it loads the seeded event and is
 * laid out. The test then expects its seven section rows in order, the event name as title, a
 * hidden empty layout, and the event colour in the app's colouring. The second test points the
 * preferences at an unknown event, so loading fails. The error layout then shows with a retry
 * button and the list stays empty.
 */
package com.dravono.apps.android.ui.home.event;

import static com.dravono.apps.android.testing.Backend.app;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventActivityTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void listsTheEventsViewsFromTheBackend() throws Exception {
        EventActivity activity = Robolectric.buildActivity(EventActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Rows arrive asynchronously, so the test waits for any row before laying out.
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        // Measuring at 1080 px wide and up to 4000 px tall, then laying out, turns the adapter's
        // rows into children that the loop can read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);

        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        assertEquals(Arrays.asList("Program", "Replays", "Attendees", "Exhibitors", "Products", "My Visit", "Notifications"), labels);
        assertEquals("Najah Expo", activity.getTitle().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.emptyLayout).getVisibility());
        // The event's colour 0xFF1E5AA8 must reach the app's colouring as the primary colour.
        assertEquals(0xFF1E5AA8, app().getColoring().getPrimaryColor());
    }

    @Test
    public void anErrorFromTheBackendShowsTheErrorStateWithRetry() throws Exception {
        // The event id is changed before the activity is built, so its first load already asks for
        // the unknown event.
        app().getPreferencesManager().setEventId("no-such-event");
        EventActivity activity = Robolectric.buildActivity(EventActivity.class).setup().get();
        View empty = activity.findViewById(R.id.emptyLayout);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);

        assertEquals("Could not load", ((TextView) activity.findViewById(R.id.emptyTitle)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.retryButton).getVisibility());
        // On error the adapter holds no rows, while the retry button is visible.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
