/*
 * Binds one numbered cell for a TvSeriesVideoEntity, showing its index and coloring the cell whose
 * index matches selectedIndex differently from the rest. ShowsSelectionListAdapter sets
 * selectedIndex before each bind.
 */
package com.baidu.haokan.app.feature.video.longdetail;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;
import com.lorvidor.elvetor.R;

public class ShowsSelectionItemViewHolder extends BaseViewHolder {
    public Context mContext;
    public TextView indexTextView;
    /**
     * Compared with entity.index, not with the adapter position; it is 0 until set.
     */
    public int selectedIndex;

    public ShowsSelectionItemViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        initView();
    }

    public void setSelectedIndex(int playingIndex) {
        this.selectedIndex = playingIndex;
    }

    private void initView() {
        indexTextView = (TextView) findView(R.id.tv_selection_name);
    }

    @Override
    public void onBind(int position, Object data) {
        // The data must be a TvSeriesVideoEntity, or the cast throws.
        bindEntity(position, (TvSeriesVideoEntity) data);
    }

    public void bindEntity(int position, TvSeriesVideoEntity entity) {
        indexTextView.setText(String.valueOf(entity.index));
        // Both branches set a color, so a recycled view never keeps the previous row's highlight.
        // The skinned background is also reapplied on every bind.
        if (selectedIndex == entity.index) {
            indexTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_tx9));
        } else {
            indexTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_tx10));
        }
        SkinViewUtils.setBackground(mContext, indexTextView, R.drawable.bg_rect_corner_5_f7f7f7);
    }
}
