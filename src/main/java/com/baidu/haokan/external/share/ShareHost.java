/*
 * Contract a host screen implements so the share module can read its UI type, parent view, current
 * video and fullscreen state, attach a share dialog and register player listeners.
 */
package com.baidu.haokan.external.share;

import android.view.View;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.listener.FullScreenListener;

/**
 * Share module host protocol
 */

public interface ShareHost {

    /**
     * 用于标识业务UI
     */
    int getUiType();

    void setFullShareWindow(ShareDialog dialog);

    void addPlayerListener(FullScreenListener listener);

    void removePlayerListener(FullScreenListener listener);

    View getShareParentView();

    VideoEntity getCurrentVideoEntity();

    boolean isFullscreen();
}
