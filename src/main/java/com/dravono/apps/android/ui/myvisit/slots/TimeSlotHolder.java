/*
 * Renders one meeting time slot row: a caption saying whether the slot is available, a
 * start-to-end time range and an underlined toggle button. The constructor resolves the captions,
 * toggle labels and gray color once, and applies the date formatter's settings before any bind.
 * Each bind rewrites texts and colors from the SlotItem. It also installs fresh click listeners on
 * both the button and the whole row, so either tap hands the same item to onToggleSlot.
 */
package com.dravono.apps.android.ui.myvisit.slots;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dravono.apps.android.ViewIds;
import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.core.ui.base.recycler.BaseViewHolder;
import com.dravono.apps.core.ui.utils.ColoringUtils;
import com.dravono.apps.core.ui.utils.FormattingUtils;
import com.dravono.apps.core.ui.utils.ViewUtils;
import com.dravono.apps.core.ui.utils.date.DateFormatStyle;
import com.dravono.apps.core.ui.utils.date.DateFormatter;
import com.dravono.apps.core.ui.widget.ButtonUnderlined;

import com.dravono.apps.core.ui.theme.coloring.Coloring;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.threeten.bp.ZonedDateTime;

public final class TimeSlotHolder extends BaseViewHolder<SlotItem> {
    private final TextView timeText;
    private final TextView titleText;
    private final ButtonUnderlined toggleButton;

    private final View separator;
    private final int grayColor;
    private final String availableCaption;
    private final String unavailableCaption;
    /**
     * The field names follow the slot's current state, while the loaded resources name the
     * opposite action: an available slot shows the string from meeting_slot_unavailable_toggle.
     */
    private final String availableToggleLabel;
    private final String unavailableToggleLabel;
    private final Function1<SlotItem, Unit> onToggleSlot;

    public TimeSlotHolder(View view, Function1<? super SlotItem, Unit> onToggleSlotListener) {
        super(view);
        this.onToggleSlot = (Function1<SlotItem, Unit>) onToggleSlotListener;
        this.timeText = view.findViewById(ViewIds.time);
        this.titleText = view.findViewById(ViewIds.title);
        this.toggleButton = view.findViewById(ViewIds.slotToggleButton);
        this.separator = view.findViewById(ViewIds.separator);
        this.grayColor = ViewUtils.getColorCompat(ViewUtils.getContext(this), R.color.gray);
        String string = ViewUtils.getContext(this).getString(R.string.available_meeting_caption_label);
        this.availableCaption = string;
        String string2 = ViewUtils.getContext(this).getString(R.string.unavailable_meeting_caption);
        this.unavailableCaption = string2;
        String string3 = ViewUtils.getContext(this).getString(R.string.meeting_slot_unavailable_toggle);
        this.availableToggleLabel = string3;
        String string4 = ViewUtils.getContext(this).getString(R.string.meeting_slot_available_toggle);
        this.unavailableToggleLabel = string4;
        applySettings(getDateFormatter().getSettings());
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bind(SlotItem item, Coloring coloring) {
        super.bind(item, coloring);

        TextView title = this.titleText;
        title.setText(item.isAvailable() ? availableCaption : unavailableCaption);

        Button toggle = this.toggleButton;
        toggle.setText(item.isAvailable() ? availableToggleLabel : unavailableToggleLabel);
        TextView time = this.timeText;
        DateFormatter formatter = getDateFormatter();
        ZonedDateTime startTime = item.getStartTime();
        DateFormatStyle style = DateFormatStyle.TIME_ONLY;
        // The time text is the start time, the localized common_to word and the end time, each
        // formatted TIME_ONLY and joined by single spaces. The result is then passed through
        // FormattingUtils.format with the context.
        time.setText(FormattingUtils.format(formatter.format(startTime, style) + " " + ViewUtils.getContext(this).getString(R.string.common_to) + " " + getDateFormatter().format(item.getEndTime(), style), ViewUtils.getContext(this)));

        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onToggleSlot.invoke(item);
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onToggleSlot.invoke(item);
            }
        });

        ButtonUnderlined toggleButton = this.toggleButton;
        ColoringUtils.applyButtonColor(toggleButton, coloring.getAccentColor());

        // Available slots take the theme's primary text color; unavailable ones fall back to the
        // gray resolved in the constructor.
        int color = item.isAvailable() ? coloring.getPrimaryTextColor() : grayColor;
        titleText.setTextColor(color);

        View separator = this.separator;
        // The separator is shown only when getAdapterPosition() returns a value above zero. The adapter may hide it
        // again after bind when the row follows a header.
        separator.setVisibility((getAdapterPosition() > 0) ? View.VISIBLE : View.GONE);

    }

    public final View getSeparator() {
        return separator;
    }
}
