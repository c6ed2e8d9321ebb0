/*
 * Event pairing a video with an audio bean and a share flag. The video and bean are fixed at
 * construction, while the flag can be changed afterwards through setAudioShare.
 */
package com.zalretor.comment.eventbus;

import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.comment.bean.GetAudioListRsp;

public class AudioShareEvent {

    private VideoData videoData;
    private GetAudioListRsp.AudioBean bean;
    /**
     * The false initializer is always replaced by the constructor argument.
     */
    private boolean isAudioShare = false;

    public AudioShareEvent(VideoData videoData, GetAudioListRsp.AudioBean bean, boolean isAudioShare) {
        this.videoData = videoData;
        this.bean = bean;
        this.isAudioShare =isAudioShare;
    }

    public VideoData getVideoData() {
        return videoData;
    }

    public GetAudioListRsp.AudioBean getBean() {
        return bean;
    }

    public boolean isAudioShare() {
        return isAudioShare;
    }

    public void setAudioShare(boolean audioShare) {
        isAudioShare = audioShare;
    }
}
