/*
 * Holds the item bound to one row and the position it was bound at. It stores itself as the item
 * view's tag so a click listener on that view can recover the holder. Subclasses draw the item in
 * onBind and may release it in onUnbind.
 */
package com.baidu.haokan.widget.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {
    public OnItemClickListener clickListener;
    public T data;
    public int position;

    /**
     * The cast is unchecked, so the caller's target type must match the view found.
     */
    public <T extends View> T findView(int resId) {
        return (T) itemView.findViewById(resId);
    }

    public BaseViewHolder(View itemView) {
        this(itemView, null);
    }

    public BaseViewHolder(View itemView, BaseViewHolder.OnItemClickListener listener) {
        super(itemView);
        clickListener = listener;
        itemView.setTag(this);
    }

    public void bind2(int position, T data2) {
        // Release the previous item before binding a different one
        if (data != data2 && data != null) {
            onUnbind(this.position, data);
        }
        this.position = position;
        data = data2;
        onBind(position, data2);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onItemClick(v, position);
        }
    }

    public abstract void onBind(int position, T data);

    public void onUnbind(int position, T data) {

    }

    /**
     * The base version returns false; the adapter calls this on every bind.
     */
    public boolean setItemSelected(int selectedPosition) {
        return false;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
