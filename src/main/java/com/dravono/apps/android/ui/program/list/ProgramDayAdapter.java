/*
 * Backs a paged tab strip where each AggregationValue is either a day or a category.
 * createItemView inflates the tab label and picks a layout from the item's type, and
 * createFragment builds the matching ProgramListFragment page. hasSingleDate sets how day tabs are
 * labelled: when all items collapse to one getMonth() key, a different date component is shown. The
 * adapter only stores the viewId and eventId given at construction and passes them to every page.
 */
package com.dravono.apps.android.ui.program.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.core.data.model.general.AggregationValue;
import com.dravono.apps.core.data.model.general.CategoryItem;
import com.dravono.apps.core.data.model.general.DayItem;
import com.dravono.apps.core.ui.base.recycler.PagedFragmentAdapter;
import com.dravono.apps.core.ui.widget.SwapTextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.TextStyle;

import com.dravono.apps.core.ui.theme.coloring.Coloring;

public final class ProgramDayAdapter extends PagedFragmentAdapter<AggregationValue> {
  private final String eventId;
  private final String viewId;

  public ProgramDayAdapter(FragmentManager fragmentManager, Lifecycle lifecycle, String viewId, String eventId) {
    super(fragmentManager, lifecycle);
    this.viewId = viewId;
    this.eventId = eventId;
  }

  // Items are made distinct by the getMonth() value of their date; items without a date share one null key.
  private final boolean hasSingleDate() {
    // Deduplicates into arrayList and keeps the first item seen for each key, then reports whether
    // at most one distinct key remains. For example, three DayItems with equal getMonth() give one key
    // and true. One DayItem plus one CategoryItem give the getMonth() key and null, so two keys and
    // false. An empty list gives true.
    List<AggregationValue> data = getItems();
    ArrayList arrayList = new ArrayList();
    HashSet hashSet = new HashSet();
    for (Object obj : data) {
      AggregationValue item = (AggregationValue) obj;
      Object key = null;
      if (!(item instanceof DayItem)) {
        item = null;
      }
      DayItem dayItem = (DayItem) item;
      if (dayItem != null) {
        ZonedDateTime date = dayItem.getDate();
        if (date != null) {
          key = date.getMonth();
        }
      }
      if (hashSet.add(key)) {
        arrayList.add(obj);
      }
    }
    return arrayList.size() <= 1;
  }

  @SuppressLint({"InflateParams"})
  public final View createItemView(Context context, int i, Coloring coloring) {
    // DayItem gets item_program_day, and every other AggregationValue, categories included, gets
    // item_program_category. The view is inflated with no parent and is not attached.
    View view = LayoutInflater.from(context).inflate(getItems().get(i) instanceof DayItem ? R.layout.item_program_day : R.layout.item_program_category, null, false);
    AggregationValue dayValue = getItems().get(i);
    // Only DayItems with a non-null date fill dayOfWeek and dayOfMonth. Otherwise those views keep
    // their layout defaults.
    DayItem dayItem = dayValue instanceof DayItem ? (DayItem) dayValue : null;
    if (dayItem != null) {
      ZonedDateTime date = dayItem.getDate();
      if (date != null) {
        TextView dayOfWeekView = (SwapTextView) view.findViewById(com.dravono.apps.android.R.id.dayOfWeek);
        // hasSingleDate scans the whole list on each call. When it is true the label comes from
        // the day of week, and otherwise from the month. Both use SHORT style in the device's default locale.
        dayOfWeekView.setText(hasSingleDate() ? date.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.getDefault()) : date.getMonth().getDisplayName(TextStyle.SHORT, Locale.getDefault()));
        ((SwapTextView) view.findViewById(com.dravono.apps.android.R.id.dayOfWeek)).setTextColor(coloring.getPrimaryColor());
        TextView dayOfMonthView = (TextView) view.findViewById(com.dravono.apps.android.R.id.dayOfMonth);
        dayOfMonthView.setText(String.valueOf(date.getDayOfMonth()));
      }
    }
    AggregationValue categoryValue = getItems().get(i);
    CategoryItem categoryItem = categoryValue instanceof CategoryItem ? (CategoryItem) categoryValue : null;
    // A CategoryItem with a null name leaves the category text as inflated.
    if (categoryItem != null) {
      String name = categoryItem.getName();
      if (name != null) {
        TextView textView3 = (SwapTextView) view.findViewById(com.dravono.apps.android.R.id.category);
        textView3.setText(name);
      }
    }
    return view;
  }

  @Override
  public Fragment createFragment(int i) {
    ProgramListFragment.Companion companion = ProgramListFragment.Companion;
    String viewId = this.viewId;
    String eventId = this.eventId;
    AggregationValue item = getItems().get(i);
    DayItem dayItem = item instanceof DayItem ? (DayItem) item : null;
    ZonedDateTime date = dayItem != null ? dayItem.getDate() : null;
    // Category items and DayItems without a date get the current time as the page date. The raw
    // item is still passed alongside it.
    if (date == null) {
      date = ZonedDateTime.now();
    }
    return companion.newInstance(viewId, eventId, date, getItems().get(i));
  }
}
