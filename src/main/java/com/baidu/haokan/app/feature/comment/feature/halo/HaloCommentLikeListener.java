/*
 * Turns like-button toggles in the comment bar into like or unlike KPI logs. It reads the halo id
 * and vid from the bar at toggle time, so values set after construction are the ones logged.
 */
package com.baidu.haokan.app.feature.comment.feature.halo;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.view.halo.view.HaloLikeView;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public class HaloCommentLikeListener implements HaloLikeView.HaloLikeCallback {
    private final HaloCommentAddView addView;

    public HaloCommentLikeListener(HaloCommentAddView addView) {
        this.addView = addView;
    }

    @Override
    public void onLikeChanged(boolean isCheck) {
        // The halo id travels as the single extra pair keyed "xid"; the vid and the fixed page and
        // zone tags go as direct arguments.
        List<AbstractMap.SimpleEntry<String, String>> list = new ArrayList<>();
        list.add(new AbstractMap.SimpleEntry<>("xid", HaloCommentAddView.getHaloId(addView)));
        if (isCheck) {
            KPILog.sendLikeLog("guangquan_detail",  "",  "",  HaloCommentAddView.getVid(addView),  "comment_zone", list);
        } else {
            KPILog.sendCancelLikeLog("guangquan_detail",  "",  "",  HaloCommentAddView.getVid(addView),  "comment_zone", list);
        }

    }
}
