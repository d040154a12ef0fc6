package com.dravono.apps.android.ui.person.list.sort;

/** How the people list is sorted. */
public enum SortType {
    DEFAULT,
    LAST_NAME,
    CREATED_AT
}
