/*
 * Test helper that opens My Visit for event ev1 on a given tab, and waits until the tab's list has
 * rows and its fragment is no longer loading. Tests then read the list, its adapter items and the
 * started intents through it. `row` lays the list out 20000 px tall, so the view for any matching
 * item can be found.
 */
package com.dravono.apps.android.ui.myvisit;

import static com.dravono.apps.android.testing.Backend.app;
import static com.dravono.apps.android.testing.Backend.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.core.data.db.room.model.event.MyVisitTabType;
import com.dravono.apps.core.ui.base.BaseFragment;

import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

/** My Visit as the launcher opens it, on one tab once it has loaded, with its list laid out tall enough to show every row. */
public final class MyVisitScreen {
    /**
     * The activity built in the constructor; tests reach views and started intents through it.
     */
    public final MyVisitsActivity activity;

    /**
     * `tab` is the tab to open on. Passing no extra `tabs` enables every `MyVisitTabType`,
     * otherwise only those listed.
     */
    public MyVisitScreen(MyVisitTabType tab, MyVisitTabType... tabs) throws InterruptedException {
        MyVisitsConfig config = new MyVisitsConfig(Arrays.asList(tabs.length > 0 ? tabs : MyVisitTabType.values()));
        Intent intent = MyVisitsActivity.createIntent(app(), "ev1", "My Visit", config, tab, 0xFF1E5AA8);
        // `visible()` attaches the activity's window, so its views get laid out.
        activity = Robolectric.buildActivity(MyVisitsActivity.class, intent).setup().visible().get();
        // All three conditions must hold: the list exists, it has at least one child, and the
        // current fragment's state reports it is not loading.
        waitUntil(() -> list() != null && list().getChildCount() > 0 && !((BaseFragment<?, ?>) fragment()).state().isLoading());
    }

    /**
     * The fragment in `R.id.content` is the one for the selected tab.
     */
    public Fragment fragment() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    public RecyclerView list() {
        return activity.findViewById(R.id.recyclerView);
    }

    /**
     * The adapter is cast to `BaseAdapter` of `Object` items, and the unchecked cast lets tests
     * test items of any type.
     */
    @SuppressWarnings("unchecked")
    public List<Object> items() {
        return (List<Object>) ((com.dravono.apps.core.ui.base.recycler.BaseAdapter<Object, ?>) list().getAdapter()).getItems();
    }

    /** The row showing the first item that [test] accepts, laid out, once the list holds one. */
    public View row(java.util.function.Predicate<Object> test) throws InterruptedException {
        waitFor(() -> items().stream().anyMatch(test));
        RecyclerView list = list();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 20000);
        List<Object> items = items();
        for (int i = 0; i < items.size(); i++) {
            if (test.test(items.get(i))) return list.findViewHolderForAdapterPosition(i).itemView;
        }
        throw new AssertionError("no such row");
    }

    public Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * A plain pass-through to the backend's `waitUntil`, so tests holding a screen need no static
     * import.
     */
    public void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        waitUntil(condition);
    }
}
