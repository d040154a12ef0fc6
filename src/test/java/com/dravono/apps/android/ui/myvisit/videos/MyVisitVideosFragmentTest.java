/*
 * Exercises the videos tab of the my-visit screen with data served through the Backend rule.
 * Tapping a saved video row opens the program carousel; tapping its bookmark empties the list, and
 * the backend's saved-video total drops to zero.
 */
package com.dravono.apps.android.ui.myvisit.videos;

import static com.dravono.apps.android.testing.Backend.app;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.testing.Backend;
import com.dravono.apps.android.ui.myvisit.MyVisitScreen;
import com.dravono.apps.android.ui.program.details.ProgramCarouselActivity;
import com.dravono.apps.core.data.db.room.model.event.MyVisitTabType;
import com.dravono.apps.core.ui.adapter.program.Program;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyVisitVideosFragmentTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void savedVideosOpenTheCarouselAndTheSaveDropsThem() throws Exception {
        MyVisitScreen screen = new MyVisitScreen(MyVisitTabType.VIDEOS);
        // The list holds two items, yet removing the one Program row must leave it empty.
        assertEquals(2, screen.items().size());
        View row = screen.row(item -> item instanceof Program);

        row.performClick();
        Intent carousel = screen.nextStarted();
        assertEquals(ProgramCarouselActivity.class.getName(), carousel.getComponent().getClassName());

        // The bookmark sits inside the row, so its click is separate from the row tap that opened
        // the carousel.
        row.findViewById(R.id.bookmark).performClick();
        screen.waitFor(() -> screen.items().isEmpty());
        assertEquals(0, app().getApi().myVisitVideos("ev1").blockingGet().getTotal());
    }
}
