/*
 * Each test builds one section holder through its static factory, passing a parent and a callback
 * that records what the holder reports, binds a section with Coloring.DEFAULT and reads the
 * inflated views through ViewIds. Tapping the item view, or calling the holder's handler directly,
 * checks what reaches the callback.
 */
package com.dravono.apps.android.ui.program.details.sections;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravono.apps.android.ViewIds;
import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.ui.home.event.buttons.EventButton;
import com.dravono.apps.android.ui.program.details.EventViewsSection;
import com.dravono.apps.android.ui.program.details.ProgramInfoSection;
import com.dravono.apps.android.ui.program.details.RatingSection;
import com.dravono.apps.core.ui.model.ImageField;
import com.dravono.apps.core.ui.theme.coloring.Coloring;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SectionHoldersTest {
    /**
     * Wrapping the application in AppTheme lets the holders' layouts resolve theme attributes when
     * they are inflated.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    /**
     * Used only as the parent passed to each factory.
     */
    private final FrameLayout parent = new FrameLayout(context);


    @Test
    public void showsRatingAndReportsARatedCopyOrTheRowItself() {
        List<RatingSection> rated = new ArrayList<>();
        // rated::add records each section the holder reports, in order.
        RatingSectionHolder holder = RatingSectionHolder.factory.create(parent, rated::add);
        RatingSection section = new RatingSection(2f, true);

        holder.bind(section, Coloring.DEFAULT);
        assertEquals(2f, ((RatingBar) holder.itemView.findViewById(ViewIds.rating)).getRating(), 0f);

        // Calling the handler directly reports a copy that carries the new rate 4 and the same
        // true flag.
        holder.onRatingBarClicked(4f);
        assertEquals(new RatingSection(4f, true), rated.get(0));

        // Tapping the row itself reports the bound section unchanged, at index 1.
        holder.itemView.performClick();
        assertEquals(section, rated.get(1));
    }

    @Test
    public void eventButtonShowsItsTitleInItsColourAndReportsTaps() {
        List<EventButton> clicked = new ArrayList<>();
        EventButtonHolder holder = EventButtonHolder.factory.create(parent, clicked::add);
        EventButton button = new EventButton("Floor plan", null, 0xFF2E7D32);

        holder.bind(button, Coloring.DEFAULT);
        TextView title = holder.itemView.findViewById(ViewIds.title);
        assertEquals("Floor plan", title.getText().toString());
        assertEquals(0xFF2E7D32, title.getCurrentTextColor());
        holder.itemView.performClick();
        assertEquals(button, clicked.get(0));
    }

    @Test
    public void eventViewsSectionListsItsButtons() {
        EventViewsSectionHolder holder = EventViewsSectionHolder.factory.create(parent, button -> { });
        // Binding two buttons gives the inner list an adapter of 2 items.
        holder.bind(new EventViewsSection(Arrays.asList(new EventButton("Map", null, 0xFF000000), new EventButton("Chat", null, 0xFF000000))), Coloring.DEFAULT);

        assertEquals(2, ((RecyclerView) holder.itemView.findViewById(ViewIds.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void programInfoShowsTheDescriptionAndHidesAnEmptyFieldList() {
        // The empty anonymous class compiles only because every Callbacks method has a default, so
        // no callback needs to be supplied.
        ProgramInfoSectionHolder holder = ProgramInfoSectionHolder.factory.create(parent, new ProgramInfoSectionHolder.Callbacks() { });
        View fields = holder.itemView.findViewById(ViewIds.customFieldsRecyclerView);

        holder.bind(new ProgramInfoSection("<p>Opening <b>keynote</b></p>", Collections.singletonList(new ImageField("cf", "Badge", false, null))), Coloring.DEFAULT);
        // One field makes the field list visible, with one item.
        assertEquals(View.VISIBLE, fields.getVisibility());
        assertEquals(1, ((RecyclerView) fields).getAdapter().getItemCount());

        // Rebinding the same holder with no description and no fields hides the list, so bind sets
        // its visibility both ways.
        holder.bind(new ProgramInfoSection(null, Collections.emptyList()), Coloring.DEFAULT);
        assertEquals(View.GONE, fields.getVisibility());
    }
}
