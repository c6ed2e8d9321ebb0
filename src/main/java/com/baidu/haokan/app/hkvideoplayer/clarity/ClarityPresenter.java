/*
 * Switches the playing video to another clarity and picks the source URL for a given clarity.
 * setClarity resolves the URL, stops the kernel, records stage info, lets the PCDN handler rewrite
 * the URL, stores position and URL in the video task, points the kernel at the new URL and sends a
 * change-clarity event. resolveVideoUrl also overwrites the clarity field with the clarity that
 * the source map reports, so getClarity returns the clarity of the last resolved source.
 */
package com.baidu.haokan.app.hkvideoplayer.clarity;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.player.VideoPlayer2;
import com.baidu.haokan.app.hkvideoplayer.utils.ClarityUtils;
import com.baidu.searchbox.player.event.LayerEvent;
import com.baidu.searchbox.player.event.VideoEvent;
import com.baidu.searchbox.player.layer.BaseKernelLayer;
import com.baidu.searchbox.player.model.VideoTask;

import java.util.Map;

/**
 * 分辨率逻辑处理
 */
public class ClarityPresenter implements ClarityProvider {

    /**
     * Starts as the stored selected clarity, then holds whatever clarity resolveVideoUrl last
     * found in a source map.
     */
    public int clarity;
    public VideoPlayer2 layer;

    public ClarityPresenter(VideoPlayer2 layer) {
        clarity = ClarityUtils.getSelectedClarity();
        this.layer = layer;
    }

    @Override
    public int getClarity() {
        return clarity;
    }

    @Override
    public void setClarity(int clarity) {
        if (layer == null) {
            return;
        }
        // This local shadows the field: layer here is the kernel layer, while this.layer is still
        // the player.
        BaseKernelLayer layer = this.layer.getPlayerKernelLayer();
        if (layer != null) {
            final VideoTask videoTask = this.layer.getVideoTask();
            final VideoEntity videoEntity = this.layer.getVideoEntity();
            String videoUrl = resolveVideoUrl(videoEntity, clarity);

            // Position is read before the kernel is stopped, then reused as videoTask.position and
            // as event extra 19.
            int position = layer.getPosition();
            layer.stopPlayback();

            this.layer.setStageInfo(String.valueOf(this.layer.getPlayerStageType()), videoTask.webUrl, videoTask.title);

            if (this.layer.getPcdnHandler() != null){
                videoUrl = this.layer.getPcdnHandler().resolve(videoEntity, videoUrl);
            }

            videoTask.position = position;
            videoTask.videoUrl = videoUrl;

            layer.changePlayUrl(videoUrl);

            // extra 7 为播放地址，19 为播放位置
            final VideoEvent event = LayerEvent.obtainEvent("layer_event_change_clarity");
            event.putExtra(7, videoUrl);
            event.putExtra(19, position);
            this.layer.sendEvent(event);

            // Stores the requested clarity parameter, not the value resolveVideoUrl wrote into the
            // field.
            ClarityUtils.setSelectedClarity(clarity);
        }
    }

    @Override
    public String getVideoUrl(VideoEntity videoEntity) {
        return resolveVideoUrl(videoEntity, ClarityUtils.getSelectedClarity());
    }

    public String resolveVideoUrl(VideoEntity videoEntity, int clarity) {
        Map<String, Object> videoSourceMap = ClarityUtils.getVideoSourceMap(videoEntity, clarity);
        String videoUrl = null;
        // With no source map the result is null and the clarity field keeps its old value.
        if (videoSourceMap != null) {
            Object tempClarity = videoSourceMap.get("clarity");
            this.clarity = (Integer) tempClarity;
            Object tempVideoSrc = videoSourceMap.get("videoSrc");
            videoUrl = String.valueOf(tempVideoSrc);
        }
        return videoUrl;
    }

}
