/*
 * Checks that a profile's Shared connections entry navigates inside the carousel to the list of
 * people both know, and that tapping one of them starts a new carousel at that person's position.
 * The test opens the carousel for u5 against the stub backend and waits on the nav controller's
 * destination and on the list titles. It then reads the next started intent from the activity's
 * shadow.
 */
package com.dravono.apps.android.ui.person.connection;

import static com.dravono.apps.android.testing.Backend.app;
import static com.dravono.apps.android.testing.Backend.waitUntil;
import static com.dravono.apps.android.ui.person.list.PeopleListActivityTest.tapText;
import static com.dravono.apps.android.ui.product.Rows.titles;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.testing.Backend;
import com.dravono.apps.android.ui.person.PeopleCarouselActivity;
import com.dravono.apps.core.ui.model.Person;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CommonConnectionsFragmentTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void theProfilesSharedConnectionsListWhomBothKnowATapOpensTheCarousel() throws Exception {
        PeopleCarouselActivity activity = Robolectric.buildActivity(PeopleCarouselActivity.class, PeopleCarouselActivity.newIntent(app(),
                Collections.singletonList(new Person("u5", "u5", "Youssef Amrani", "Youssef")), 0, "ev1")).setup().get();
        NavController nav = ((NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navHost)).getNavController();
        View root = activity.getWindow().getDecorView();
        tapText(root, "Shared connections");
        // Navigation stays within the same activity; only the destination id changes.
        waitUntil(() -> nav.getCurrentDestination().getId() == R.id.commonConnections);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Waits for this exact order, which puts Omar Benali at index 1.
        waitUntil(() -> titles(list).equals(Arrays.asList("Lina Mansour", "Omar Benali", "Nadia Karim")));

        tapText(list, "Omar Benali");
        Intent carousel = shadowOf(activity).getNextStartedActivity();
        // The new carousel starts at Omar Benali's index in the list and keeps the event id.
        assertEquals(1, carousel.getIntExtra(PeopleCarouselActivity.EXTRA_POSITION, -1));
        assertEquals("ev1", carousel.getStringExtra(PeopleCarouselActivity.EXTRA_EVENT_ID));
    }
}
