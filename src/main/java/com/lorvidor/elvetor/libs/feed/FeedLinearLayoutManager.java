/*
 * Lays out the feed list like a LinearLayoutManager, but catches any Exception thrown while laying
 * out children or removing views and prints it instead of letting it escape. removeViewAt also
 * ignores indexes past the last item. When a context is stored, it also records a detach error
 * event with the failing index.
 */
package com.lorvidor.elvetor.libs.feed;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lorvidor.elvetor.param.log.FeedDetachErrorEvent;
import com.lorvidor.elvetor.util.EventTracker;

public class FeedLinearLayoutManager extends LinearLayoutManager {
  /**
   * Only the orientation constructor stores this. The other two leave it null, so no error event
   * is tracked for them.
   */
  Context context;
  public FeedLinearLayoutManager(Context context) {
    super(context);
  }

  public FeedLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    super(context, orientation, reverseLayout);
    this.context = context;
  }

  public FeedLinearLayoutManager(Context context, AttributeSet attrs,
      int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }
  @Override
  public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
    try {
      super.onLayoutChildren(recycler, state);
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    }
  }

  @Override
  public void removeAndRecycleViewAt(int index, RecyclerView.Recycler recycler) {
    try {
      super.removeAndRecycleViewAt(index, recycler);
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    }
  }

  @Override
  public void removeViewAt(int index) {
    try {
      // Example: with 5 items, an index of 5 or more returns without removing anything.
      if(super.getItemCount() -1 < index){
        return;
      }
      super.removeViewAt(index);
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
      if (context != null) {
        EventTracker.with(context).track(new FeedDetachErrorEvent(index));
      }
    }
  }
}
