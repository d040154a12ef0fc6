/*
 * Carries the related exhibitors screen's three arguments through a Bundle under the keys
 * exhibitorId, themeId and name. fromBundle rebuilds an instance and toBundle writes one back.
 * Builder only wraps the private constructor.
 */
package com.dravono.apps.android.ui.exhibitor.linked;

import android.os.Bundle;

/** The related exhibitors screen's arguments: the exhibitor, the colour to paint in, the title. */
public class LinkedExhibitorsArgs {
    private final String exhibitorId;
    private final int themeId;
    private final String name;

    private LinkedExhibitorsArgs(String exhibitorId, int themeId, String name) {
        this.exhibitorId = exhibitorId;
        this.themeId = themeId;
        this.name = name;
    }

    public static LinkedExhibitorsArgs fromBundle(Bundle bundle) {
        // Only exhibitorId is checked: a bundle without themeId gives 0 and one without name gives
        // null.
        if (!bundle.containsKey("exhibitorId")) {
            throw new IllegalArgumentException("Required argument \"exhibitorId\" is missing");
        }
        return new LinkedExhibitorsArgs(bundle.getString("exhibitorId"), bundle.getInt("themeId"), bundle.getString("name"));
    }

    public String getExhibitorId() {
        return exhibitorId;
    }

    public int getThemeId() {
        return themeId;
    }

    public String getName() {
        return name;
    }

    /**
     * Writes every key, so fromBundle accepts the result even when exhibitorId is null, because
     * the key is still present.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("exhibitorId", exhibitorId);
        bundle.putInt("themeId", themeId);
        bundle.putString("name", name);
        return bundle;
    }

    public static class Builder {
        private final LinkedExhibitorsArgs args;

        /**
         * build returns this same instance on every call.
         */
        public Builder(String exhibitorId, int themeId, String name) {
            args = new LinkedExhibitorsArgs(exhibitorId, themeId, name);
        }

        public LinkedExhibitorsArgs build() {
            return args;
        }
    }
}
