/*
 * Runs the app's launcher screen against a local backend and records what it shows. It starts the
 * backend on a free port and points the app's settings at it. It then builds the activity and
 * idles the main looper until the list has rows or the empty layout is visible. Finally it lays
 * the window out at a fixed 1080×1920, prints each visible non-empty text depth-first, and draws
 * the same window into a PNG. The backend is stopped in the finally block, so it also stops when
 * the wait times out or the file cannot be written.
 */
package com.dravono.apps.android;

import static com.dravono.apps.android.testing.Backend.app;
import static com.dravono.apps.android.testing.Backend.waitUntil;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.ui.home.event.EventActivity;
import com.dravono.apps.stub.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The program's start under Robolectric (README, "Start"): runs the stub backend, launches the
 * launcher activity, prints the texts on screen and saves a picture of it as target/start.png.
 * The normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

    @Test
    public void start() throws Exception {
        // Port 0 makes the server pick a free port; baseUrl() then reports the one it got.
        BackendServer server = BackendServer.start(0);
        try {
            System.out.println("Backend: " + server.baseUrl());
            // This is set before the activity is built, so the requests made during setup() go to
            // this server.
            app().getPreferencesManager().setApiBaseUrl(server.baseUrl());
            EventActivity activity = Robolectric.buildActivity(EventActivity.class).setup().get();
            View list = activity.findViewById(R.id.recyclerView);
            View empty = activity.findViewById(R.id.emptyLayout);
            // waitUntil idles the looper and polls every 20 ms, 500 times, then throws
            // AssertionError; either outcome, rows or the empty view, ends the wait.
            waitUntil(() -> ((androidx.recyclerview.widget.RecyclerView) list).getAdapter().getItemCount() > 0
                    || empty.getVisibility() == View.VISIBLE);
            View root = activity.getWindow().getDecorView();
            // Both specs are EXACTLY, so the decor view takes exactly the size of the bitmap below
            // and the drawing fills it.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            System.out.println("On screen:");
            printTexts(root);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and FileOutputStream throws if the
            // target directory does not exist there.
            try (OutputStream out = new FileOutputStream("target/start.png")) {
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: target/start.png");
        } finally {
            server.stop();
        }
    }

    /**
     * Pre-order walk: a view that is INVISIBLE or GONE is skipped together with its whole subtree,
     * and TextViews with empty text print nothing.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
