/*
 * Builds the schedule's past-sessions toggle row under the app theme. It checks that binding a
 * ProgramItem sets the switch, and that a user click reports the new checked state through the
 * callback given to the factory.
 */
package com.dravono.apps.android.ui.myvisit.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.dravono.apps.android.ViewIds;
import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.core.ui.theme.coloring.Coloring;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PastToggleViewHolderTest {

    @Test
    public void showsWhetherPastSessionsShowAndReportsTheSwitch() {
        List<Boolean> toggles = new ArrayList<>();
        // The parent carries the app theme, so the row's layout inflates with the app's styles.
        FrameLayout parent = new FrameLayout(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        PastToggleViewHolder holder = PastToggleViewHolder.Factory.create(parent, toggles::add);
        SwitchCompat toggle = holder.itemView.findViewById(ViewIds.switchView);

        holder.bind(new ProgramItem(false), Coloring.DEFAULT);
        assertFalse(toggle.isChecked());
        // Binding with false left the switch unchecked, so one click flips it to true, and the
        // callback must hold exactly that one value; binding itself added nothing.
        toggle.performClick();
        assertEquals(Arrays.asList(true), toggles);
    }
}
