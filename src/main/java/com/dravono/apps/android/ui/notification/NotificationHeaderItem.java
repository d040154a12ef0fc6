package com.dravono.apps.android.ui.notification;

import java.util.List;

/**
 * A section header of the notifications list, with an optional action label. A notification from
 * the backend also says what its action opens: its type (rateSession, exhibitors) and the session
 * or exhibitors it is about.
 */
public final class NotificationHeaderItem {
    private final String title;
    private final String actionText;
    private String type;
    private String programId;
    private String sessionName;
    private Float rating;
    private String feedback;
    private List<String> exhibitorIds;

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

    public String getType() {
        return type;
    }

    public String getProgramId() {
        return programId;
    }

    public String getSessionName() {
        return sessionName;
    }

    public Float getRating() {
        return rating;
    }

    public String getFeedback() {
        return feedback;
    }

    public List<String> getExhibitorIds() {
        return exhibitorIds;
    }
}
