/*
 * Checks the labels on ProgramDayAdapter's day tabs: label fills the adapter with days of 2024 and
 * returns the last tab's two texts, joined by a space.
 */
package com.dravono.apps.android.ui.program.list;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.core.data.model.general.AggregationValue;
import com.dravono.apps.core.data.model.general.DayItem;
import com.dravono.apps.core.ui.theme.coloring.Coloring;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ProgramDayAdapterTest {

    private static String label(String... days) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProgramDayAdapter adapter = new ProgramDayAdapter(activity.getSupportFragmentManager(), activity.getLifecycle(), "v", "e");
        AggregationValue[] items = new AggregationValue[days.length];
        for (int i = 0; i < days.length; i++) {
            // The month comes from the first two characters and the day from the rest, at 09:00
            // UTC, so 05-31 becomes 31 May.
            items[i] = new DayItem(ZonedDateTime.of(2024, Integer.parseInt(days[i].substring(0, 2)), Integer.parseInt(days[i].substring(3)), 9, 0, 0, 0, ZoneId.of("UTC")));
        }
        adapter.setItems(Arrays.asList(items));
        // Two separate item views are created for the same tab, and one text is read from each.
        TextView tab = adapter.createItemView(activity, days.length - 1, Coloring.DEFAULT).findViewById(R.id.dayOfWeek);
        return tab.getText() + " " + ((TextView) adapter.createItemView(activity, days.length - 1, Coloring.DEFAULT).findViewById(R.id.dayOfMonth)).getText();
    }

    @Test
    public void dayTabsOfOneMonthShowTheWeekday() {
        // 1 and 2 May fall in one month, and 2 May 2024 is a Thursday.
        assertEquals("Thu 2", label("05-01", "05-02"));
    }

    @Test
    public void dayTabsOfSeveralMonthsShowTheMonth() {
        // 31 May and 1 June cross a month, so the top text shows the month instead.
        assertEquals("Jun 1", label("05-31", "06-01"));
    }
}
