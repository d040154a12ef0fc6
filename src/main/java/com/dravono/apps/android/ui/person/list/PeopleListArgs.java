package com.dravono.apps.android.ui.person.list;

import android.os.Bundle;

import com.dravono.apps.android.ui.person.list.list.PeopleFragmentArgs;

/** The extras of PeopleListActivity: the same values as its start destination's PeopleFragmentArgs. */
public class PeopleListArgs extends PeopleFragmentArgs {
    private PeopleListArgs(Bundle bundle) {
        super(bundle);
    }

    public static PeopleListArgs fromBundle(Bundle bundle) {
        return new PeopleListArgs(bundle);
    }
}
