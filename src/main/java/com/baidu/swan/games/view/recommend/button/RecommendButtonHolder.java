/*
 * Inflates the recommend-button layout and keeps its root, icon and name views, so
 * ButtonRecommendView can set content and alpha on them directly.
 */
package com.baidu.swan.games.view.recommend.button;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.swan.apps.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Recommend button ViewHolder
 */
public class RecommendButtonHolder {
    public View root;
    public SimpleDraweeView iconView;
    public TextView nameView;

    public RecommendButtonHolder(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the caller attaches the root to its own container.
        root = inflater.inflate(R.layout.swangame_recommend_button, null);
        iconView = (SimpleDraweeView) root.findViewById(R.id.swangame_recommend_button_icon);
        nameView = (TextView) root.findViewById(R.id.swangame_recommend_button_name);
    }
}
