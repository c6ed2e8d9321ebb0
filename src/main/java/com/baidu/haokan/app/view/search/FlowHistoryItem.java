/*
 * Shows one search-history query as a clickable tag inside a FlowHistoryLayout. initializeLayout
 * sets 4dp padding, centring and wrap-content flow-layout params. onApplyData writes the entity's
 * query into queryView and styles it for day or night mode and the current skin. onBindListener
 * attaches the click handler, which sends the query and a 1-based position to the listener;
 * setIndex supplies that position.
 */
package com.baidu.haokan.app.view.search;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.haokan.app.context.DayNightHelper;
import com.baidu.haokan.app.entity.SearchHistoryEntity;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.framework.widget.layoutview.MLinearLayout;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

public class FlowHistoryItem extends MLinearLayout<SearchHistoryEntity> {

    public TextView queryView;
    public HistoryClickListener clickListener;

    /**
     * Defaults to 0, so an item never given setIndex reports position 1.
     */
    public int mIndex = 0;

    public FlowHistoryItem(Context context, HistoryClickListener listener) {
        super(context);
        clickListener = listener;
    }

    @Override
    public void initializeLayout(Context context) {
        super.initializeLayout(context);
        int padding = DisplayUtils.dip2pix(context, 4);
        setPadding(padding, padding, padding, padding);
        this.setGravity(Gravity.CENTER);
        this.setLayoutParams(new FlowHistoryLayout.LayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_search_history;
    }

    @Override
    public void onBindListener() {
        super.onBindListener();
        setOnClickListener(mOnClickListener);
    }

    @Override
    public void onApplyData() {
        // Limits the tag's text width to 11 ems, so a long query cannot widen the tag without
        // bound.
        queryView.setMaxEms(11);
        queryView.setText(mDataItem.getSearchQuery());
        // The colour follows the night flag at bind time and changes only when data is applied
        // again.
        queryView.setTextColor(getResources().getColor(DayNightHelper.isNight() ? R.color.night_mode_text_color : R.color.color_tx2));
        DayNightHelper.setBackgroudResource(queryView, R.drawable.search_hot_query_tag_night_selector, R.drawable.search_hot_query_tag_selector);
        SkinViewUtils.setBackground(getContext(), queryView, R.drawable.search_hot_query_tag_selector);
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With a null listener, clicks do nothing.
            if (clickListener != null) {
                // positions are reported 1-based
                clickListener.onHistoryClick(mDataItem.getSearchQuery(), mIndex + 1);
            }
        }
    };

    public interface HistoryClickListener {
        void onHistoryClick(String query, int index);
    }
}
