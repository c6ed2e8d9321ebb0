/*
 * Shows related hot words as items in a flow layout, with no expand bar. Setting data resets the
 * flow layout. Applying the data clears the layout and adds one item per entry, and each item gets
 * the click listener that is current at that time, so the listener must be set first. The
 * background follows day or night mode as it stands when the layout is set up.
 */
package com.baidu.haokan.app.view.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.haokan.app.context.DayNightHelper;
import com.baidu.haokan.app.feature.search.SearchRelationEntity;
import com.baidu.haokan.framework.widget.layoutview.MLinearLayout;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;

public class HotWordsView extends MLinearLayout<ArrayList<SearchRelationEntity.RelationItemEntity>> {
    public FlowHistoryLayout flowLayout;
    public View mRootLayout;

    public FlowHotWordItem.OnHotWordClickListener clickListener;

    public HotWordsView(Context context) {
        super(context);
    }

    public HotWordsView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public HotWordsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initializeLayout(Context context) {
        super.initializeLayout(context);
        // Day mode uses the white colour from the com.baidu.ufosdk resources instead of a colour
        // from this app's R.
        this.setBackgroundColor(getResources().getColor(DayNightHelper.isNight() ? R.color.night_mode_bg : com.baidu.ufosdk.R.color.white));
    }

    public void setClickListener(FlowHotWordItem.OnHotWordClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * A click on a hot word, with the word's entry itself and its 1-based position.
     */
    public interface ClickListener {
        void onClick(SearchRelationEntity.RelationItemEntity entity, int position);
    }

    /**
     * Positions 1..size map to entry position-1, so 2 gives the second entry. Any other position,
     * or a click while no data is set, is ignored. Passing null clears the listener.
     */
    public void setClickListener(final ClickListener listener) {
        setClickListener(listener == null ? null : new FlowHotWordItem.OnHotWordClickListener() {
            @Override
            public void onHotWordClick(String query, int position) {
                if (mDataItem != null && position >= 1 && position <= mDataItem.size()) {
                    listener.onClick(mDataItem.get(position - 1), position);
                }
            }
        });
    }

    @Override
    public void onApplyData() {
        // Clearing first means a second apply replaces the items instead of appending to them.
        flowLayout.removeAllViews();
        populateItems();
    }

    private void populateItems() {
        if (mDataItem != null) {
            int size = mDataItem.size();
            for (int i = 0; i < size; i++) {
                SearchRelationEntity.RelationItemEntity dataItem = mDataItem.get(i);
                FlowHotWordItem hotWordView = new FlowHotWordItem(mContext, clickListener);
                hotWordView.setDataSource(dataItem);
                hotWordView.setIndex(i);
                flowLayout.addView(hotWordView);
            }
        }
    }

    @Override
    public void setDataSource(ArrayList<SearchRelationEntity.RelationItemEntity> dataItem) {
        super.setDataSource(dataItem);
        // The flow layout exists only after injection, so a call made earlier skips the reset.
        if (null != flowLayout) {
            flowLayout.reset();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_hot_words;
    }
}
