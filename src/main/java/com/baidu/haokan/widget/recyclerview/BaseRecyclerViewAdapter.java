/*
 * Tracks one selected row in a RecyclerView and tells a listener when a newly selected item is
 * bound. A click on an item view with this adapter as its listener recovers the holder from the
 * view tag and offers the click to the listener. If the listener does not take the click,
 * setSelectedPosition asks for that row to be rebound, and bindItem sends the notice during the
 * rebind. Replacing the data clears all selection state before a full refresh.
 */
package com.baidu.haokan.widget.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRecyclerViewAdapter<LIST, D, VH extends BaseViewHolder> extends RecyclerView.Adapter implements
    View.OnClickListener {
  
  public LIST data;
  
  public Context context;
  
  public LayoutInflater mInflater;
  
  /**
   * -1 means nothing is selected; onDataChanged puts it back to -1.
   */
  public int selectedPosition = -1;
  
  public int notifiedPosition = -1;
  
  public OnItemSelectListener listener;
  
  public BaseViewHolder selectedHolder;
  
  public D selectedItem;
  
  public BaseRecyclerViewAdapter(Context context, LIST list) {
    this.context = context;
    mInflater = LayoutInflater.from(context);
    data = list;
    onDataChanged();
  }
  
  @Override
  public void onClick(View v) {
    boolean ret = false;
    Object tag = v.getTag();
    if (tag != null && tag instanceof BaseViewHolder) {
      BaseViewHolder holder = (BaseViewHolder) tag;
      ret = listener != null
          && listener.onItemClick2(v, holder.position);
      // A consumed click leaves the selection unchanged
      if (!ret) {
        setSelectedPosition(holder.position);
      }
    }
  }
  
  public void setOnItemSelectListener(OnItemSelectListener listener) {
    this.listener = listener;
  }
  
  public void setData(LIST d) {
    data = d;
    onDataChanged();
    notifyDataSetChanged();
  }
  
  public void onDataChanged() {
    selectedItem = null;
    selectedPosition = -1;
    notifiedPosition = -1;
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindItem((VH) holder, position);
  }
  
  public void bindItem(VH holder, int position) {
    D item = getItem(position);
    holder.bind2(position, item);
    // Every bound holder gets the current selected position and decides for itself whether to show
    // as selected; the base holder ignores it.
    holder.setItemSelected(selectedPosition);
    if (position == selectedPosition) {
      if (holder != selectedHolder) {
        if (selectedHolder != null) {
          // The holder that was selected before is told the new position so it can clear its own
          // highlight, because its row is not rebound.
          selectedHolder.setItemSelected(selectedPosition);
        }
        selectedHolder = holder;
      }
      // Notify the listener only once per newly selected item
      if (selectedItem != item) {
        // With no listener, selectedItem is left unchanged, so a later bind of the same row will
        // try to notify again.
        if (listener != null) {
          notifiedPosition = selectedPosition;
          selectedItem = item;
          listener.onItemSelected(selectedHolder.itemView, position);
        }
      }
    }
  }
  
  public abstract D getItem(int position);
  
  public void setSelectedPosition(int position) {
    int oldPosition = selectedPosition;
    selectedPosition = position;
    // Example: with 10 items, moving from 3 to 5 rebinds only row 5, and the old holder is cleared
    // in bindItem; setting -1 from 3 rebinds row 3 instead.
    if (position >= 0 && position < getItemCount()) {
      notifyItemChanged(selectedPosition);
    } else if (oldPosition >= 0 && oldPosition < getItemCount()) {
      notifyItemChanged(oldPosition);
    }
  }
  
  public interface OnItemSelectListener {
    void onItemSelected(View view, int position);
  
    boolean onItemClick2(View view, int position);
  }
}
