/*
 * Builds the program details screen as one RecyclerView of mixed sections: header, skeleton
 * loader, rating, event buttons, info, field groups, groups, people, cards, programs and video.
 * getItemViewType maps each ProgramDetailsItem subtype to an integer. onCreateViewHolder builds
 * the matching holder from that integer, and onBindViewHolder casts the holder back by the item's
 * type, so all three must stay in step. A single Callbacks object, which extends every section
 * holder's callbacks, is handed to each holder factory. The DiffUtil overrides decide which
 * sections count as unchanged.
 */
package com.dravono.apps.android.ui.program.details.sections;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.ui.program.details.CardsSection;
import com.dravono.apps.android.ui.program.details.EventViewsSection;
import com.dravono.apps.android.ui.program.details.FieldGroupSection;
import com.dravono.apps.android.ui.program.details.GroupSection;
import com.dravono.apps.android.ui.program.details.HeaderSection;
import com.dravono.apps.android.ui.program.details.PeopleSection;
import com.dravono.apps.android.ui.program.details.ProgramDetailsItem;
import com.dravono.apps.android.ui.program.details.ProgramInfoSection;
import com.dravono.apps.android.ui.program.details.ProgramsSection;
import com.dravono.apps.android.ui.program.details.RatingSection;
import com.dravono.apps.android.ui.program.details.SkeletonSection;
import com.dravono.apps.android.ui.program.details.VideoSection;
import com.dravono.apps.core.ui.adapter.program.ProgramsSectionHolder;
import com.dravono.apps.core.ui.adapter.vh.CardsSectionHolder;
import com.dravono.apps.core.ui.adapter.vh.groups.GroupAdapter;
import com.dravono.apps.core.ui.adapter.vh.groups.GroupSectionHolder;
import com.dravono.apps.core.ui.base.recycler.BaseAdapter;
import com.dravono.apps.core.ui.base.recycler.SkeletonViewHolder;
import com.dravono.apps.core.ui.utils.ViewUtils;

