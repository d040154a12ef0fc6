/*
 * Carries the one required label of the help screen, checked when the args are made and written to
 * a fresh Bundle by toBundle.
 */
package com.dravono.apps.android.ui.person.list.list;

import android.os.Bundle;

/**
 * The arguments of the matchmaking help screen: the label of the people view it explains.
 */
public class PeopleHelpFragmentArgs {
    private final String label;

    public PeopleHelpFragmentArgs(String label) {
        if (label == null) {
            throw new IllegalArgumentException("Argument \"label\" is marked as non-null but was passed a null value.");
        }
        this.label = label;
    }

    public static PeopleHelpFragmentArgs fromBundle(Bundle bundle) {
        bundle.setClassLoader(PeopleHelpFragmentArgs.class.getClassLoader());
        // A missing key throws here; a key present with a null value throws in the constructor
        // instead.
        if (!bundle.containsKey("label")) {
            throw new IllegalArgumentException("Required argument \"label\" is missing and does not have an android:defaultValue");
        }
        return new PeopleHelpFragmentArgs(bundle.getString("label"));
    }

    public String label() {
        return label;
    }

    public Bundle toBundle() {
        // Each call builds a new Bundle, so callers can change it without touching these args.
        Bundle bundle = new Bundle();
        bundle.putString("label", label);
        return bundle;
    }
}
