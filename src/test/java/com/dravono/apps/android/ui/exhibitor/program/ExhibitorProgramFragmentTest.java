/*
 * Robolectric tests for an exhibitor's sessions of one program format. The fragment is opened with
 * arguments built the way the exhibitor carousel's navigation action builds them. The main test
 * lists ex1's LIVE sessions, bookmarks one and checks the backend record. It then opens the
 * program carousel from a row, and the exhibitor carousel from the last link in that row. The
 * second test checks the empty texts for an exhibitor without such sessions and the error texts
 * for an unknown exhibitor.
 */
package com.dravono.apps.android.ui.exhibitor.program;

import static com.dravono.apps.android.testing.Backend.waitUntil;
import static com.dravono.apps.android.ui.exhibitor.ExhibitorScreens.emptyTexts;
import static com.dravono.apps.android.ui.exhibitor.ExhibitorScreens.get;
import static com.dravono.apps.android.ui.exhibitor.ExhibitorScreens.loaded;
import static com.dravono.apps.android.ui.exhibitor.ExhibitorScreens.navigate;
import static com.dravono.apps.android.ui.exhibitor.ExhibitorScreens.row;
import static com.dravono.apps.android.ui.exhibitor.ExhibitorScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.testing.Backend;
import com.dravono.apps.android.ui.exhibitor.ExhibitorsActivity;
import com.dravono.apps.android.ui.exhibitor.ExhibitorsCarouselFragmentArgs;
import com.dravono.apps.android.ui.exhibitor.ExhibitorsCarouselFragmentDirections;
import com.dravono.apps.android.ui.program.details.ProgramCarouselActivity;
import com.dravono.apps.android.ui.program.details.ProgramCarouselFragmentArgs;
import com.dravono.apps.core.ui.adapter.program.ProgramFormat;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExhibitorProgramFragmentTest {
    @Rule
    public final Backend backend = new Backend();

    /**
     * The arguments come from the generated `actionProgramFormat` direction, so the bundle holds
     * exactly what the carousel sends: exhibitor id, event "ev1" and the format.
     */
    private Fragment open(String exhibitorId, ProgramFormat format) {
        return navigate(ExhibitorProgramFragment.class, ExhibitorsCarouselFragmentDirections.actionProgramFormat(exhibitorId, "ev1", format).getArguments());
    }

    @Test
    public void listsTheFormatsSessionsBookmarksAndOpensTheCarousels() throws Exception {
        RecyclerView list = loaded(open("ex1", ProgramFormat.LIVE));
        // ex1 has exactly two LIVE sessions.
        assertEquals(2, list.getAdapter().getItemCount());

        // The bookmark completes asynchronously, so the test polls until the bookmark view is
        // activated before expecting p2's record to show "bookmarked":true.
        row(list, R.id.title, "Sensors on the shelf").findViewById(R.id.bookmark).performClick();
        waitUntil(() -> row(list, R.id.title, "Sensors on the shelf").findViewById(R.id.bookmark).isActivated());
        assertTrue(get("programs/p2").contains("\"bookmarked\":true"));

        // Tapping "Closing panel" must open the program carousel at position 1 on p6. The carousel
        // receives the listed sessions plus the tapped index.
        row(list, R.id.title, "Closing panel").performClick();
        Intent next = started();
        assertEquals(ProgramCarouselActivity.class.getName(), next.getComponent().getClassName());
        ProgramCarouselFragmentArgs programs = ProgramCarouselFragmentArgs.fromBundle(next.getExtras());
        assertEquals("p6", programs.getFactory().getPrograms().get(programs.getPosition()).getId());
        assertEquals(1, programs.getPosition());

        // The row's last link must open the exhibitor carousel with ex1 as its current item.
        ViewGroup links = row(list, R.id.title, "Closing panel").findViewById(R.id.links);
        links.getChildAt(links.getChildCount() - 1).performClick();
        next = started();
        assertEquals(ExhibitorsActivity.class.getName(), next.getComponent().getClassName());
        ExhibitorsCarouselFragmentArgs exhibitors = ExhibitorsCarouselFragmentArgs.fromBundle(next.getExtras());
        assertEquals("ex1", exhibitors.getFactory().getItems().get(exhibitors.getPosition()).getId());
    }

    @Test
    public void noSessionsOfTheFormatAndAnUnknownExhibitorShowTheirTexts() throws Exception {
        // ex2 loads but has no LIVE sessions, so the sessions empty texts show. "nobody" fails to
        // load, so the longer sessions error texts show.
        Fragment empty = open("ex2", ProgramFormat.LIVE);
        loaded(empty);
        assertEquals("No sessions / This exhibitor has no sessions of this kind.", emptyTexts(empty));

        Fragment failed = open("nobody", ProgramFormat.LIVE);
        loaded(failed);
        assertEquals("Sessions could not be loaded / Check your connection and try again to see the sessions.", emptyTexts(failed));
    }
}
