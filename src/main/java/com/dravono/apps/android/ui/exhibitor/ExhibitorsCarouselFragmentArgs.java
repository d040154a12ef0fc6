/*
 * Moves the carousel's two arguments into and out of a Bundle under the keys "position" and
 * "factory". toBundle and fromBundle use the same keys, so a bundle made by one is read by the
 * other. The factory key is required, and fromBundle throws when it is absent; a missing position
 * reads as 0. Setting this class's loader first lets getSerializable rebuild the app's own factory
 * class.
 */
package com.dravono.apps.android.ui.exhibitor;

import android.os.Bundle;

/** The exhibitor carousel's arguments: the start position and the exhibitors' factory. */
public class ExhibitorsCarouselFragmentArgs {
    private final int position;
    private final ExhibitorFragmentFactory factory;

    private ExhibitorsCarouselFragmentArgs(int position, ExhibitorFragmentFactory factory) {
        this.position = position;
        this.factory = factory;
    }

    public static ExhibitorsCarouselFragmentArgs fromBundle(Bundle bundle) {
        bundle.setClassLoader(ExhibitorsCarouselFragmentArgs.class.getClassLoader());
        if (!bundle.containsKey("factory")) {
            throw new IllegalArgumentException("Required argument \"factory\" is missing");
        }
        return new ExhibitorsCarouselFragmentArgs(bundle.getInt("position"),
                (ExhibitorFragmentFactory) bundle.getSerializable("factory"));
    }

    public int getPosition() {
        return position;
    }

    public ExhibitorFragmentFactory getFactory() {
        return factory;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        // The factory is stored whole as a Serializable, so every page's item travels inside the
        // bundle.
        bundle.putSerializable("factory", factory);
        return bundle;
    }

    public static class Builder {
        private final int position;
        private final ExhibitorFragmentFactory factory;

        public Builder(int position, ExhibitorFragmentFactory factory) {
            this.position = position;
            this.factory = factory;
        }

        public ExhibitorsCarouselFragmentArgs build() {
            return new ExhibitorsCarouselFragmentArgs(position, factory);
        }
    }
}
