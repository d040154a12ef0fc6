/*
 * Shows the sort sheet with a chosen sort and an event default sort, lays out its list and taps
 * rows, while a recording callback notes which sort each tap reports. The sheet leaves out the
 * event's default sort from its rows unless that default is DEFAULT itself, and marks the selected
 * sort with an icon.
 */
package com.dravono.apps.android.ui.person.list.sort;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dravono.apps.android.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SortDialogFragmentTest {
    /**
     * Holds the reported sorts in tap order, so a test can check both which callbacks ran and in
     * what order.
     */
    private final List<String> picked = new ArrayList<>();
    private final SortDialogFragment.SortCallbacks callbacks = new SortDialogFragment.SortCallbacks() {
        @Override
        public void onSortByDate(boolean b) {
            picked.add("date");
        }

        @Override
        public void onSortByDefault() {
            picked.add("default");
        }

        @Override
        public void onSortByName(boolean b) {
            picked.add("name");
        }
    };

    /**
     * The factory builds the sheet from the callbacks and both sorts; idling shows it, and the
     * measure and layout let row view holders exist.
     */
    private RecyclerView show(SortType selected, SortType eventDefault) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SortDialogFragment dialog = SortDialogFragment.factory.create(callbacks, selected, eventDefault);
        dialog.show(activity.getSupportFragmentManager(), "sort");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = dialog.requireView().findViewById(ViewIds.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsTheSortsThatAreNotTheEventDefaultAndReportsTheTappedOne() {
        // CREATED_AT is selected and LAST_NAME is the event default, so the name row is left out
        // and two rows remain.
        RecyclerView list = show(SortType.CREATED_AT, SortType.LAST_NAME);

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Recommended", ((TextView) row(list, 0).findViewById(ViewIds.sortTextView)).getText().toString());
        assertEquals("Newest first", ((TextView) row(list, 1).findViewById(ViewIds.sortTextView)).getText().toString());
        assertEquals(View.GONE, row(list, 0).findViewById(ViewIds.activeSortIcon).getVisibility());
        // Only the selected sort's row shows the active icon, here "Newest first".
        assertEquals(View.VISIBLE, row(list, 1).findViewById(ViewIds.activeSortIcon).getVisibility());

        row(list, 1).performClick();
        // Two taps in a row are reported in order as date then default, so the sheet does not stop
        // reporting after the first tap.
        row(list, 0).performClick();
        assertEquals(Arrays.asList("date", "default"), picked);
    }

    @Test
    public void offersAllThreeWhenTheEventDefaultIsItsOwn() {
        // With DEFAULT as the event default nothing is left out, so all three sorts are listed and
        // the second row reports the name sort.
        RecyclerView list = show(SortType.DEFAULT, SortType.DEFAULT);

        assertEquals(3, list.getAdapter().getItemCount());
        row(list, 1).performClick();
        assertEquals(Arrays.asList("name"), picked);
    }
}
