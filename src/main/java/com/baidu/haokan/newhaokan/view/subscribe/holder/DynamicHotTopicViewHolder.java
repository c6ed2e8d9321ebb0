/*
 * Binds one hot-topic card in the horizontal list: its title text and a cover image with rounded
 * corners. A click sends a log with the card's 1-based position and then opens entity.cmd through
 * SchemeBuilder. A display log carrying name, url and pos is sent once per entity, guarded by the
 * entity's isHot flag, and the skin text color is applied last.
 */
package com.baidu.haokan.newhaokan.view.subscribe.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.rm.utils.DisplayUtils;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.basic.bean.RecommendCardEntity;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DynamicHotTopicViewHolder extends RecyclerView.ViewHolder {

    public Context mContext;
    public ImageView coverView;
    public TextView descView;

    public DynamicHotTopicViewHolder(Context mContext, View itemView) {
        super(itemView);
        this.mContext = mContext;
        coverView = itemView.findViewById(R.id.cover_iv);
        descView = itemView.findViewById(R.id.tv_desc);
    }

    public void bind(final RecommendCardEntity entity, final int position) {

        // A null entity returns early, so the views keep showing whatever the previous bind set.
        if (entity == null)
            return;

        descView.setText(entity.title);
        // The corner radius is 5dp converted to pixels for the cover view's context, for example
        // about 10px at density 2.
        ImageLoaderUtil.displayRoundImage(coverView.getContext(),
                entity.image, coverView, DisplayUtils.dip2px(coverView.getContext(), 5));

        // Each bind replaces the listener, which captures that bind's entity and position.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                List<AbstractMap.SimpleEntry<String, String>> logExt = new ArrayList<>();
                // The url entry is added even when cmd is empty, in which case only the log is
                // sent and nothing is opened.
                logExt.add(new AbstractMap.SimpleEntry("url", entity.cmd));
                KPILog.sendClickLog("hot_topic", entity.title,
                        "dynamic", "popular",
                        "", "", String.valueOf(position + 1), logExt);

                // A null or empty cmd skips navigation; otherwise SchemeBuilder handles the
                // command with the clicked view's context.
                if (!TextUtils.isEmpty(entity.cmd)) {
                    SchemeBuilder builder = new SchemeBuilder(entity.cmd);
                    builder.handle(v.getContext());
                }
            }
        });

        // isHot is set after the first display log, so later binds of the same entity skip it.
        if (!entity.isHot) {
            List<AbstractMap.SimpleEntry<String, String>> logExt = new ArrayList<>();
            logExt.add(new AbstractMap.SimpleEntry("name", entity.title));
            logExt.add(new AbstractMap.SimpleEntry("url", entity.cmd));
            logExt.add(new AbstractMap.SimpleEntry("pos", String.valueOf(position + 1)));
            KPILog.sendCommonPackLog("display", "hot_topic",
                    "dynamic", "popular", logExt);
            entity.isHot = true;
        }

        applySkin();
    }

    private void applySkin() {
        // The text color is reset on each bind so that recycled views pick up the current skin.
        SkinViewUtils.setTextColor2(mContext, descView, R.color.color_tx2);
    }

}
