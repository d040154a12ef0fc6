/*
 * Gathers R.id constants under one Java class so code can refer to these views by plain static
 * ints. Each field copies the R.id field of the same name, so each pair is always equal. A new
 * entry here only compiles if the matching id exists in the resources. The private constructor
 * keeps the class from being instantiated.
 */
package com.dravono.apps.android;

import com.dravono.apps.android.najahconnect.R;

/** View ids that the row holders and screens look up, equal to their R.id values. */
public final class ViewIds {
    /**
     * The 27 ids are listed alphabetically by name, which shows at a glance whether an id is
     * already present.
     */
    public static final int actionButton = R.id.actionButton;
    public static final int activeSortIcon = R.id.activeSortIcon;
    public static final int clRoot = R.id.clRoot;
    public static final int customFieldExplanation = R.id.customFieldExplanation;
    public static final int customFieldsHeader = R.id.customFieldsHeader;
    public static final int customFieldsRecyclerView = R.id.customFieldsRecyclerView;
    public static final int dismissButton = R.id.dismissButton;
    public static final int editText = R.id.editText;
    public static final int emptySlotsToggle = R.id.emptySlotsToggle;
    public static final int emptyView = R.id.emptyView;
    public static final int expandableDescription = R.id.expandableDescription;
    public static final int icon = R.id.icon;
    public static final int image = R.id.image;
    public static final int learnMoreButton = R.id.learnMoreButton;
    public static final int nextPageButton = R.id.nextPageButton;
    public static final int prevPageButton = R.id.prevPageButton;
    public static final int rateTitle = R.id.rateTitle;
    public static final int rating = R.id.rating;
    public static final int recyclerView = R.id.recyclerView;
    public static final int separator = R.id.separator;
    public static final int slotToggleButton = R.id.slotToggleButton;
    public static final int sortTextView = R.id.sortTextView;
    public static final int switchView = R.id.switchView;
    public static final int teamButton = R.id.teamButton;
    public static final int time = R.id.time;
    public static final int title = R.id.title;
    public static final int toggleAllButton = R.id.toggleAllButton;

    private ViewIds() {
    }
}
