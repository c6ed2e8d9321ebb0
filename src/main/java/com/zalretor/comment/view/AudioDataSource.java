package com.zalretor.comment.view;

import android.text.TextUtils;

import com.zalretor.comment.bean.GetAudioListRsp;

import java.io.File;

/**
 * Where a voice comment of a video is played from: its local file when there is one, else its
 * address on the server (the mp3 one first).
 */
public class AudioDataSource {

    private final GetAudioListRsp.AudioBean bean;
    private final long vid;

    public AudioDataSource(GetAudioListRsp.AudioBean bean, long vid) {
        this.bean = bean;
        this.vid = vid;
    }

    public GetAudioListRsp.AudioBean getBean() {
        return bean;
    }

    public long getVid() {
        return vid;
    }

    public String getUrl() {
        if (bean == null) {
            return null;
        }
        if (!TextUtils.isEmpty(bean.getLocalPath()) && new File(bean.getLocalPath()).exists()) {
            return bean.getLocalPath();
        }
        return TextUtils.isEmpty(bean.getMp3_url()) ? bean.getAudio_url() : bean.getMp3_url();
    }
}
