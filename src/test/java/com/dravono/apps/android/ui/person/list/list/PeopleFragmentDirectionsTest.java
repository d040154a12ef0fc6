/*
 * Checks that the online people action carries its navigation id and both arguments under eventId
 * and viewId, that two actions built from the same values compare equal, and that a null view id
 * is refused.
 */
package com.dravono.apps.android.ui.person.list.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.dravono.apps.android.najahconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PeopleFragmentDirectionsTest {

    @Test
    public void onlinePeopleCarriesEventAndView() {
        PeopleFragmentDirections.ActionOnlinePeople action = PeopleFragmentDirections.actionOnlinePeople("e1", "v1");
        assertEquals(R.id.actionOnlinePeople, action.getActionId());
        assertEquals("e1", action.getArguments().getString("eventId"));
        assertEquals("v1", action.getArguments().getString("viewId"));
        // Equality goes by action id and arguments, not by instance.
        assertEquals(action, PeopleFragmentDirections.actionOnlinePeople("e1", "v1"));
    }

    @Test
    public void onlinePeopleRejectsNullView() {
        assertThrows(IllegalArgumentException.class, () -> PeopleFragmentDirections.actionOnlinePeople("e1", null));
    }
}
