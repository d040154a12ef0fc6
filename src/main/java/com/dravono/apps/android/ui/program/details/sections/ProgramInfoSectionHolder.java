/*
 * Shows a program's description and its custom fields in one section. The description is HTML that
 * is parsed into text, trimmed and placed in an ExpandableTextLayout whose see-more control takes
 * the primary color. The custom fields go to a nested CustomFieldsAdapter that receives the
 * section callbacks. bind hides the fields list entirely when there are none.
 */
package com.dravono.apps.android.ui.program.details.sections;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravono.apps.android.ViewIds;
import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.android.ui.program.details.ProgramInfoSection;
import com.dravono.apps.core.ui.base.recycler.BaseViewHolder;
import com.dravono.apps.core.ui.utils.ViewUtils;
import com.dravono.apps.core.ui.widget.ExpandableTextLayout;

import com.dravono.apps.core.ui.model.CustomField;
import com.dravono.apps.core.ui.adapter.fields.CustomFieldsAdapter;
import com.dravono.apps.core.ui.theme.coloring.Coloring;

import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ProgramInfoSectionHolder extends BaseViewHolder<ProgramInfoSection> {

  public static final Factory factory = new Factory(null);

  private final ExpandableTextLayout expandableText;
  private final CustomFieldsAdapter adapter;
  private final RecyclerView customFieldsView;

  /**
   * Lets ProgramDetailsAdapter.Callbacks supply the custom field callbacks through this holder.
   */
  public interface Callbacks extends CustomFieldsAdapter.Callbacks {}

  public static final class Factory {

    private Factory() {
    }

    public Factory(DefaultConstructorMarker marker) {
      this();
    }

    public ProgramInfoSectionHolder create(ViewGroup parent, Callbacks callbacks) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      Intrinsics.checkNotNullParameter(callbacks, "callbacks");
      return new ProgramInfoSectionHolder(
          ViewUtils.inflate(parent, R.layout.section_program_info),
          callbacks);
    }
  }

  public ProgramInfoSectionHolder(View view, Callbacks callbacks) {
    super(view);
    Intrinsics.checkNotNullParameter(view, "view");
    Intrinsics.checkNotNullParameter(callbacks, "callbacks");
    expandableText = (ExpandableTextLayout) view.findViewById(ViewIds.expandableDescription);
    // Created once per holder with the callbacks, so field interactions reach the screen without
    // passing through bind.
    adapter = new CustomFieldsAdapter(callbacks);
    customFieldsView = (RecyclerView) view.findViewById(ViewIds.customFieldsRecyclerView);
    Intrinsics.checkNotNullExpressionValue(customFieldsView, "customFieldsRecyclerView");
    customFieldsView.setAdapter(adapter);
    Intrinsics.checkNotNullExpressionValue(customFieldsView, "customFieldsRecyclerView");
    customFieldsView.setLayoutManager(new LinearLayoutManager(ViewUtils.getContext(this)));
  }

  @Override
  public void bind(ProgramInfoSection item, Coloring coloring) {
    Intrinsics.checkNotNullParameter(item, "item");
    Intrinsics.checkNotNullParameter(coloring, "coloring");
    // A null description leaves the text layout as it is; only a non-null one replaces the text
    // and the see-more color.
    if (item.getDescription() != null) {
      ExpandableTextLayout expandableTextLayout = this.expandableText;
      // trim drops the whitespace left at either end after the HTML conversion.
      expandableTextLayout.setText(StringsKt.trim(ViewUtils.fromHtml(item.getDescription())));
      expandableTextLayout.setSeeMorePressedColor(coloring.getPrimaryColor());
    }
    View view = this.customFieldsView;
    Intrinsics.checkNotNullExpressionValue(view, "customFieldsRecyclerView");
    Collection customFields = item.getCustomFields();
    // Worked through: a list with two fields gives 0, and 0 ^ 1 = 1, so the view is VISIBLE (0); a
    // null or empty list gives 1, and 1 ^ 1 = 0, so it is GONE (8).
    view.setVisibility(((customFields != null && !customFields.isEmpty() ? 0 : 1) ^ 1) != 0 ? View.VISIBLE : View.GONE);
    CustomFieldsAdapter fieldsAdapter = this.adapter;
    List<CustomField> list = item.getCustomFields();
    // A null list becomes an empty one, so the adapter is cleared instead of keeping a previous
    // section's fields.
    if (list == null) {
      list = CollectionsKt.emptyList();
    }
    fieldsAdapter.setItems(list);
    this.adapter.setColoring(coloring);
  }
}
