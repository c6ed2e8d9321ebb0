/*
 * Base holder for both row types; it looks up the iv_panel image once, and the field stays null if
 * the layout lacks that view.
 */
package com.lorvidor.elvetor.square_ugc.view.sortable;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.lorvidor.elvetor.R;

public abstract class SortableViewHolder extends RecyclerView.ViewHolder {

    protected ImageView imageView;

    public SortableViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.iv_panel);
    }
}
