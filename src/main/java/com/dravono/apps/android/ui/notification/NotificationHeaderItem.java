package com.dravono.apps.android.ui.notification;

/** A section header of the notifications list, with an optional action label. */
public final class NotificationHeaderItem {
    private final String title;
    private final String actionText;

    public NotificationHeaderItem(String title, String actionText) {
        this.title = title;
        this.actionText = actionText;
    }

    public String getTitle() {
        return title;
    }

    public String getActionText() {
        return actionText;
    }
}
