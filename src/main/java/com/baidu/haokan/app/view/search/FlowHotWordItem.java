/*
 * Displays one related search term as a centered, padded tag for a flow layout and reports taps on
 * it. The overridden hooks set padding, centering and wrap-content params, attach the click
 * handler, and fill the title from the bound mDataItem. A tap sends the item's displayName and a
 * one-based position to the listener, so setIndex should be called before the item can be clicked.
 */
package com.baidu.haokan.app.view.search;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.haokan.app.context.DayNightHelper;
import com.baidu.haokan.app.feature.search.SearchRelationEntity;
import com.baidu.haokan.framework.widget.layoutview.MLinearLayout;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

public class FlowHotWordItem extends MLinearLayout<SearchRelationEntity.RelationItemEntity> {

    public TextView titleView;

    /**
     * Zero-based slot of this item; the click handler adds one, so index 0 is reported as position
     * 1.
     */
    public int mIndex = 0;
    public OnHotWordClickListener listener;

    public interface OnHotWordClickListener {
        void onHotWordClick(String query, int position);
    }

    public FlowHotWordItem(Context context, OnHotWordClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void initializeLayout(Context context) {
        super.initializeLayout(context);

        // 3 dp on every side, converted to pixels for the current display.
        int padding = DisplayUtils.dip2pix(context, 3);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);

        setLayoutParams(new FlowHistoryLayout.LayoutParams(new ViewGroup.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)));
    }

    @Override
    public void onBindListener() {
        super.onBindListener();

        setOnClickListener(mOnClickListener);
    }

    public OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onHotWordClick(mDataItem.displayName, mIndex + 1);
            }
        }
    };

    @Override
    public void onApplyData() {
        // Caps the title width at 12 ems before the text is set.
        titleView.setMaxEms(12);
        titleView.setText(mDataItem.displayName);
        // The text color is picked from the night mode flag when data is applied, so a later mode
        // switch shows only after the data is applied again.
        titleView.setTextColor(getResources().getColor(DayNightHelper.isNight() ? R.color.night_mode_text_color : R.color.color_333333));
        DayNightHelper.setBackgroudResource(titleView, R.drawable.search_hot_query_tag_night_selector, R.drawable.search_hot_query_tag_selector);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_search_history;
    }

    public void setIndex(int index) {
        mIndex = index;
    }
}
