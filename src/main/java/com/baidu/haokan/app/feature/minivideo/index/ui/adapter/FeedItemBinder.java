/*
 * Base for the view logic of one feed cell. Subclasses name a layout, wire up views in initView
 * once the root exists, and fill them for each entity in bindData. The adapter sets the stats
 * reporter before each bind.
 */
package com.baidu.haokan.app.feature.minivideo.index.ui.adapter;

import android.content.Context;
import android.view.View;

import com.baidu.haokan.app.feature.minivideo.index.entity.MiniVideoEntity;
import com.baidu.haokan.external.kpi.KpiCallback;

public abstract class FeedItemBinder {
    public Context mContext;
    public View mRoot;

    public KpiCallback statsReporter;

    public void setStatsReporter(KpiCallback statsReporter) {
        this.statsReporter = statsReporter;
    }

    public abstract int getLayoutResId();

    public abstract void initView(Context context, View rootView);

    public abstract void bindData(MiniVideoEntity entity, int position);

    public void onAttached() {

    }
}
