/*
 * Rule checks that need no screen: how the carousel intent trims a long program list to a window
 * around the chosen position, and how ProgramDetailsAdapter compares sections of each kind.
 */
package com.dravono.apps.android.ui.program.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dravono.apps.android.ui.program.details.sections.ProgramDetailsAdapter;
import com.dravono.apps.core.ui.adapter.program.Program;
import com.dravono.apps.core.ui.adapter.program.ProgramFormat;
import com.dravono.apps.core.ui.adapter.program.ProgramHeaderItem;
import com.dravono.apps.core.ui.adapter.vh.VideoStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.threeten.bp.ZonedDateTime;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProgramCarouselRulesTest {

    private static Program program(String id) {
        return new Program(id, id, ZonedDateTime.now(), ZonedDateTime.now(), ProgramFormat.LIVE);
    }

    /**
     * 1200 programs opened at 700 keep 500 on each side, indexes 200 to 1199, which makes 1000
     * entries; the position is rebased to 700 - 200 = 500.
     */
    @Test
    public void programsKeepAWindowOf500EachSideAndTheRebasedPosition() {
        List<Program> programs = new ArrayList<>();
        for (int i = 0; i < 1200; i++) programs.add(program("p" + i));

        ProgramCarouselFragmentArgs args = ProgramCarouselFragmentArgs.fromBundle(ProgramCarouselActivity.Companion
                .createIntentForPrograms(RuntimeEnvironment.getApplication(), programs, 700).getExtras());
        assertEquals(500, args.getPosition());
        assertEquals(1000, args.getFactory().getPrograms().size());
        assertEquals("p200", args.getFactory().getPrograms().get(0).getId());
        assertEquals("p700", args.getFactory().getPrograms().get(args.getPosition()).getId());

        // Near the start the window is cut at 0: opened at 100, it keeps indexes 0 to 599, which
        // makes 600 entries, and the position stays 100.
        args = ProgramCarouselFragmentArgs.fromBundle(ProgramCarouselActivity.Companion
                .createIntentForPrograms(RuntimeEnvironment.getApplication(), programs, 100).getExtras());
        assertEquals(100, args.getPosition());
        assertEquals(600, args.getFactory().getPrograms().size());
    }

    @Test
    public void theAdapterKeepsVideosUnlessRebindingAndRatingsByRateButRebindsHeadersAndCards() {
        // The proxy answers every Callbacks method with null, so the adapter can be built without
        // a screen.
        ProgramDetailsAdapter adapter = new ProgramDetailsAdapter((ProgramDetailsAdapter.Callbacks) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{ProgramDetailsAdapter.Callbacks.class}, (p, m, a) -> null));
        VideoStream stream = new VideoStream("https://v", null);
        HeaderSection header = new HeaderSection(new ProgramHeaderItem(program("p1"), false, Collections.emptyList()));

        // A video section whose last flag is false counts as unchanged, even against the header.
        assertTrue(adapter.areContentsTheSame(header, new VideoSection(stream, null, false)));
        // With the flag true, a different stream address makes the contents differ while the item
        // stays the same.
        assertFalse(adapter.areContentsTheSame(new VideoSection(stream, null, true), new VideoSection(new VideoStream("https://w", null), null, true)));
        assertTrue(adapter.areItemsTheSame(new VideoSection(stream, null, true), new VideoSection(new VideoStream("https://w", null), null, true)));
        // A header never matches, not even itself.
        assertFalse(adapter.areContentsTheSame(header, header));
        // Ratings compare by rate alone: the second field is ignored, and a null rate differs from
        // 4.
        assertTrue(adapter.areContentsTheSame(new RatingSection(4f, true), new RatingSection(4f, false)));
        assertFalse(adapter.areContentsTheSame(new RatingSection(4f, true), new RatingSection(null, true)));
        assertTrue(adapter.areContentsTheSame(new ProgramInfoSection("<p>a</p>", null), new ProgramInfoSection("<p>a</p>", null)));
    }
}
