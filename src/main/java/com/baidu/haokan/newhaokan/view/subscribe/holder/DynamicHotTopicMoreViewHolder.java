/*
 * Holds the trailing "more topics" item of the hot-topic list. bindPosition sets a click handler
 * that sends a click log and posts the same EventBus tab request (type 18010) as the list card's
 * "see all". It also sends a display log with loc=hot_topic.
 */
package com.baidu.haokan.newhaokan.view.subscribe.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.external.kpi.KPILog;

import org.greenrobot.eventbus.EventBus;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DynamicHotTopicMoreViewHolder extends RecyclerView.ViewHolder {
    public Context mContext;
    public boolean moreLogShown = false;

    public DynamicHotTopicMoreViewHolder(Context mContext, View itemView) {
        super(itemView);
        this.mContext = mContext;
    }

    /**
     * The click listener is replaced on every bind, so only the latest one is active.
     */
    public void bindPosition(int position) {

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                KPILog.sendClickLog("more_wonderful_topic", "",
                        "dynamic", "popular",
                        "hot_topic", "", "", null);

                EventBus.getDefault().post(new TabParamBuilder().setType(18010));
            }
        });

        // moreLogShown is stored on the holder, not on any data. The display log is therefore sent
        // once per holder instance, and a newly created holder for the same item logs again.
        if (!moreLogShown) {
            List<AbstractMap.SimpleEntry<String, String>> logExt = new ArrayList<>();
            logExt.add(new AbstractMap.SimpleEntry("loc", "hot_topic"));
            KPILog.sendCommonPackLog("display",
                    "more_wonderful_topic",
                    "dynamic", "popular", logExt);
            moreLogShown = true;
        }

        applySkin();
    }

    private void applySkin() {

    }

}
