/*
 * Base holder for both grid item types; it finds the shared photo ImageView by id, and that view
 * can be null if the inflated layout lacks it.
 */
package com.zalretor.square.ui.widget.sortable;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalretor.square.R;

public abstract class SortableViewHolder extends RecyclerView.ViewHolder {

    protected ImageView photo;

    public SortableViewHolder(View itemView) {
        super(itemView);
        photo = (ImageView) itemView.findViewById(R.id.iv_item_nine_photo_img);
    }
}
