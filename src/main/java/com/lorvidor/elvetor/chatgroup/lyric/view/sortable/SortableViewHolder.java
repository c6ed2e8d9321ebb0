/*
 * Base holder for both cell types; it finds the shared image view by id so the adapter and drag
 * code can reach ivPhoto without casting.
 */
package com.lorvidor.elvetor.chatgroup.lyric.view.sortable;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.R;

public abstract class SortableViewHolder extends RecyclerView.ViewHolder {
    protected ImageView ivPhoto;

    public SortableViewHolder(View view) {
        super(view);
        ivPhoto = (ImageView) view.findViewById(R.id.iv_item_nine_photo_img);
    }
}
