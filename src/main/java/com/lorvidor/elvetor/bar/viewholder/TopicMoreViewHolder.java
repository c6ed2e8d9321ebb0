/*
 * Wraps a row view without looking up any children, so only itemView is available.
 */
package com.lorvidor.elvetor.bar.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class TopicMoreViewHolder extends RecyclerView.ViewHolder {

    public TopicMoreViewHolder(View itemView) {
        super(itemView);
    }
}
