/*
 * When the strip's top bar is tapped, posts an EventBus event of type 22001 carrying the style's
 * detail data item, then sends a more_video click log.
 */
package com.baidu.haokan.app.feature.video.collection.horizontal;

import android.view.View;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.external.kpi.KPILog;

import org.greenrobot.eventbus.EventBus;

public class MoreClickListener implements View.OnClickListener {
    public final VideoCollectionHorizontalStyle style;

    public MoreClickListener(VideoCollectionHorizontalStyle style) {
        this.style = style;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new TabParamBuilder().setObj(VideoCollectionHorizontalStyle.getDataItem(style)).setType(22001));
        KPILog.sendClickLog("more_video", "", "detail", "album_card");
    }
}
