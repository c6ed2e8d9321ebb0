/*
 * Holds the load-more row at the end of the vlog list. It has no bound data, and applySkin, when
 * called, only sets the item view's background to the skin's bg1 color.
 */
package com.baidu.haokan.app.feature.vlog.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.lorvidor.elvetor.R;

/**
 * 分页加载
 */
public class VlogLoadMoreViewHolder extends RecyclerView.ViewHolder {
    public VlogLoadMoreViewHolder(View itemView) {
        super(itemView);
    }

    public void applySkin() {
        if (itemView != null) {
            SkinViewUtils.setBackgroundColor(itemView.getContext(), itemView, R.color.color_bg1);
        }
    }
}
