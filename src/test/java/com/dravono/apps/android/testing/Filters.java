package com.dravono.apps.android.testing;

import static com.dravono.apps.android.testing.Backend.waitUntil;

import android.app.Activity;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.dravono.apps.android.najahconnect.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The Filters bar's dialog, as a user works it. */
public final class Filters {
    private Filters() {
    }

    /** Taps Filters, ticks the option at [index] and confirms; answers the labels the dialog offered. */
    public static List<String> choose(Activity activity, int index) throws InterruptedException {
        activity.findViewById(R.id.filterButton).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView options = dialog.getListView();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < options.getAdapter().getCount(); i++) labels.add(options.getAdapter().getItem(i).toString());
        options.performItemClick(options.getAdapter().getView(index, null, options), index, index);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return labels;
    }
}
