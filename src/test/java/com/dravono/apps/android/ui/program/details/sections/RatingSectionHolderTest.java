package com.dravono.apps.android.ui.program.details.sections;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;
import android.widget.RatingBar;

import com.dravono.apps.android.ViewIds;
import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.ui.program.details.RatingSection;
import com.dravono.apps.core.ui.theme.coloring.Coloring;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RatingSectionHolderTest {

    @Test
    public void showsRatingAndReportsARatedCopyOrTheRowItself() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        List<RatingSection> rated = new ArrayList<>();
        RatingSectionHolder holder = RatingSectionHolder.factory.create(new FrameLayout(context), rated::add);
        RatingSection section = new RatingSection(2f, true);

        holder.bind(section, Coloring.DEFAULT);
        assertEquals(2f, ((RatingBar) holder.itemView.findViewById(ViewIds.rating)).getRating(), 0f);

        holder.onRatingBarClicked(4f);
        assertEquals(new RatingSection(4f, true), rated.get(0));

        holder.itemView.performClick();
        assertEquals(section, rated.get(1));
    }
}
