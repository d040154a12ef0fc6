/*
 * The navigation actions that leave an exhibitor page of the carousel, each with its action id
 * and its arguments: another exhibitor carousel, the slot picker, the team, the sessions of one
 * format, the products of one category and the related exhibitors.
 */
package com.dravono.apps.android.ui.exhibitor;

import android.os.Bundle;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.core.ui.adapter.program.ProgramFormat;
import com.dravono.apps.core.ui.base.BundleDirections;

public class ExhibitorsCarouselFragmentDirections {

    public static NavDirections actionExhibitors() {
        return new ActionOnlyNavDirections(R.id.actionExhibitors);
    }

    public static NavDirections actionRequestMeeting() {
        return new ActionOnlyNavDirections(R.id.actionRequestMeeting);
    }

    public static NavDirections actionExhibitorMembers() {
        return new ActionOnlyNavDirections(R.id.actionExhibitorMembers);
    }

    public static NavDirections actionProgramFormat(String exhibitorId, String eventId, ProgramFormat programFormat) {
        Bundle bundle = new Bundle();
        bundle.putString("exhibitorId", exhibitorId);
        bundle.putString("eventId", eventId);
        bundle.putSerializable("programFormat", programFormat);
        return new BundleDirections(R.id.actionProgramFormat, bundle);
    }

    /** [rootCategoryId] and [categoryId] may be null; the others may not. */
    public static NavDirections actionProducts(String exhibitorId, String rootCategoryId, String categoryId, String categoryName, String eventId) {
        if (exhibitorId == null || categoryName == null || eventId == null) {
            throw new IllegalArgumentException("exhibitorId, categoryName and eventId are required");
        }
        Bundle bundle = new Bundle();
        bundle.putString("exhibitorId", exhibitorId);
        bundle.putString("rootCategoryId", rootCategoryId);
        bundle.putString("categoryId", categoryId);
        bundle.putString("categoryName", categoryName);
        bundle.putString("eventId", eventId);
        return new BundleDirections(R.id.actionProducts, bundle);
    }

    /** The related exhibitors of [exhibitorId], painted in [themeId], under the title [name]. */
    public static NavDirections actionSeeAll(String exhibitorId, int themeId, String name) {
        Bundle bundle = new Bundle();
        bundle.putString("exhibitorId", exhibitorId);
        bundle.putInt("themeId", themeId);
        bundle.putString("name", name);
        return new BundleDirections(R.id.actionSeeAll, bundle);
    }
}
