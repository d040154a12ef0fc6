/*
 * Shows a rating row in which both the bar and the row report ratings through
 * Callbacks.onSectionRated. bind remembers the bound RatingSection, shows its rating and colors
 * the title and the bar. A row click reports the section unchanged. A click on the bar reports a
 * copy of the remembered section carrying the tapped rate.
 */
package com.dravono.apps.android.ui.program.details.sections;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dravono.apps.android.ViewIds;
import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.ui.program.details.RatingSection;
import com.dravono.apps.core.ui.base.recycler.BaseViewHolder;
import com.dravono.apps.core.ui.utils.ColoringUtils;
import com.dravono.apps.core.ui.utils.ViewUtils;
import com.dravono.apps.core.ui.widget.SwapRatingBar;

import com.dravono.apps.core.ui.theme.coloring.Coloring;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RatingSectionHolder extends BaseViewHolder<RatingSection> implements SwapRatingBar.OnRatingBarClickedListener {

  public static final Factory factory = new Factory(null);

  private final Callbacks callbacks;
  private final TextView titleView;
  private final SwapRatingBar ratingBar;
  /**
   * The last bound section. onRatingBarClicked builds its copy from this, so it must be the
   * section the row currently shows.
   */
  private RatingSection ratingSection;

  public interface Callbacks {
    public void onSectionRated(RatingSection item);
  }

  public static final class Factory {

    private Factory() {}

    public Factory(DefaultConstructorMarker marker) {
      this();
    }

    public RatingSectionHolder create(ViewGroup parent, Callbacks callbacks) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      Intrinsics.checkNotNullParameter(callbacks, "callbacks");
      return new RatingSectionHolder(
          ViewUtils.inflate(parent, R.layout.section_program_rate),
          callbacks);
    }
  }

  public RatingSectionHolder(View view, Callbacks callbacks) {
    super(view);
    Intrinsics.checkNotNullParameter(view, "view");
    Intrinsics.checkNotNullParameter(callbacks, "callbacks");
    this.callbacks = callbacks;
    titleView = (TextView) view.findViewById(ViewIds.rateTitle);
    ratingBar = (SwapRatingBar) view.findViewById(ViewIds.rating);
  }

  @Override
  public void bind(final RatingSection item, Coloring coloring) {
    Intrinsics.checkNotNullParameter(item, "item");
    Intrinsics.checkNotNullParameter(coloring, "coloring");

    // Stored before the bar listener is registered below, so the listener can never fire with an
    // unset section.
    ratingSection = item;
    RatingBar bar = this.ratingBar;
    Intrinsics.checkNotNullExpressionValue(bar, "rating");
    Float rating = item.getRating();
    // A missing rating is shown as 0 stars.
    bar.setRating(rating != null ? rating.floatValue() : 0.0f);
      ratingBar.setOnRatingBarClickedListener(this);
    // A row click reports the bound item as it is, with its existing rating.
    this.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
          callbacks.onSectionRated(item);
      }
    });
      RatingSectionHolder.this.titleView.setTextColor(coloring.getPrimaryColor());
      SwapRatingBar coloredBar = ratingBar;
      Intrinsics.checkNotNullExpressionValue(coloredBar, "rating");
      ColoringUtils.applyColoring(coloredBar, coloring);
  }

  @Override
  public void onRatingBarClicked(float rate) {
        // Worked through: tapping 3.5 on a section rated 2.0 sends a copy built from the stored
        // section with 3.5 passed as the new value. The holder does not update its stored section
        // itself.
        callbacks.onSectionRated(ratingSection.copy(rate, ratingSection.getCanRate()));
  }
}
