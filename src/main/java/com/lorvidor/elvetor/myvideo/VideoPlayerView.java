package com.lorvidor.elvetor.myvideo;

import androidx.fragment.app.FragmentManager;

import android.content.Intent;
import android.view.View;
import androidx.fragment.app.Fragment;
import com.lorvidor.elvetor.MyVideoActivity;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import java.util.List;

public class VideoPlayerView {
    private Fragment currentFragment;
    private Intent squareIntent;
    private VideoData currentVideo;
    private View contentView;

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public void setSquareIntent(Intent squareIntent) {
        this.squareIntent = squareIntent;
    }

    public void setVideos(FragmentManager arg0, List<VideoData> arg1, boolean arg2) {
        // GEN
    }

    public void setCurrentItem(int arg0, boolean arg1) {
        // GEN
    }

    public void dispatchLifecycleEvent(Event arg0, String arg1) {
        // GEN
    }

    public void release() {
        // GEN
    }

    public VideoPlayerView(boolean arg0, MyVideoActivity arg1) {
        // GEN
    }

    public Object setOnTouchListener(OnTouchListener arg0) {
        return null; // GEN
    }

    public VideoData getCurrentVideo() {
        return currentVideo;
    }

    public View getContentView() {
        return contentView;
    }
}
