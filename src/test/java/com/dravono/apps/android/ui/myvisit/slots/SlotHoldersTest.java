/*
 * Binds the slot-tab view holders directly to inflated rows under the app theme, with no fragment
 * or backend. Each test builds one holder with a callback that records what it reports, then binds
 * a hand-made item with Coloring.DEFAULT. It then checks texts, colors, visibility or badges and,
 * where it applies, that a tap or switch click reports the bound item or the new state.
 */
package com.dravono.apps.android.ui.myvisit.slots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.dravono.apps.android.ViewIds;
import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.core.ui.theme.coloring.Coloring;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.view.ContextThemeWrapper;
import kotlin.Unit;
import q.rorbin.badgeview.QBadgeView;

@RunWith(RobolectricTestRunner.class)
public class SlotHoldersTest {
    /**
     * All tests share this themed context and parent. Because inflate passes attachToRoot false,
     * the parent only supplies layout params.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    private final FrameLayout parent = new FrameLayout(context);
    private final Coloring coloring = Coloring.DEFAULT;

    private View inflate(int layout) {
        return LayoutInflater.from(context).inflate(layout, parent, false);
    }

    /**
     * Reads the text of the TextView with the given id under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void timeSlotShowsCaptionAndRangeAndReportsARowTap() {
        List<SlotItem> toggled = new ArrayList<>();
        View view = inflate(R.layout.item_meeting_slot_big);
        // In Java, a Kotlin callback that returns Unit must return Unit.INSTANCE explicitly.
        TimeSlotHolder holder = new TimeSlotHolder(view, slot -> {
            toggled.add(slot);
            return Unit.INSTANCE;
        });
        // Using the system default zone keeps the displayed range on the same 09:00 local
        // wall-clock time that was built.
        ZonedDateTime start = ZonedDateTime.of(2026, 5, 4, 9, 0, 0, 0, ZoneId.systemDefault());
        SlotItem item = new SlotItem(start, start.plusMinutes(30), true);

        holder.bind(item, coloring);

        assertEquals("Available for meetings", text(view, ViewIds.title));
        assertEquals("Make unavailable", text(view, ViewIds.slotToggleButton));
        // A 30-minute slot from 09:00 must show "09:00 to 09:30"; contains allows other text
        // around the range.
        assertTrue(text(view, ViewIds.time).contains("09:00 to 09:30"));
        assertEquals(coloring.getPrimaryTextColor(), ((TextView) view.findViewById(ViewIds.title)).getCurrentTextColor());
        // A tap on the row itself, not only on its button, reports the bound item.
        view.performClick();
        assertEquals(Arrays.asList(item), toggled);
    }

    @Test
    public void unavailableSlotOffersToBecomeAvailableInGray() {
        View view = inflate(R.layout.item_meeting_slot_big);
        TimeSlotHolder holder = new TimeSlotHolder(view, slot -> Unit.INSTANCE);
        ZonedDateTime start = ZonedDateTime.of(2026, 5, 4, 14, 0, 0, 0, ZoneId.systemDefault());

        holder.bind(new SlotItem(start, start.plusMinutes(45), false), coloring);

        assertEquals("Unavailable", text(view, ViewIds.title));
        assertEquals("Make available", text(view, ViewIds.slotToggleButton));
        // An unavailable slot uses the gray color resource instead of the coloring's primary text
        // color.
        assertEquals(ContextCompat.getColor(context, R.color.gray), ((TextView) view.findViewById(ViewIds.title)).getCurrentTextColor());
    }

    @Test
    public void dayHeaderCapitalizesLabelAndOffersTheOppositeOfItsState() {
        List<DayHeaderItem> toggled = new ArrayList<>();
        View view = inflate(R.layout.item_header_my_meeting);
        DayToggleHolder holder = new DayToggleHolder(view, day -> {
            toggled.add(day);
            return Unit.INSTANCE;
        });

        DayHeaderItem allAvailable = new DayHeaderItem("monday 4 may", true);
        holder.bind(allAvailable, coloring);
        // Only the first letter is upper-cased: "monday 4 may" becomes "Monday 4 may".
        assertEquals("Monday 4 may", text(view, ViewIds.title));
        view.performClick();
        assertEquals(allAvailable, toggled.get(0));

        // With allAvailable null, the toggle-all button is hidden.
        holder.bind(new DayHeaderItem("wednesday 6 may", null), coloring);
        assertEquals(View.GONE, view.findViewById(ViewIds.toggleAllButton).getVisibility());
    }

    @Test
    public void emptySlotsSwitchShowsItsStateAndReportsToggles() {
        List<Boolean> toggles = new ArrayList<>();
        EmptySlotsHolder holder = EmptySlotsHolder.FACTORY.create(parent, toggles::add);
        SwitchCompat toggle = holder.itemView.findViewById(ViewIds.emptySlotsToggle);

        holder.bind(true, coloring);
        assertTrue(toggle.isChecked());
        // The list is cleared after binding, so only the user's click is checked, whatever binding
        // reported.
        toggles.clear();
        // The switch was bound checked, so a click turns it off and reports false.
        toggle.performClick();
        assertEquals(Arrays.asList(false), toggles);
    }

    @Test
    public void teamMeetingsShowTheirCountAsABadge() {
        // The URL callback does nothing because only the badge is checked.
        TeamMeetingViewHolder holder = TeamMeetingViewHolder.Companion.create(parent, url -> {});

        holder.bind(new TeamMeetingItem("https://meet.example/team-ex1", 3));
        View button = holder.itemView.findViewById(ViewIds.teamButton);
        ViewGroup frame = (ViewGroup) button.getParent();
        // The badge is a QBadgeView placed as the second child of the team button's parent.
        assertEquals(3, ((QBadgeView) frame.getChildAt(1)).getBadgeNumber());
        holder.bind(new TeamMeetingItem("https://meet.example/team-ex1", 5));
        // Rebinding with a new count still leaves two children, so badges do not pile up on
        // repeated binds.
        assertEquals(2, frame.getChildCount());
    }
}
