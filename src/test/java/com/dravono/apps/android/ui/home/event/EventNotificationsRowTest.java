/*
 * One Robolectric test: it opens the launcher, lays out its seven rows and taps the last one. That
 * must start `NotificationsActivity` with the title "Notifications".
 */
package com.dravono.apps.android.ui.home.event;

import static com.dravono.apps.android.testing.Backend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.testing.Backend;
import com.dravono.apps.android.ui.notification.NotificationsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventNotificationsRowTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void theNotificationsRowOpensTheNotificationsScreen() throws Exception {
        EventActivity activity = Robolectric.buildActivity(EventActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Waits for exactly seven rows, so that child 6 exists after layout.
        waitUntil(() -> list.getAdapter().getItemCount() == 7);
        // Layout is needed so that the rows exist as child views to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);

        list.getChildAt(6).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotificationsActivity.class.getName(), next.getComponent().getClassName());
        // The title travels as the `EXTRA_TITLE` string extra.
        assertEquals("Notifications", next.getStringExtra(NotificationsActivity.EXTRA_TITLE));
    }
}
