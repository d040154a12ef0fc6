/*
 * Adapts SortItems for a RecyclerView. Each item is bound to a row with a label, a type icon and
 * an accent check icon that is shown only for the selected item. Items and coloring come from the
 * BaseAdapter base. Row taps go back to the SortListener given to the constructor, which
 * SortDialogFragment supplies as itself.
 */
package com.dravono.apps.android.ui.person.list.sort;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravono.apps.android.ViewIds;
import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.core.ui.base.recycler.BaseViewHolder;
import com.dravono.apps.core.ui.base.recycler.BaseAdapter;
import com.dravono.apps.core.ui.utils.ViewUtils;
import com.dravono.apps.core.ui.theme.coloring.Coloring;

import kotlin.Pair;
import kotlin.TuplesKt;

public final class SortAdapter extends BaseAdapter<SortItem, RecyclerView.ViewHolder> {

  private final SortListener callbacks;

  public SortAdapter(SortListener callbacks) {
    super();
    this.callbacks = callbacks;
  }

  /**
   * The cast always holds because onCreateViewHolder only ever returns a SortViewHolder.
   */
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ((SortViewHolder) holder).bind(this.getItems().get(position), this.getColoring());
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Default-argument bridge: the flag keeps its default value.
    View view = ViewUtils.inflate(parent, R.layout.item_sort_type);
    return new SortViewHolder(view, this.callbacks);
  }


  /**
   * Looks up its three views once, at construction, and reuses them on every bind of a recycled
   * row.
   */
  public final class SortViewHolder extends BaseViewHolder<SortItem> {

    private final SortListener callbacks;
    private final ImageView icon;
    private final ImageView activeSortIcon;
    private final TextView sortTextView;

    public SortViewHolder(View view, SortListener callbacks) {
      super(view);
      this.callbacks = callbacks;
      this.icon = view.findViewById(ViewIds.icon);
      this.sortTextView = view.findViewById(ViewIds.sortTextView);
      this.activeSortIcon = view.findViewById(ViewIds.activeSortIcon);
    }

    @Override
    public void bind(final SortItem item, Coloring coloring) {
      super.bind(item, coloring);
      final SortType sortType = item.getSortType();
      boolean selected = item.isSelected();
      Integer iconRes;
      int textRes;
      // CREATED_AT gets the date-descending label and LAST_NAME the name-ascending label, each
      // with its own icon. DEFAULT and any other type fall to the default label and plain sort
      // icon.
      switch (sortType) {
        case CREATED_AT: {
          textRes = R.string.sort_date_desc;
          iconRes = R.drawable.ic_sort_21;
          break;
        }
        case LAST_NAME: {
          textRes = R.string.sort_name_asc;
          iconRes = R.drawable.ic_sort_az;
          break;
        }
        default: {
          textRes = R.string.sort_default;
          iconRes = R.drawable.ic_sort;
        }
      }

      // Packing the two values into a pair and unpacking them again leaves both unchanged.
      Pair<Integer, Integer> resources = TuplesKt.to(textRes, iconRes);
      textRes = resources.component1();
      iconRes = resources.component2();
      this.icon.setImageResource(iconRes);
      TextView textView = this.sortTextView;
      textView.setText(ViewUtils.getContext(this).getString(textRes));
      ImageView imageView = this.icon;
      // The type icon and the label follow the coloring's text color, while the active-sort icon
      // takes its accent color.
      imageView.setImageTintList(ViewUtils.toColorStateList(coloring.getPrimaryTextColor()));
      this.sortTextView.setTextColor(coloring.getPrimaryTextColor());
      imageView = this.activeSortIcon;
      imageView.setImageTintList(ViewUtils.toColorStateList(coloring.getAccentColor()));
      imageView = this.activeSortIcon;
      View view = imageView;
      // View.GONE hides the check icon of an unselected row without reserving its space.
      int visibility = selected ? View.VISIBLE : View.GONE;
      view.setVisibility(visibility);
      // A new listener is set on every bind and captures this item's sortType, so a recycled row
      // always reports the type it currently shows.
      this.itemView.setOnClickListener(new View.OnClickListener() {

        @Override
        public final void onClick(View view) {
          SortAdapter.SortListener sortListener = SortViewHolder.this.getCallbacks();
          sortListener.onSortSelected(sortType);
        }


      });
    }

    public final SortListener getCallbacks() {
      return this.callbacks;
    }


  }

  public static interface SortListener {

    void onSortSelected(SortType sortType);
  }

}
