/*
 * Builds a notification header row under the app theme and checks that a header item with a null
 * second argument hides its action button.
 */
package com.dravono.apps.android.ui.notification;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;

import com.dravono.apps.android.ViewIds;
import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.core.ui.theme.coloring.Coloring;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationHeaderViewHolderTest {

    @Test
    public void hidesAnActionWithoutALabel() {
        FrameLayout parent = new FrameLayout(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        NotificationHeaderViewHolder holder = NotificationHeaderViewHolder.Factory.create(parent, item -> {});
        holder.bind(new NotificationHeaderItem("Earlier", null), Coloring.DEFAULT);
        // GONE, not merely empty text, is required, so the row leaves no space for the button.
        assertEquals(View.GONE, holder.itemView.findViewById(ViewIds.actionButton).getVisibility());
    }
}
