package com.dravono.apps.android.ui.myvisit.slots;

/** The team's meeting room: its link and how many meetings it holds. */
public final class TeamMeetingItem implements MyMeetingsItem {
    private final String teamId;
    private final int meetingCount;

    public TeamMeetingItem(String teamId, int meetingCount) {
        this.teamId = teamId;
        this.meetingCount = meetingCount;
    }

    public String getTeamId() {
        return teamId;
    }

    public int getMeetingCount() {
        return meetingCount;
    }
}
