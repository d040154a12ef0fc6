/*
 * Helpers that host one exhibitor fragment in a bare AppCompatActivity under a real NavController,
 * then read what it shows. navigate builds a two-destination graph in code, navigates to the
 * screen with the given arguments and returns the fragment. It also stores the activity in the
 * static field that started() reads, so navigate must run before started(). loaded and row lay the
 * screen's list out at 1080 px wide so RecyclerView binds its rows, then search only the rows that
 * are attached. get reads a raw backend response from the base URL stored in the app's
 * preferences.
 */
package com.dravono.apps.android.ui.exhibitor;

import static com.dravono.apps.android.testing.Backend.app;
import static com.dravono.apps.android.testing.Backend.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.NavGraphNavigator;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dravono.apps.android.najahconnect.R;

import org.robolectric.Robolectric;

import java.net.URL;
import java.util.Scanner;

/** Opens an exhibitor screen as its navigation action does, and reads what it shows. */
public final class ExhibitorScreens {
    /**
     * Replaced on each navigate call and null before the first one; tests share it through this
     * static field.
     */
    public static AppCompatActivity activity;

    /** Navigates from a start page to [screen] with [args], as the exhibitor page's action does. */
    public static Fragment navigate(Class<? extends Fragment> screen, Bundle args) {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NavHostFragment host = new NavHostFragment();
        // commitNow attaches the NavHostFragment synchronously, so its NavController exists on the
        // next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();
        NavController nav = host.getNavController();
        FragmentNavigator fragments = nav.getNavigatorProvider().getNavigator(FragmentNavigator.class);
        // Destination 1 is a plain Fragment used as the start and destination 2 is the screen, so
        // the screen opens through navigate() with a back stack entry below it rather than as the
        // start destination.
        NavGraph graph = new NavGraph(nav.getNavigatorProvider().getNavigator(NavGraphNavigator.class));
        FragmentNavigator.Destination start = fragments.createDestination();
        start.setId(1);
        start.setClassName(Fragment.class.getName());
        FragmentNavigator.Destination target = fragments.createDestination();
        target.setId(2);
        target.setClassName(screen.getName());
        graph.addDestination(start);
        graph.addDestination(target);
        graph.setStartDestination(1);
        nav.setGraph(graph);
        // args become the arguments of the new back stack entry, which is what the screen reads.
        nav.navigate(2, args);
        // Idling runs the pending fragment transaction, so the primary navigation fragment below
        // is the new screen and not the start page.
        shadowOf(Looper.getMainLooper()).idle();
        // NavHostFragment marks the current destination's fragment as its child manager's primary
        // navigation fragment.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The list of [screen] once it shows rows or its empty view. */
    public static RecyclerView loaded(Fragment screen) throws InterruptedException {
        View view = screen.requireView();
        RecyclerView list = view.findViewById(R.id.recyclerView);
        // Both conditions must hold: refreshing has stopped, and the list has rows or the empty
        // layout is shown.
        waitUntil(() -> !((SwipeRefreshLayout) view.findViewById(R.id.refreshLayout)).isRefreshing()
                && (list.getAdapter().getItemCount() > 0 || view.findViewById(R.id.emptyLayout).getVisibility() == View.VISIBLE));
        // AT_MOST 4000 lets the list grow up to 4000 px, so RecyclerView binds every row that fits
        // and no rows beyond that.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** The row of [list] showing [text] in its view [id]. */
    public static View row(RecyclerView list, int id, String text) {
        // Laying out again binds rows for adapter changes made since loaded.
        list.layout(0, 0, 1080, 4000);
        // Only attached children are searched, so a row that would sit beyond the 4000 px height
        // is not found. The first row whose view [id] has exactly [text] wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            if (view != null && view.getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("No row " + text);
    }

    /** The empty view's title and message. */
    public static String emptyTexts(Fragment screen) {
        View view = screen.requireView();
        // A title "Nothing here" and a message "Come back later" come out as "Nothing here / Come
        // back later".
        return ((TextView) view.findViewById(R.id.emptyTitle)).getText() + " / " + ((TextView) view.findViewById(R.id.emptyMessage)).getText();
    }

    public static Intent started() {
        // Robolectric removes the intent it returns, so each call gives the next unread start, or
        // null once none are left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** What the backend answers to GET [path]. */
    public static String get(String path) throws Exception {
        // Plain string concatenation: [path] must supply whatever separator the stored base URL
        // lacks.
        try (Scanner in = new Scanner(new URL(app().getPreferencesManager().getApiBaseUrl() + path).openStream(), "UTF-8")) {
            // With "\A" as delimiter the whole stream is one token, so next() returns the full
            // body; an empty body makes next() throw NoSuchElementException.
            return in.useDelimiter("\\A").next();
        }
    }
}
