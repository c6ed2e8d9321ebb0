/*
 * Player plugin that turns subscribed player, control and video events into ad statistics reports.
 * Each callback calls reportEvent, which skips players without ad extra data and snapshots the
 * event with stage, position and duration. It then lets the shared info filler add fields from a
 * JSON form of the video entity, hands the result to the shared stats sender, and recycles the
 * copy.
 */
package com.baidu.haokan.ad.stats;

import android.text.TextUtils;

import com.baidu.haokan.app.hkvideoplayer.player.VideoPlayer2;
import com.baidu.searchbox.player.event.VideoEvent;
import com.baidu.searchbox.player.plugin.AbsPlugin;
import com.google.gson.Gson;

public class AdEventPlugin extends AbsPlugin implements PluginProvider {
    public AdEventPlugin() {
    }

    @Override
    public void onPlayerEventNotify(VideoEvent event) {
        reportEvent(event);
    }

    @Override
    public void onControlEventNotify(VideoEvent event) {
        reportEvent(event);
    }

    @Override
    public void onVideoEventNotify(VideoEvent event) {
        reportEvent(event);
    }

    @Override
    public int[] getSubscribeEvent() {
        return new int[]{2, 4, 6};
    }

    private void reportEvent(VideoEvent videoEvent) {
        if (!isAdVideo()) {
            return;
        }
        // The data holds its own copy of the event, which is recycled once report returns.
        AdEventData eventData = new AdEventData()
                .setVideoEvent(VideoEvent.copy(videoEvent))
                .setStageType(getStageType())
                .setPosition(getPlayerPosition())
                .setDuration(getDuration())
                .setTaskPosition(getTaskPosition());
        VideoPlayer2 player = (VideoPlayer2) getBindPlayer();
        // If filling throws, this event is not reported.
        try {
            AdInfoFiller.AdInfoFillerHolder.getInstance().fillAdInfo(eventData, new Gson().toJson(player.getVideoEntity()));
        } catch (Exception e) {
            return;
        }
        StatsSender.StatsSenderHolder.getInstance().report(eventData);
        if (eventData != null && eventData.videoEvent != null) {
            // 上报后回收复制出的事件
            eventData.videoEvent.recycle();
        }
    }

    private String getPlayerPosition() {
        return String.valueOf(getBindPlayer().getPosition());
    }

    private String getTaskPosition() {
        return String.valueOf(getBindPlayer().getVideoTask().position);
    }

    private String getDuration() {
        // Uses the task duration when positive, so a task duration of 0 falls back to the player's
        // getDuration().
        return getBindPlayer().getVideoTask().duration > 0
                ? String.valueOf(getBindPlayer().getVideoTask().duration)
                : String.valueOf(getBindPlayer().getDuration());
    }

    private String getStageType() {
        // Stage type 0 maps to "1"; any other stage maps to "0".
        return getBindPlayer().getPlayerStageType() == 0 ? "1" : "0";
    }

    private boolean isAdVideo() {
        // Only a VideoPlayer2 whose entity has a non-empty adExtraParam counts as an ad.
        return (getBindPlayer() instanceof VideoPlayer2)
                && ((VideoPlayer2) getBindPlayer()).getVideoEntity() != null
                && !TextUtils.isEmpty(((VideoPlayer2) getBindPlayer()).getVideoEntity().adExtraParam);
    }

    @Override // com.baidu.haokan.ad.stats.PluginProvider
    public AbsPlugin getPlugin() {
        return this;
    }
}
