/*
 * A RecyclerView that wraps any adapter passed to setAdapter in a MelonAdapter when a header
 * config or footer view is set, and that makes those extra rows span a full grid row. Set the
 * footer before setAdapter: setFooterView only replaces the stored adapter field, not the adapter
 * attached to the view.
 */
package com.lorvidor.elvetor.recycle.extend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MelonRecylerView extends RecyclerView {
  private HeaderConfig headerConfig;
  private View footerView;
  private RecyclerView.Adapter adapter;

  public MelonRecylerView(Context context) {
    super(context);
  }

  public MelonRecylerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MelonRecylerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public void setLayoutManager(final LayoutManager layout) {
    if (layout instanceof GridLayoutManager) {
      ((GridLayoutManager) layout)
          .setSpanSizeLookup(
              new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                  // Reads the adapter field on each lookup, so it sees the wrapper's reserved
                  // types. For example, header and footer take all 3 spans in a 3-column grid,
                  // while other rows take 1.
                  return (adapter.getItemViewType(position) == Integer.MIN_VALUE
                          || adapter.getItemViewType(position) == -2147483647)
                      ? ((GridLayoutManager) layout).getSpanCount()
                      : 1;
                }
              });
    }
    super.setLayoutManager(layout);
  }

  public void setFooterView(View view) {
    this.footerView = view;
    // Wraps only an adapter that is not already a MelonAdapter, so repeated calls do not nest
    // wrappers.
    if (adapter != null && !(adapter instanceof MelonAdapter)) {
      adapter = new MelonAdapter(headerConfig, footerView, adapter);
    }
  }

  @Override
  public void setAdapter(Adapter adapter) {
    if (headerConfig != null || footerView != null) {
      MelonAdapter newAdapter = new MelonAdapter(headerConfig, footerView, adapter);
      super.setAdapter(newAdapter);
      // Reassigning the parameter makes the field below store the wrapper, so the span lookup and
      // getmAdapter see the reserved types.
      adapter = newAdapter;
    } else {
      super.setAdapter(adapter);
    }
    this.adapter = adapter;
  }

  /**
   * Returns the MelonAdapter wrapper when one was built, not the adapter the caller passed in.
   */
  public Adapter getmAdapter() {
    return adapter;
  }

  public static class HeaderConfig {
    public View view;
    /**
     * A value of 1 makes the header fill the list's full height.
     */
    public int type;
  }
}
