package com.baidu.haokan.app.feature.topic;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.haokan.app.feature.index.calibrate.PositionCalibrator;
import com.baidu.haokan.app.feature.index.entity.IndexPageState;
import com.baidu.haokan.app.hkvideoplayer.VideoEntityCallback;
import com.baidu.haokan.app.hkvideoplayer.player.relate.RelateVideoPlayer;

/**
 * A topic list row as TopicListAdapter binds it: the topic row (TopicItemHolder2) under the names
 * that adapter and NewTopicListFragment call. mHideTitle hides the row's title (the topic header
 * shows a subtitle instead); mShowInfo shows the play count and time.
 */
public class TopicItemHolder extends TopicItemHolder2 {
    public RelateVideoPlayer mPlayerConfig;
    public boolean mHideTitle;
    public boolean mShowInfo;
    public TopicEntity topicEntity;

    public TopicItemHolder(RelateVideoPlayer playerConfig) {
        mPlayerConfig = playerConfig;
    }

    public View inflateItemView(Activity activity, LayoutInflater inflater) {
        View root = super.inflateItemView(activity, inflater);
        if (mHideTitle && mTitle != null) {
            mTitle.setVisibility(View.GONE);
        }
        return root;
    }

    public void bindItem(TopicEntity entity, int position) {
        topicEntity = entity;
        super.bindItem(entity, position);
        if (playCountAndTimeView != null) {
            playCountAndTimeView.setVisibility(mShowInfo ? View.VISIBLE : View.GONE);
        }
    }

    public void setActionListener(PositionCalibrator.CalibrateListener listener) {
        setListener(listener);
    }

    public void setVideoCallback(VideoEntityCallback callback) {
        setVideoStartListener(callback);
    }

    public void setPlayInSmallWindow(boolean inSmallWindow) {
        setSmallWindowMode(inSmallWindow);
    }

    public void startPlay(IndexPageState state) {
        playVideo(state);
    }

    /** The row's place in the window (x, y). */
    public int[] getRootLocation() {
        int[] location = new int[2];
        if (mRoot != null) {
            mRoot.getLocationInWindow(location);
        }
        return location;
    }
}
