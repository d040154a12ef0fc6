package com.dravono.apps.android.ui.myvisit.slots;

/** A row of the meetings and availability list. */
public interface MyMeetingsItem {
}
