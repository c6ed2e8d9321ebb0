/*
 * Builds a key–value list for a follow-button click and sends it through KPILog.sendRealClickLog
 * under "follow_click". The three send methods differ in the videotype they report, the fields
 * they include and where entry and tab come from. Each one picks its action from
 * videoEntity.isSubcribe: false reports "cancel_follow" and true reports "follow". The relate
 * field is added only in big-screen mode, and refresh_timestamp_ms only when it is non-empty.
 * getInstance lazily creates one shared instance.
 */
package com.baidu.haokan.newhaokan.view.index.uiutils;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.external.kpi.KPILog;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

/**
 * 关注按钮点击数据上报
 */
public class FollowClickStats {

    public static FollowClickStats instance ;

    /**
     * Double-checked creation: the outer check skips the lock once the instance exists, and the
     * inner check keeps two threads that both passed the outer check from each creating one.
     */
    public static FollowClickStats getInstance() {
        if (instance == null) {
            synchronized (FollowClickStats.class) {
                if (instance == null) {
                    instance = new FollowClickStats();
                }
            }
        }
        return instance;
    }

    /**
     * 普通视频关注
     */
    public void sendFollowClickWithEntry(FeedEntity feedEntity, VideoEntity videoEntity) {
        // Ordinary video: entry comes from feedEntity.mFte.preTab, and the tab passed to the log
        // comes from mFte.tab.
        List<AbstractMap.SimpleEntry<String, String>> valueSet = new ArrayList<>();
        valueSet.add(new AbstractMap.SimpleEntry("videotype", "video"));
        valueSet.add(new AbstractMap.SimpleEntry("loc", "inc_zone"));
        // pop_up is "0" when isShowAttentionGuide is true and "1" otherwise.
        valueSet.add(new AbstractMap.SimpleEntry("pop_up", videoEntity.isShowAttentionGuide ? "0":"1"));
        valueSet.add(new AbstractMap.SimpleEntry("vid", feedEntity.vid));
        valueSet.add(new AbstractMap.SimpleEntry("entry", feedEntity.mFte.preTab));
        valueSet.add(new AbstractMap.SimpleEntry("author_id", videoEntity.appid));
        if(IndexImmersiveMode.isBigScreenEnabled()){
            valueSet.add(new AbstractMap.SimpleEntry("relate", videoEntity.videoStatisticsEntity.relate));
        }

        String action = "follow";
        String name = "关注";
        // For example, isSubcribe false sends action "cancel_follow" with name "取消关注".
        if (!videoEntity.isSubcribe) {
            action = "cancel_follow";
            name = "取消关注";
        }

        valueSet.add(new AbstractMap.SimpleEntry("name", name));
        if (!TextUtils.isEmpty(videoEntity.refreshTimeStampMs)){
            valueSet.add(new AbstractMap.SimpleEntry("refresh_timestamp_ms", videoEntity.refreshTimeStampMs));
        }
        // Unlike the two mv methods, the tab here is read from mFte rather than feedEntity.mTab.
        KPILog.sendRealClickLog("follow_click", action, feedEntity.mFte.tab, feedEntity.tag, valueSet);
    }

    /**
     * mv视频关注
     */
    public void sendFollowClickMv(FeedEntity feedEntity, VideoEntity videoEntity) {
        // MV video: entry comes from videoStatisticsEntity.preTab and is added after name. The log
        // tab is feedEntity.mTab.
        List<AbstractMap.SimpleEntry<String, String>> valueSet = new ArrayList<>();
        valueSet.add(new AbstractMap.SimpleEntry("videotype", "mv"));
        valueSet.add(new AbstractMap.SimpleEntry("loc", "inc_zone"));
        valueSet.add(new AbstractMap.SimpleEntry("pop_up", videoEntity.isShowAttentionGuide ? "0":"1"));
        valueSet.add(new AbstractMap.SimpleEntry("vid", feedEntity.vid));
        valueSet.add(new AbstractMap.SimpleEntry("author_id", videoEntity.appid));
        if(IndexImmersiveMode.isBigScreenEnabled()){
            valueSet.add(new AbstractMap.SimpleEntry("relate", videoEntity.videoStatisticsEntity.relate));
        }


        String action = "follow";
        String name = "关注";
        if (!videoEntity.isSubcribe) {
            action = "cancel_follow";
            name = "取消关注";
        }

        valueSet.add(new AbstractMap.SimpleEntry("name", name));
        valueSet.add(new AbstractMap.SimpleEntry("entry", videoEntity.videoStatisticsEntity.preTab));

        if (!TextUtils.isEmpty(videoEntity.refreshTimeStampMs)){
            valueSet.add(new AbstractMap.SimpleEntry("refresh_timestamp_ms", videoEntity.refreshTimeStampMs));
        }

        KPILog.sendRealClickLog("follow_click", action, feedEntity.mTab, feedEntity.tag, valueSet);
    }

    /**
     * mv_model视频关注
     */
    public void sendFollowClickMvModel(FeedEntity feedEntity, VideoEntity videoEntity) {
        // mv_model sends neither author_id nor entry, and otherwise matches the mv method.
        List<AbstractMap.SimpleEntry<String, String>> valueSet = new ArrayList<AbstractMap.SimpleEntry<String, String>>();
        valueSet.add(new AbstractMap.SimpleEntry("videotype", "mv_model"));
        valueSet.add(new AbstractMap.SimpleEntry("loc", "inc_zone"));
        valueSet.add(new AbstractMap.SimpleEntry("pop_up", videoEntity.isShowAttentionGuide ? "0":"1"));
        valueSet.add(new AbstractMap.SimpleEntry("vid", feedEntity.vid));
        if(IndexImmersiveMode.isBigScreenEnabled()){
            valueSet.add(new AbstractMap.SimpleEntry("relate", videoEntity.videoStatisticsEntity.relate));
        }


        String action = "follow";
        String name = "关注";
        if (!videoEntity.isSubcribe) {
            action = "cancel_follow";
            name = "取消关注";
        }

        valueSet.add(new AbstractMap.SimpleEntry("name", name));
        if (!TextUtils.isEmpty(videoEntity.refreshTimeStampMs)){
            valueSet.add(new AbstractMap.SimpleEntry("refresh_timestamp_ms", videoEntity.refreshTimeStampMs));
        }
        // Uses feedEntity.mTab as the tab, as the mv method does.
        KPILog.sendRealClickLog("follow_click", action, feedEntity.mTab, feedEntity.tag, valueSet);
    }

}
