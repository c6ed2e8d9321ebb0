/*
 * Loads detail data for a video entity and copies share info, app id, author and the three size
 * fields from the result onto that same entity. Player events drive it: a full-mode change records
 * the full-screen flag sent with each request, and a buffering change starts a load for the
 * player's current entity. onLoaded casts the loader result to VideoDetailModel and passes it to
 * onDetailLoaded, while onFailed does nothing.
 */
package com.baidu.haokan.app.hkvideoplayer.praise;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.commend.VideoDetailLoader;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailModel;
import com.baidu.haokan.app.hkvideoplayer.layer.HkBaseLayer;
import com.baidu.haokan.app.hkvideoplayer.listener2.VideoEventListener;
import com.baidu.haokan.app.hkvideoplayer.listener.impl.VideoEventRouter;
import com.baidu.searchbox.player.event.VideoEvent;

public class VideoDetailHandler implements VideoDetailLoader.VideoDetailLoadListener, VideoEventListener {
    private VideoEntity mVideoEntity;
    private boolean fullScreen;

    @Override
    public void onLoaded(Object model) {
        onDetailLoaded((VideoDetailModel) model);
    }

    public void loadVideoDetail(VideoEntity videoEntity) {
        // The entity is stored before the null check, so a null entity also clears the target of
        // later results.
        this.mVideoEntity = videoEntity;
        if (mVideoEntity == null) {
            return;
        }
        // url is preferred and locId is the fallback; if both are empty, null key type and null
        // url are passed on.
        VideoDetailLoader.VideoKeyType keyType = null;
        String url = null;
        if (!TextUtils.isEmpty(mVideoEntity.url)) {
            keyType = VideoDetailLoader.VideoKeyType.URL_KEY;
            url = mVideoEntity.url;
        } else if (!TextUtils.isEmpty(mVideoEntity.locId)) {
            keyType = VideoDetailLoader.VideoKeyType.LOC_URL;
            url = mVideoEntity.locId;
        }
        // This handler is passed as the listener, and the full-screen flag is the value at request
        // time.
        VideoDetailLoader.loadDetail(keyType, url, "detail", mVideoEntity.contentTag, mVideoEntity.vid, mVideoEntity.getSource(), null, this, isFullScreen(), false);
    }

    @Override
    public void onFailed(String errorMsg) {

    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void onDetailLoaded(VideoDetailModel detail) {
        // A null model goes to onFailed, which ignores it, and the entity keeps its old values.
        if (detail == null) {
            onFailed(null);
        } else {
            if (mVideoEntity != null) {
                if (detail.detailEntity != null && detail.detailEntity.shareInfo != null) {
                    mVideoEntity.shareInfo = detail.detailEntity.shareInfo;
                }
                if (detail.detailEntity != null && detail.detailEntity.videoInfo != null) {
                    VideoEntity agentEntity = detail.detailEntity.videoInfo;
                    // appid and author are copied together only when the loaded appid is
                    // non-empty, but the three sizes are copied whenever videoInfo exists.
                    if (!TextUtils.isEmpty(agentEntity.appid)) {
                        mVideoEntity.appid = agentEntity.appid;
                        mVideoEntity.author = agentEntity.author;
                    }
                    mVideoEntity.sdSize = agentEntity.sdSize;
                    mVideoEntity.hdSize = agentEntity.hdSize;
                    mVideoEntity.scSize = agentEntity.scSize;
                }
            }
        }
    }

    private boolean isFullScreen() {
        return fullScreen;
    }

    @Override
    public void onVideoEvent(HkBaseLayer layer, VideoEvent event) {
        // The overrides run the base handling first, then update the full-screen flag or reload
        // detail.
        new VideoEventRouter(layer, event) {
            @Override
            public void onFullModeChanged(boolean isFullMode) {
                super.onFullModeChanged(isFullMode);
                setFullScreen(isFullMode);
            }
            @Override
            public void onBufferingChanged(boolean isBuffering) {
                super.onBufferingChanged(isBuffering);
                // isBuffering is not checked, so both the start and the end of buffering trigger a
                // load.
                loadVideoDetail(getPlayer().getHkPlayer().getVideoEntity());
            }
        };

    }
}
