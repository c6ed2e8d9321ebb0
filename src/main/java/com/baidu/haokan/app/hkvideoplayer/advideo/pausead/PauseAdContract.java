/*
 * Defines the pause ad view, which shows, hides and binds ads and forwards report calls, and the
 * DurationProvider it takes as its presenter to read a current duration.
 */
package com.baidu.haokan.app.hkvideoplayer.advideo.pausead;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.haokan.app.hkvideoplayer.BaseContract;

public interface PauseAdContract {
    interface PauseAdView extends BaseContract.VideoPlayerCallback<DurationProvider>{
        boolean isShowing();

        void show();

        void showAd(AdBaseModel adInfoModel, String source);

        void hide();

        void setFrameSource(String source);

        void updateAd(AdBaseModel adInfoModel, String source);
    }

    interface DurationProvider{
        long getCurrentDuration();
    }
}
