/*
 * Holds the carousel's start position and session factory and writes them to or reads them from a
 * Bundle. The constructor is private, so code builds an instance through Builder or fromBundle.
 */
package com.dravono.apps.android.ui.program.details;

import android.os.Bundle;

/** The program carousel's arguments: the start position and the sessions' factory. */
public class ProgramCarouselFragmentArgs {
    private final int position;
    private final ProgramFragmentFactory factory;

    private ProgramCarouselFragmentArgs(int position, ProgramFragmentFactory factory) {
        this.position = position;
        this.factory = factory;
    }

    public static ProgramCarouselFragmentArgs fromBundle(Bundle bundle) {
        bundle.setClassLoader(ProgramCarouselFragmentArgs.class.getClassLoader());
        // Only factory is required. A missing position reads as getInt's default of 0.
        if (!bundle.containsKey("factory")) {
            throw new IllegalArgumentException("Required argument \"factory\" is missing");
        }
        return new ProgramCarouselFragmentArgs(bundle.getInt("position"),
                (ProgramFragmentFactory) bundle.getSerializable("factory"));
    }

    public int getPosition() {
        return position;
    }

    public ProgramFragmentFactory getFactory() {
        return factory;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // This position can differ from factory.position; ProgramCarouselFragment starts from this
        // one.
        bundle.putInt("position", position);
        bundle.putSerializable("factory", factory);
        return bundle;
    }

    public static class Builder {
        private final int position;
        private final ProgramFragmentFactory factory;

        public Builder(int position, ProgramFragmentFactory factory) {
            this.position = position;
            this.factory = factory;
        }

        public ProgramCarouselFragmentArgs build() {
            return new ProgramCarouselFragmentArgs(position, factory);
        }
    }
}
