/*
 * Shows sort options in a bottom sheet and forwards the tapped option to SortCallbacks. The
 * constructor stores the current selection and the default, also in the arguments, and builds a
 * SortAdapter with the dialog as its listener; onViewCreated then fills that adapter. A dialog the
 * framework makes again takes them back in onAttach, with the fragment that shows it as callbacks.
 * A tap travels from SortAdapter's view holder to onSortSelected and then to the matching callback.
 * Views are looked up through a per-instance cache that onDestroyView clears, so views from a
 * destroyed layout are not reused.
 */
package com.dravono.apps.android.ui.person.list.sort;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravono.apps.android.ViewIds;
import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.core.ui.base.BaseBottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SortDialogFragment extends BaseBottomSheetDialogFragment
    implements SortAdapter.SortListener {

  /**
   * Shared factory whose create simply calls the constructor; the private Factory constructor
   * keeps other classes from making further instances.
   */
  public static final Factory factory = new Factory();
  private static final String SELECTED_SORT = "selected_sort";
  private static final String DEFAULT_SORT = "default_sort";
  private final SortAdapter adapter;
  private SortCallbacks callbacks;
  private SortType defaultSort;
  private SortType selectedSort;
  private HashMap viewCache;

  /** The framework makes the dialog again with this one, after a rotation for example. */
  public SortDialogFragment() {
    this.adapter = new SortAdapter(this);
  }

  public SortDialogFragment(SortCallbacks callbacks, SortType selectedSort, SortType defaultSort) {
    this();
    this.callbacks = callbacks;
    this.selectedSort = selectedSort;
    this.defaultSort = defaultSort;
    Bundle arguments = new Bundle();
    arguments.putSerializable(SELECTED_SORT, selectedSort);
    arguments.putSerializable(DEFAULT_SORT, defaultSort);
    setArguments(arguments);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (this.callbacks == null) {
      this.callbacks = (SortCallbacks) getParentFragment();
      this.selectedSort = (SortType) requireArguments().getSerializable(SELECTED_SORT);
      this.defaultSort = (SortType) requireArguments().getSerializable(DEFAULT_SORT);
    }
  }

  public static final class Factory {

    private Factory() {
    }

    public SortDialogFragment create(SortCallbacks callbacks, SortType selectedSort,
        SortType defaultSort) {
      return new SortDialogFragment(callbacks, selectedSort, defaultSort);
    }


  }

  /**
   * Maps the tapped type to a callback and always passes false. DEFAULT and any other value fall
   * through to onSortByDefault.
   */
  @Override
  public void onSortSelected(SortType sort) {
    switch (sort) {
      case CREATED_AT: {
        this.callbacks.onSortByDate(false);
        break;
      }
      case LAST_NAME: {
        this.callbacks.onSortByName(false);
        break;
      }
      default: {
        this.callbacks.onSortByDefault();
      }
    }

  }

  @Override
  public void clearViewCache() {
    HashMap hashMap = this.viewCache;
    if (hashMap != null) {
      hashMap.clear();
    }
  }

  @Override
  public int getTheme() {
    return R.style.BottomSheetDialogTheme;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_sort_type, container, false);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    clearViewCache();
  }

  /**
   * Both lookups hit the same cached RecyclerView. findViewCached relies on getView, which is
   * non-null here because onCreateView has returned the inflated layout.
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    RecyclerView recyclerView = (RecyclerView) findViewCached(ViewIds.recyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(this.requireContext()));
    RecyclerView recyclerView2 = (RecyclerView) findViewCached(ViewIds.recyclerView);
    recyclerView2.setAdapter(this.adapter);
    // The default sort is always offered; the others only when they differ from it.
    List list = new ArrayList();
    list.add(new SortItem(SortType.DEFAULT, SortType.DEFAULT == this.selectedSort));
    // Example: with defaultSort LAST_NAME and selectedSort CREATED_AT, the list becomes DEFAULT
    // unselected and CREATED_AT selected, with no LAST_NAME row.
    if (this.defaultSort != SortType.LAST_NAME) {
      list.add(
          new SortItem(SortType.LAST_NAME, SortType.LAST_NAME == this.selectedSort));
    }

    if (this.defaultSort != SortType.CREATED_AT) {
      list.add(
          new SortItem(SortType.CREATED_AT, SortType.CREATED_AT == this.selectedSort));
    }

    // Default-argument bridge: the flag keeps its default value.
    this.adapter.setItems(list);
  }

  /**
   * Returns null without caching while the fragment has no view, so a call before onCreateView or
   * after onDestroyView leaves no null entry behind for that id.
   */
  public View findViewCached(int i) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View) this.viewCache.get(i);
    if (view == null) {
      view = this.getView();
      if (view == null) {
        return null;
      }

      view = view.findViewById(i);
      this.viewCache.put(i, view);
    }

    return view;
  }

  /**
   * Receives the chosen sort. The boolean passed to onSortByDate and onSortByName is false on
   * every call from this dialog.
   */
  public interface SortCallbacks {

    void onSortByDate(boolean b);

    void onSortByDefault();

    void onSortByName(boolean b);
  }

}
