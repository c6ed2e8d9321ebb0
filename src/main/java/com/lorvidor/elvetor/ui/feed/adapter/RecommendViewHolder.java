/*
 * Holds the avatar, name, title and state views of one recommendation row, looked up once when the
 * holder is built, so binding can set them directly.
 */
package com.lorvidor.elvetor.ui.feed.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.R;

public class RecommendViewHolder extends RecyclerView.ViewHolder {
    public ImageView avatar;
    public TextView nameView;
    public TextView titleView;
    public TextView stateView;

    public RecommendViewHolder(View itemView) {
        super(itemView);
        avatar = itemView.findViewById(R.id.feet_top_recommend_head);
        nameView = itemView.findViewById(R.id.feet_top_recommend_name);
        titleView = itemView.findViewById(R.id.feet_top_recommend_title);
        stateView = itemView.findViewById(R.id.feet_top_recommend_state);
    }
}
