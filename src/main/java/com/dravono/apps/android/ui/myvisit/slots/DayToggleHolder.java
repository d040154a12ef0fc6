/*
 * Renders a day header row in the slot list and sends taps on it to a day-toggle function supplied
 * by the adapter. The constructor reads both labels for the toggle-all button from resources once.
 * bind then picks a label from the item's getAllAvailable value, hides the button when that value
 * is null, and applies the accent and primary text colors from the coloring.
 */
package com.dravono.apps.android.ui.myvisit.slots;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dravono.apps.android.ViewIds;
import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.core.ui.base.recycler.BaseViewHolder;
import com.dravono.apps.core.ui.utils.ColoringUtils;
import com.dravono.apps.core.ui.utils.ViewUtils;
import com.dravono.apps.core.ui.widget.ButtonUnderlined;

import com.dravono.apps.core.ui.theme.coloring.Coloring;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class DayToggleHolder extends BaseViewHolder<DayHeaderItem> {
    private final TextView title;
    private final ButtonUnderlined toggleButton;
    private final Function1<DayHeaderItem, Unit> onDayToggle;
    private final String unavailableToggleAllLabel;
    private final String availableToggleAllLabel;

    public DayToggleHolder(View view, Function1<? super DayHeaderItem, Unit> onDayToggleListner) {
        super(view);
        this.onDayToggle = (Function1<DayHeaderItem, Unit>) onDayToggleListner;
        String string = ViewUtils.getContext(this).getString(R.string.meeting_slot_unavailable_toggle_all);
        this.unavailableToggleAllLabel = string;
        String string2 = ViewUtils.getContext(this).getString(R.string.meeting_slot_available_toggle_all);
        this.availableToggleAllLabel = string2;
        this.title = view.findViewById(ViewIds.title);
        this.toggleButton = view.findViewById(ViewIds.toggleAllButton);
    }

    @Override
    public void bind(final DayHeaderItem item, Coloring coloring) {
        TextView title = this.title;
        title.setText(StringsKt.capitalize(item.getLabel()));
        // The click listener goes on the whole row and on toggleButton. It is replaced on every
        // bind, so it always passes the item currently shown.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                getOnDayToggle().invoke(item);
            }
        });
        this.toggleButton.setOnClickListener(view -> getOnDayToggle().invoke(item));
        ButtonUnderlined toggleButton = this.toggleButton;
        // The button appears only when the item carries a
        // getAllAvailable value and takes no space otherwise.
        toggleButton.setVisibility((item.getAllAvailable() != null) ? View.VISIBLE : View.GONE);
        if (item.getAllAvailable() != null) {
            Button toggleButton2 = this.toggleButton;
            // When every slot is already available, the button shows the unavailable-all label,
            // and the other way round.
            toggleButton2.setText(item.getAllAvailable() ? unavailableToggleAllLabel : availableToggleAllLabel);
        }
        ButtonUnderlined toggleButton3 = this.toggleButton;
        ColoringUtils.applyButtonColor(toggleButton3, coloring.getAccentColor());
        this.title.setTextColor(coloring.getPrimaryTextColor());
    }

    public final Function1<DayHeaderItem, Unit> getOnDayToggle() {
        return onDayToggle;
    }
}
