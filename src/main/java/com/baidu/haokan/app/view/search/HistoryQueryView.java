/*
 * Shows search history entries as items in a flow layout, with an expand bar that appears when the
 * layout reports that not all items fit. Setting new data resets the flow layout. Applying the
 * data clears the layout, registers this view again as its expand listener and adds one item per
 * entry. Clicking the expand bar raises the line limit and rebuilds the items with no listener
 * attached. The click listener must be set before the data is applied, because each item receives
 * it when the item is created.
 */
package com.baidu.haokan.app.view.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.haokan.app.context.DayNightHelper;
import com.baidu.haokan.app.entity.SearchHistoryEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.layoutview.MLinearLayout;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;

public class HistoryQueryView extends MLinearLayout<ArrayList<SearchHistoryEntity>> implements FlowHistoryLayout.ShowExtendListener {
    public FlowHistoryLayout flowLayout;
    public LinearLayout spanableLayout;
    public View mRootLayout;

    public FlowHistoryItem.HistoryClickListener clickListener;
    /**
     * When this is false, onShowExtend hides the expand bar whatever the flow layout reports.
     */
    public boolean needShowExtend = true;

    public HistoryQueryView(Context context) {
        super(context);
    }

    public HistoryQueryView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public void initializeLayout(Context context) {
        super.initializeLayout(context);
        // The background follows day or night mode as it stands when the layout is set up, so a
        // later change of mode does not recolour this view.
        this.setBackgroundColor(getResources().getColor(DayNightHelper.isNight() ? R.color.night_mode_bg : R.color.color_bg1));
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setClickListener(FlowHistoryItem.HistoryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * A click on a history entry, with the entry itself and its 1-based position.
     */
    public interface ClickListener {
        void onClick(SearchHistoryEntity entity, int position);
    }

    /**
     * Adapts a ClickListener to the item callback. A position p in 1..size maps to entry p-1, so
     * p=3 gives the third entry. A position outside that range, or a click while no data is set,
     * is dropped. Passing null clears the listener.
     */
    public void setClickListener(final ClickListener listener) {
        setClickListener(listener == null ? null : new FlowHistoryItem.HistoryClickListener() {
            @Override
            public void onHistoryClick(String query, int index) {
                if (mDataItem != null && index >= 1 && index <= mDataItem.size()) {
                    listener.onClick(mDataItem.get(index - 1), index);
                }
            }
        });
    }

    @Override
    public void onApplyData() {
        // Clearing first stops repeated applies from stacking items. Registering the listener
        // again restores it after an expand click has removed it.
        flowLayout.removeAllViews();
        flowLayout.setOnShowExtendListener(this);
        populateItems();
    }

    @Override
    public void setDataSource(ArrayList<SearchHistoryEntity> dataItem) {
        // flowLayout is set only after the injector has run, so an earlier call skips the reset.
        super.setDataSource(dataItem);
        if (null != flowLayout) {
            flowLayout.reset();
        }
    }

    private void populateItems() {
        if (mDataItem != null) {
            int size = mDataItem.size();
            for (int i = 0; i < size; i++) {
                SearchHistoryEntity dataItem = mDataItem.get(i);
                // Each item takes the listener that is current at this moment, so a later
                // setClickListener call does not reach items already added.
                FlowHistoryItem hotWordView = new FlowHistoryItem(mContext, clickListener);
                hotWordView.setDataSource(dataItem);
                hotWordView.setIndex(i);
                flowLayout.addView(hotWordView);
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_history_query;
    }

    @Override
    public ArrayList<SearchHistoryEntity> getDataSource() {
        return super.getDataSource();
    }

    @Override
    public void setVisibility(int visibility) {
        // Visibility is applied to the injected root layout instead of to this view itself, so the
        // root layout must already be bound.
        mRootLayout.setVisibility(visibility);
    }

    @Override
    public void onShowExtend(boolean showExpend) {
        // When expansion is turned off, the bar stays hidden even if the layout reports overflow.
        if (!needShowExtend) {
            spanableLayout.setVisibility(GONE);
            return;
        }
        if (showExpend) {
            spanableLayout.setVisibility(View.VISIBLE);
            spanableLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Expanding logs the click, hides the bar and lifts the line limit to 100. It
                    // then drops the listener before rebuilding, so the rebuilt items do not
                    // report back and show the bar again.
                    KPILog.sendClickLog("history_open", null, "psearch", null);
                    spanableLayout.setVisibility(GONE);
                    flowLayout.setMaxLine(100);
                    flowLayout.removeAllViews();
                    flowLayout.setOnShowExtendListener(null);
                    refreshItems(HistoryQueryView.this);
                }
            });
        } else {
            spanableLayout.setVisibility(GONE);
        }
    }

    public void setNeedShowExtend(boolean needShowExtend) {
        this.needShowExtend = needShowExtend;
    }

    /**
     * This only adds items to the current layout without clearing it, so the caller must clear the
     * layout first, as the expand click does.
     */
    private static void refreshItems(HistoryQueryView historyQueryView) {
        historyQueryView.populateItems();
    }
}
