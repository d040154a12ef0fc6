/*
 * Binds one team row in a meeting-slot list. The button shows the team's meeting count as an
 * orange badge and uses the theme accent as its text colour. Taps report the team id to the
 * Callbacks owner. Factory inflates the row layout and builds the holder. The constructor looks
 * the button up once, so bind can reuse it for every item the recycler hands this holder.
 */
package com.dravono.apps.android.ui.myvisit.slots;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dravono.apps.android.ViewIds;
import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.core.ui.base.recycler.BaseViewHolder;
import com.dravono.apps.core.ui.utils.ViewUtils;

import com.dravono.apps.core.ui.theme.coloring.Coloring;

import q.rorbin.badgeview.QBadgeView;

public final class TeamMeetingViewHolder extends BaseViewHolder<TeamMeetingItem> {
    public static final Factory Companion = new Factory();
    private final Callbacks callbacks;
    private final Button teamButton;
    private QBadgeView badge;

    public interface Callbacks {
        void onTeamSelected(String teamId);
    }

    public static final class Factory {
        private Factory() {
        }

        public final TeamMeetingViewHolder create(ViewGroup viewGroup, Callbacks callbacks) {
            return new TeamMeetingViewHolder(ViewUtils.inflate(viewGroup, R.layout.item_team_meetings), callbacks);
        }
    }

    public TeamMeetingViewHolder(View view, Callbacks callbacks) {
        super(view);
        this.callbacks = callbacks;
        this.teamButton = view.findViewById(ViewIds.teamButton);
    }

    /**
     * The holder's one badge is attached to the given view with offsets of 40 across and 16 down,
     * and its shadow is turned off. The number comes straight from the item's meeting count, so a
     * rebind only changes it.
     */
    private final void setupBadge(View view, int count) {
        if (this.badge == null) {
            this.badge = new QBadgeView(ViewUtils.getContext(this));
        }
        QBadgeView qBadgeView = this.badge;
        qBadgeView.setBadgeNumber(count);
        qBadgeView.setGravityOffset(40.0f, 16.0f, true);
        qBadgeView.setBadgeBackgroundColor(ViewUtils.getColorCompat(ViewUtils.getContext(this), R.color.orange));
        qBadgeView.bindTarget(view);
        qBadgeView.setShowShadow(false);
    }

    @Override
    public void bind(TeamMeetingItem teamMeetingItem, Coloring coloring) {
        super.bind(teamMeetingItem, coloring);
        Button button = this.teamButton;
        setupBadge(button, teamMeetingItem.getMeetingCount());
        // The listener captures this item, so a recycled row reports the id of the item it was
        // last bound to.
        this.teamButton.setOnClickListener(view -> callbacks.onTeamSelected(teamMeetingItem.getTeamId()));
        this.teamButton.setTextColor(coloring.getAccentColor());
    }
}
