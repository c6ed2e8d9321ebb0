/*
 * Wraps another adapter with an optional header row at position 0 and an optional footer row after
 * the inner items. Positions are shifted by the header count before they reach the inner adapter.
 * Two reserved view types, Integer.MIN_VALUE for the header and Integer.MIN_VALUE + 1 for the
 * footer, let onCreateViewHolder build plain holders around the supplied views.
 */
package com.lorvidor.elvetor.recycle.extend;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class MelonAdapter extends RecyclerView.Adapter {
  private MelonRecylerView.HeaderConfig headerConfig;
  private View footerView;
  private RecyclerView.Adapter innerAdapter;

  public MelonAdapter(
      MelonRecylerView.HeaderConfig headerConfig,
      View footerView,
      RecyclerView.Adapter adapter) {
    this.headerConfig = headerConfig;
    this.footerView = footerView;
    this.innerAdapter = adapter;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == Integer.MIN_VALUE) {
      ExtraViewHolder holder = new ExtraViewHolder(headerConfig.view);
      // Header type 1 fills the parent's full height; any other type keeps the parent's width and
      // wraps its content height.
      if (headerConfig.type == 1) {
        holder.itemView.setLayoutParams(
            new ViewGroup.LayoutParams(parent.getWidth(), parent.getHeight()));
      } else {
        holder.itemView.setLayoutParams(
            new ViewGroup.LayoutParams(parent.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
      }

      return holder;
    }
    if (viewType == -2147483647) {
      ExtraViewHolder holder = new ExtraViewHolder(footerView);
      holder
          .itemView
          .setLayoutParams(
              new ViewGroup.LayoutParams(parent.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
      return holder;
    }
    // Inner view types must avoid the two reserved values, or their rows would be built as header
    // or footer.
    return innerAdapter.onCreateViewHolder(parent, viewType);
  }

  private static class ExtraViewHolder extends RecyclerView.ViewHolder {

    public ExtraViewHolder(View itemView) {
      super(itemView);
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    int headercount = getHeaderCount();
    // Header and footer rows bind nothing; their views are shown as supplied.
    if (position < headercount) {
      return;
    }

    // Example: with a header, 5 inner items and a footer there are 7 rows; position 6 gives 6 - 1
    // = 5, which is not below 5, so it is the footer and is not bound.
    if (innerAdapter != null && position - headercount < innerAdapter.getItemCount()) {
      innerAdapter.onBindViewHolder(holder, position - headercount);
    }
  }

  private int getHeaderCount() {
    return headerConfig == null ? 0 : 1;
  }

  private int getFooterCount() {
    return footerView == null ? 0 : 1;
  }

  @Override
  public int getItemViewType(int position) {
    int headercount = getHeaderCount();
    if (position < headercount) {
      return Integer.MIN_VALUE;
    }

    if (innerAdapter != null && position - headercount < innerAdapter.getItemCount()) {
      return innerAdapter.getItemViewType(position - headercount);
    }
    // Any position past the inner items reports the footer type.
    return -2147483647;
  }

  @Override
  public long getItemId(int position) {
    int headercount = getHeaderCount();
    if (position < headercount) {
      // The header and footer rows reuse their reserved type numbers as ids.
      return Integer.MIN_VALUE;
    }
    if (innerAdapter != null && position - headercount < innerAdapter.getItemCount()) {
      return innerAdapter.getItemId(position - headercount);
    }
    return -2147483647;
  }

  @Override
  public int getItemCount() {
    if (innerAdapter != null) {
      // Each extra row counts as 1 when its view or config is present, and 0 otherwise.
      return getHeaderCount() + getFooterCount() + innerAdapter.getItemCount();
    }
    return getHeaderCount() + getFooterCount();
  }
}