import com.dravono.apps.core.ui.adapter.fields.CustomFieldsAdapter;
import shared.ui.core.app.features.sections.fields.FieldGroupHolder;
import shared.ui.core.app.features.sections.people.PeopleSectionHolder;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class ProgramDetailsAdapter extends BaseAdapter<ProgramDetailsItem, RecyclerView.ViewHolder> {

    /**
     * One object receives the events of every section; it is passed unchanged to each holder
     * factory.
     */
    private final Callbacks callbacks;

    /**
     * Combining all the section callback interfaces lets the screen implement one type that
     * satisfies every holder created below.
     */
    public interface Callbacks extends HeaderSectionHolder.Callbacks, RatingSectionHolder.Callbacks,
            EventViewsSectionHolder.Callbacks, CustomFieldsAdapter.Callbacks, PeopleSectionHolder.Callbacks,
            CardsSectionHolder.Callbacks, ProgramInfoSectionHolder.Callbacks,
            ProgramsSectionHolder.Callbacks, GroupAdapter.Callbacks, VideoViewHolder.Callbacks,
            FieldGroupHolder.Callbacks {
        // The page's own events, beside its sections'.
        void onReload();

        void onStartRequested();

        default void onHintDismissed() {
        }

        default void onCarouselResumed() {
        }

        String getEventId();
    }

    public ProgramDetailsAdapter(Callbacks callbacks) {
        Intrinsics.checkNotNullParameter(callbacks, "callbacks");
        this.callbacks = callbacks;
    }

    // region DiffUtil

    @Override
    protected boolean getAnimatesChanges() {
        return true;
    }

    @Override
    public boolean areContentsTheSame(ProgramDetailsItem oldItem, ProgramDetailsItem newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // A new VideoSection that reports no need to rebind counts as unchanged, whatever the old
        // item was, so the video holder is not rebound.
        VideoSection videoSection = (VideoSection) (!(newItem instanceof VideoSection) ? null : newItem);
        if (videoSection != null && !videoSection.needsRebind()) {
            return true;
        }
        // Header and cards sections always count as changed, so every new list rebinds them even
        // when their data is equal.
        if ((oldItem instanceof HeaderSection && newItem instanceof HeaderSection)
                || (oldItem instanceof CardsSection && newItem instanceof CardsSection)) {
            return false;
        }
        if (oldItem instanceof RatingSection && newItem instanceof RatingSection) {
            // Rating sections compare only their rating: two sections rated 4.0 are equal even if
            // other fields differ, and null equals null.
            return Intrinsics.areEqual(((RatingSection) oldItem).getRating(), ((RatingSection) newItem).getRating());
        }
        // All other sections fall back to the base comparison.
        return super.areContentsTheSame(oldItem, newItem);
    }

    @Override
    public boolean areItemsTheSame(ProgramDetailsItem oldItem, ProgramDetailsItem newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // Any two VideoSections count as the same item, so a changed video section is updated in
        // place instead of being removed and reinserted.
        if (oldItem instanceof VideoSection && newItem instanceof VideoSection) {
            return true;
        }
        return super.areItemsTheSame(oldItem, newItem);
    }

    // endregion

    // region VH

    @Override
    public int getItemViewType(int position) {
        // These numbers belong to this adapter and must match the cases in onCreateViewHolder. A
        // new section type needs a branch here, in onCreateViewHolder and in onBindViewHolder.
        ProgramDetailsItem item = getItems().get(position);
        int viewType;
            if (item instanceof HeaderSection) {
                viewType = 0;
            } else if (item instanceof SkeletonSection) {
                // The skeleton uses -1, so it gets a plain SkeletonViewHolder instead of a section
                // holder.
                viewType = -1;
            } else if (item instanceof RatingSection) {
                viewType = 1;
            } else if (item instanceof EventViewsSection) {
                viewType = 2;
            } else if (item instanceof ProgramInfoSection) {
                viewType = 3;
            } else if (item instanceof FieldGroupSection) {
                viewType = 4;
            } else if (item instanceof GroupSection) {
                viewType = 5;
            } else if (item instanceof PeopleSection) {
                viewType = 6;
            } else if (item instanceof CardsSection) {
                viewType = 7;
            } else if (item instanceof ProgramsSection) {
                viewType = 8;
            } else if (item instanceof VideoSection) {
                viewType = 9;
            } else {
                // An item type with no branch fails here rather than being shown with the wrong
                // holder.
                throw new NoWhenBranchMatchedException();
            }
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        ProgramDetailsItem item = getItems().get(position);
        // Each cast relies on getItemViewType having created a holder of the matching class for
        // this position; a mismatch throws ClassCastException. The field group, group, people,
        // cards and programs holders are bound with the wrapped content, not with the section item
        // itself.
        if (item instanceof HeaderSection) {
            ((HeaderSectionHolder) holder).bind((HeaderSection) item, getColoring());
        } else if (item instanceof SkeletonSection) {
            ((SkeletonViewHolder) holder).bind(getColoring());
        } else if (item instanceof RatingSection) {
            ((RatingSectionHolder) holder).bind((RatingSection) item, getColoring());
        } else if (item instanceof EventViewsSection) {
            ((EventViewsSectionHolder) holder).bind((EventViewsSection) item, getColoring());
        } else if (item instanceof FieldGroupSection) {
            ((FieldGroupHolder) holder).bind(((FieldGroupSection) item).getContent(), getColoring());
        } else if (item instanceof GroupSection) {
            ((GroupSectionHolder) holder).bind(((GroupSection) item).getContent(), getColoring());
        } else if (item instanceof PeopleSection) {
            ((PeopleSectionHolder) holder).bind(((PeopleSection) item).getContent(), getColoring());
        } else if (item instanceof CardsSection) {
            ((CardsSectionHolder) holder).bind(((CardsSection) item).getContent(), getColoring());
        } else if (item instanceof ProgramInfoSection) {
            // The info holder gets the whole section because it reads both the description and the
            // custom fields from it.
            ProgramInfoSectionHolder programInfoSectionHolder = (ProgramInfoSectionHolder) holder;
            programInfoSectionHolder.bind((ProgramInfoSection) item, getColoring());
        } else if (item instanceof ProgramsSection) {
            ((ProgramsSectionHolder) holder).bind(((ProgramsSection) item).getContent(), getColoring());
        } else if (item instanceof VideoSection) {
            ((VideoViewHolder) holder).bind((VideoSection) item, getColoring());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        switch (viewType) {
            case -1:
                // The skeleton layout needs no data, so its holder only receives coloring on bind.
                View view = ViewUtils.inflate(parent, R.layout.section_program_skeleton_loader);
                return new SkeletonViewHolder(view);
            case 0:
                return HeaderSectionHolder.factory.create(parent, this.callbacks);
            case 1:
                return RatingSectionHolder.factory.create(parent, this.callbacks);
            case 2:
                return EventViewsSectionHolder.factory.create(parent, this.callbacks);
            case 3:
                return ProgramInfoSectionHolder.factory.create(parent, this.callbacks);
            case 4:
                return FieldGroupHolder.factory.create(parent, this.callbacks);
            case 5:
                return GroupSectionHolder.factory.create(parent, this.callbacks);
            case 6:
                return PeopleSectionHolder.factory.create(parent,callbacks);
            case 7:
                // Cards are the only section whose factory.create call takes the extra arguments
                // false and true along with the callbacks.
                return CardsSectionHolder.factory.create(parent, this.callbacks, false, true);
            case 8:
                return ProgramsSectionHolder.factory.create(parent, this.callbacks);
            case 9:
                return VideoViewHolder.factory.create(parent, this.callbacks);
            default:
                // Reached only for a view type that getItemViewType never returns.
                throw new IllegalArgumentException("Unsupported viewType=" + viewType);
        }
    }

    // endregion
}
