/*
 * Shows the help page inside a navigation graph built in code and checks that its message includes
 * the label passed in, and that its button navigates back. The graph holds only a plain start page
 * and the help page, so navigating back can only land on destination 1.
 */
package com.dravono.apps.android.ui.person.list.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.NavGraphNavigator;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;

import com.dravono.apps.android.ViewIds;
import com.dravono.apps.core.ui.widget.LottieEmptyView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PeopleHelpFragmentTest {

    @Test
    public void showsTheLabelInItsMessageAndItsButtonGoesBack() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NavHostFragment host = new NavHostFragment();
        // commitNow attaches the host at once, so its NavController is ready on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();
        NavController nav = host.getNavController();
        FragmentNavigator fragments = nav.getNavigatorProvider().getNavigator(FragmentNavigator.class);
        NavGraph graph = new NavGraph(nav.getNavigatorProvider().getNavigator(NavGraphNavigator.class));
        FragmentNavigator.Destination list = fragments.createDestination();
        list.setId(1);
        // Destination 1 is a plain Fragment, so only the help page's own behaviour is under test.
        list.setClassName(Fragment.class.getName());
        FragmentNavigator.Destination help = fragments.createDestination();
        help.setId(2);
        help.setClassName(PeopleHelpFragment.class.getName());
        graph.addDestination(list);
        graph.addDestination(help);
        graph.setStartDestination(1);
        nav.setGraph(graph);

        // The label "Matchmaking" reaches the help page through its generated arguments bundle.
        nav.navigate(2, new PeopleHelpFragmentArgs("Matchmaking").toBundle());
        // Runs the pending fragment transaction so the help page has a view before the test reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        // The empty view's first child is the message and its second child is the button.
        LottieEmptyView empty = host.getChildFragmentManager().getPrimaryNavigationFragment().requireView().findViewById(ViewIds.emptyView);
        assertTrue(((TextView) empty.getChildAt(0)).getText().toString().contains("Matchmaking"));

        empty.getChildAt(1).performClick();
        // Lets the back navigation finish before the current destination is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, nav.getCurrentDestination().getId());
    }
}
