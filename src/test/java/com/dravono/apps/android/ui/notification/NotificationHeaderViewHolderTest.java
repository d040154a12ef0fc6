package com.dravono.apps.android.ui.notification;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dravono.apps.android.ViewIds;
import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.core.ui.theme.coloring.Coloring;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationHeaderViewHolderTest {

    @Test
    public void showsTitleAndOnlyAnActionThatHasALabel() {
        List<NotificationHeaderItem> actions = new ArrayList<>();
        FrameLayout parent = new FrameLayout(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        NotificationHeaderViewHolder holder = NotificationHeaderViewHolder.Factory.create(parent, actions::add);
        View action = holder.itemView.findViewById(ViewIds.actionButton);

        NotificationHeaderItem requests = new NotificationHeaderItem("Connection requests", "See all");
        holder.bind(requests, Coloring.DEFAULT);
        assertEquals("Connection requests", ((TextView) holder.itemView.findViewById(ViewIds.title)).getText().toString());
        assertEquals(View.VISIBLE, action.getVisibility());
        action.performClick();
        assertEquals(requests, actions.get(0));

        holder.bind(new NotificationHeaderItem("Earlier", null), Coloring.DEFAULT);
        assertEquals(View.GONE, action.getVisibility());
    }
}
