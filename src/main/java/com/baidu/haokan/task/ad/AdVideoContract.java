/*
 * Declares the contract between a rewarded-video ad player and its listener. The player side
 * controls playback and mute, reports video size and paused state, is torn down with onDestroy,
 * and requests ad materials. The listener side gets the player callbacks plus task-done,
 * play-complete and progress notifications.
 */
package com.baidu.haokan.task.ad;

import com.baidu.adsdk.sdkpackage.AdSdkApi;
import com.baidu.adsdk.sdkpackage.entity.GetAdMaterialsResp;
import com.baidu.haokan.app.hkvideoplayer.BaseContract.VideoPlayerCallback;

public interface AdVideoContract {

    /**
     * 激励视频
     */
    interface AdPlayer {

        void setMute(boolean mute);

        void startPlay();

        void pausePlay();

        int getVideoWidth();

        int getVideoHeight();

        boolean isPaused();

        boolean isMute();

        void onDestroy();

        /**
         * Materials come back through the ad SDK callback rather than as a return value.
         */
        void requestAdMaterials(String type, String pd, AdSdkApi.ResultCallback<GetAdMaterialsResp> callback);

    }

    /**
     * 广告播放回调
     */
    interface AdPlayerListener extends VideoPlayerCallback<AdPlayer> {

        void showDoneTask(String msg);

        void showPlayComplete();

        void onProgressChange(long currentPosition, long duration);

    }

}
