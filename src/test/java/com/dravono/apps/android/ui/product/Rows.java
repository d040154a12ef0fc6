package com.dravono.apps.android.ui.product;

import static com.dravono.apps.android.testing.Backend.waitUntil;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravono.apps.android.najahconnect.R;

import java.util.ArrayList;
import java.util.List;

/** The rows a list shows, by their titles, as a user reads and taps them. */
public final class Rows {
    private Rows() {
    }

    public static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    /** The row titled [title], once the list shows it. */
    public static View row(RecyclerView list, String title) throws InterruptedException {
        waitUntil(() -> titles(list).contains(title));
        return list.getChildAt(titles(list).indexOf(title));
    }

    /** The text of the action of the row titled [title], or null while the list does not show it. */
    public static String actionText(RecyclerView list, String title) {
        int index = titles(list).indexOf(title);
        return index < 0 ? null : ((TextView) list.getChildAt(index).findViewById(R.id.action)).getText().toString();
    }

    public static void tap(RecyclerView list, String title) throws InterruptedException {
        row(list, title).performClick();
    }

    /** Taps the row's action (its bookmark). */
    public static void tapAction(RecyclerView list, String title) throws InterruptedException {
        row(list, title).findViewById(R.id.action).performClick();
    }
}
