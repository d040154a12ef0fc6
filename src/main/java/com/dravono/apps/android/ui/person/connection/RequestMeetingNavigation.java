/*
 * Builds a navigation action that carries only the request-meeting destination id and no
 * arguments.
 */
package com.dravono.apps.android.ui.person.connection;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.dravono.apps.android.najahconnect.R;

public class RequestMeetingNavigation {

    public static NavDirections requestMeetingAction() {
        return new ActionOnlyNavDirections(R.id.actionRequestMeeting);
    }

}
