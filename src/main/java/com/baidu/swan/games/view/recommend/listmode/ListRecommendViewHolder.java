/*
 * Holds the icon, name, description and play-button views of one list row. They are looked up once
 * when the row is created, so the adapter can bind items without searching the layout again.
 */
package com.baidu.swan.games.view.recommend.listmode;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.swan.apps.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Game Item 的ViewHolder
 */
public class ListRecommendViewHolder extends RecyclerView.ViewHolder {

    /**
     * Fresco drawee, so the adapter loads the icon straight from its URL string.
     */
    public SimpleDraweeView iconView;
    public TextView nameView;
    public TextView detailView;
    public Button playButton;

    public ListRecommendViewHolder(View itemView) {
        super(itemView);

        iconView = itemView.findViewById(R.id.swangame_recommend_item_icon);
        nameView = itemView.findViewById(R.id.swangame_recommend_item_name);
        detailView = itemView.findViewById(R.id.swangame_recommend_item_detail);
        playButton = itemView.findViewById(R.id.swangame_recommend_item_play);
    }
}
