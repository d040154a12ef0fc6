package com.dravono.apps.android.ui.person.list.sort;

/** A sort the user can pick, and whether it is the one in use. */
public final class SortItem {
    private final SortType sortType;
    private final boolean selected;

    public SortItem(SortType sortType, boolean selected) {
        this.sortType = sortType;
        this.selected = selected;
    }

    public SortType getSortType() {
        return sortType;
    }

    public boolean isSelected() {
        return selected;
    }
}
