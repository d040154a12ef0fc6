/*
 * The navigation actions that leave a profile page of the people carousel. Each factory stores its
 * arguments in a Bundle under the names the destination reads; the meeting request goes to the
 * slot picker with SelectSlotFragmentArgs' names.
 */
package com.dravono.apps.android.ui.person;

import android.os.Bundle;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.ui.meet.SelectSlotFragmentArgs;
import com.dravono.apps.android.ui.meet.SlotsGroup;
import com.dravono.apps.android.ui.person.connection.RequestMeetingNavigation;
import com.dravono.apps.android.ui.person.edit.EditableProfile;
import com.dravono.apps.android.ui.person.mask.ProfileMask;
import com.dravono.apps.core.ui.model.Company;
import com.dravono.apps.core.ui.base.BundleDirections;

import java.util.Collections;

public class PeopleCarouselFragmentDirections {

    /** A request to [profileId] (named [userName]) in [eventId], offering [slots] (none: all of theirs). */
    public static NavDirections actionSendMeetingRequest(String profileId, String userName, String eventId, SlotsGroup slots) {
        SlotsGroup offered = slots != null ? slots : new SlotsGroup(Collections.emptyList());
        Bundle bundle = new SelectSlotFragmentArgs.Builder(profileId, null, userName, offered, null).build().toBundle();
        bundle.putString("eventId", eventId);
        return new BundleDirections(R.id.actionSendMeetingRequest, bundle);
    }

    public static NavDirections actionRequestMeeting() {
        return RequestMeetingNavigation.requestMeetingAction();
    }

    public static NavDirections actionAddCompany() {
        return new ActionOnlyNavDirections(R.id.actionAddCompany);
    }

    public static NavDirections actionEditCompany(Company company) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("company", company);
        return new BundleDirections(R.id.actionEditCompany, bundle);
    }

    public static NavDirections actionShowCard(String userId, String eventId) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("eventId", eventId);
        return new BundleDirections(R.id.actionShowCard, bundle);
    }

    public static NavDirections actionShowMaskedProfile(EditableProfile userProfile, ProfileMask mask) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("userProfile", userProfile);
        bundle.putSerializable("mask", mask);
        return new BundleDirections(R.id.actionShowMaskedProfile, bundle);
    }
}
