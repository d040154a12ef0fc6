/*
 * Feeds the My Visit videos list, which mixes program rows, loading skeleton rows and generic list
 * items. getItemViewType maps each item class to a number, and onCreateViewHolder builds the
 * matching holder for that number, so both methods must keep the same three codes.
 * onBindViewHolder then casts the holder according to the item's class. Program rows report back
 * through ProgramListener, and the adapter forwards saves and selections to the VideosListener
 * supplied by the fragment.
 */
package com.dravono.apps.android.ui.myvisit.videos;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dravono.apps.android.najahconnect.R;
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem;
import com.dravono.apps.core.ui.adapter.program.Program;
import com.dravono.apps.core.ui.adapter.program.ProgramListItem;
import com.dravono.apps.core.ui.adapter.program.ProgramListState;
import com.dravono.apps.core.ui.adapter.program.ProgramSkeleton;
import com.dravono.apps.core.ui.adapter.program.ProgramViewHolder;
import com.dravono.apps.core.ui.base.recycler.SkeletonViewHolder;
import com.dravono.apps.core.ui.base.recycler.section.SectionedAdapter;
import com.dravono.apps.core.ui.base.recycler.section.SectionHeader;
import com.dravono.apps.core.ui.base.recycler.section.SectionHeaderViewHolder;
import com.dravono.apps.core.ui.utils.ViewUtils;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Adapter for the My Visit videos list.
 */
public final class VideosAdapter extends SectionedAdapter<ProgramListState, RecyclerView.ViewHolder> implements ProgramViewHolder.Callbacks {

  private final VideosListener callbacks;

  public VideosAdapter(VideosListener callbacks) {
    super();
    this.callbacks = callbacks;
  }

  /**
   * Exhibitor callbacks from ProgramListener do nothing here, since VideosListener has no method
   * to pass them on to.
   */
  @Override
  public void onExhibitorInListClicked(ExhibitorItem exhibitor, List<ExhibitorItem> allExhibitors, int index) {
  }

  @Override
  public void onExhibitorBookmarkClicked(ExhibitorItem exhibitor, boolean newSaved) {
  }

  @Override
  public void onProgramBookmarkClicked(Program program) {
    this.callbacks.onProgramSaveRequested(program);
  }

  @Override
  public void onProgramSelected(Program program) {
    // The index is looked up in the list built from getItems() and Program.class. That same list
    // is handed to the carousel, so the index and the list always agree.
    List programs = CollectionsKt.filterIsInstance(getItems(), Program.class);
    int index = programs.indexOf(program);
    // A program that is not found in that list opens nothing.
    if(index < 0) {
      return;
    }

    this.callbacks.openProgramCarousel(program, programs, index);
  }

  @Override
  public int getItemViewType(int position) {
    ProgramListState item = getItems().get(position);
    int viewType;
    // The checks run in this order and the first matching class decides the type. For example, a
    // Program gets 0, a ProgramSkeleton gets 1 and a ProgramListItem gets Integer.MAX_VALUE.
    if(item instanceof Program) {
      viewType = 0;
    } else if(item instanceof ProgramSkeleton) {
      viewType = 1;
    } else if(item instanceof ProgramListItem) {
      viewType = Integer.MAX_VALUE;
    } else {
      throw new IllegalArgumentException("Unknown My videos viewType at position " + position);
    }

    return viewType;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ProgramListState item = getItems().get(position);
    if(item instanceof Program) {
      ProgramViewHolder vh = (ProgramViewHolder) holder;
      vh.bind((Program) item, getColoring());
      View separator = vh.getSeparator();
      // The separator stays visible only if it is visible now and isHeader(position - 1) is
      // false; otherwise it is set to GONE.
      separator.setVisibility(((separator.getVisibility() == View.VISIBLE) && !isHeader(position - 1) ? View.VISIBLE : View.GONE));
    } else if (item instanceof ProgramSkeleton) {
      ((SkeletonViewHolder) holder).bind(getColoring());
    } else if (item instanceof ProgramListItem) {
      ((SectionHeaderViewHolder) holder).bind((SectionHeader) item, getColoring());
    } else {
      throw new IllegalArgumentException("Unknown My videos data type at position " + position);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder;
    // These codes must match the ones returned by getItemViewType; any other value throws.
    if(viewType == 0) {
      holder = ProgramViewHolder.Companion.create(parent, this);
    } else if (viewType == 1) {
      holder = new SkeletonViewHolder(
          ViewUtils.inflate(parent, R.layout.item_program_list_skeleton)
      );
    } else if (viewType == Integer.MAX_VALUE) {
      holder = SectionHeaderViewHolder.Companion.create(parent);
    } else {
      throw new IllegalArgumentException("Unknown viewType: " + viewType);
    }

    return holder;
  }

  public interface VideosListener {
    void onProgramSaveRequested(Program program);

    void openProgramCarousel(Program program, List<Program> allProgram, int index);
  }
}
