/*
 * Robolectric tests for opening My Visit. One taps the launcher row titled "My Visit" and checks
 * the started intent. Its config must list every tab type and its tab extra must be PEOPLE. The
 * other builds the screen with two tabs and expects it to open on the second, showing the schedule
 * fragment.
 */
package com.dravono.apps.android.ui.myvisit;

import static com.dravono.apps.android.testing.Backend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.testing.Backend;
import com.dravono.apps.android.ui.home.event.EventActivity;
import com.dravono.apps.android.ui.myvisit.schedule.ScheduleFragment;
import com.dravono.apps.core.data.db.room.model.event.MyVisitTabType;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MyVisitsActivityTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void theLauncherRowOpensMyVisitWithTheViewsTabs() throws Exception {
        EventActivity launcher = Robolectric.buildActivity(EventActivity.class).setup().get();
        RecyclerView views = launcher.findViewById(R.id.recyclerView);
        waitUntil(() -> views.getAdapter().getItemCount() > 0);
        // An 8000 px height lets every launcher row be laid out, so the loop can find "My Visit"
        // by its title.
        views.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        views.layout(0, 0, 1080, 8000);
        for (int i = 0; i < views.getChildCount(); i++) {
            View row = views.getChildAt(i);
            if ("My Visit".contentEquals(((TextView) row.findViewById(R.id.title)).getText())) row.performClick();
        }
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MyVisitsActivity.class.getName(), intent.getComponent().getClassName());
        // The config travels as a serializable extra and the starting tab as a separate
        // serializable extra.
        MyVisitsConfig config = (MyVisitsConfig) intent.getSerializableExtra(MyVisitsActivity.EXTRA_CONFIG);
        assertEquals(Arrays.asList(MyVisitTabType.values()), config.getTabs());
        assertEquals(MyVisitTabType.PEOPLE, intent.getSerializableExtra(MyVisitsActivity.EXTRA_TAB));
    }

    @Test
    public void showsOneTabPerEnabledTypeOpenedOnTheGivenTab() throws Exception {
        // Opens on SCHEDULE with tabs PEOPLE and SCHEDULE, so there are two tabs and index 1,
        // "Schedule", is selected.
        MyVisitScreen screen = new MyVisitScreen(MyVisitTabType.SCHEDULE, MyVisitTabType.PEOPLE, MyVisitTabType.SCHEDULE);
        TabLayout tabs = screen.activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals("Schedule", tabs.getTabAt(1).getText().toString());
        assertTrue(screen.fragment() instanceof ScheduleFragment);
    }
}
