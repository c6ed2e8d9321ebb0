package com.lorvidor.elvetor.libs.feed;

import android.view.ViewGroup;

import android.view.View;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import java.util.List;

public interface FeedVideoView {
    void onMobileNetwork();

    void mute();

    void unMute();

    ViewGroup getItemView();

    void reset();

    void loadLogo();

    void startDownloading();

    void bindVideoData(VideoData arg0);

    void release();

    void setPauseWhenPrepared(boolean arg0);

    void showNetDialog();

    void onPause(boolean isFull);

    void stop();

    void reportVideoOver();

    void start();

    void unmute();

    void initPlay(EMConstant.VideoPlaySource source, EMConstant.PlayListSource listSource, List<View> bindData);

    void play(EMConstant.VideoPlaySource source, EMConstant.PlayListSource listSource, List<View> bindData);

    void startPlayback(EMConstant.VideoPlaySource source, EMConstant.PlayListSource listSource, boolean play, boolean replay, boolean needPause, List<View> bindData);
}
