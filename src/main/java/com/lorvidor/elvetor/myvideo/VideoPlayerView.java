package com.lorvidor.elvetor.myvideo;

import androidx.fragment.app.FragmentManager;

import android.content.Intent;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle.Event;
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
    }

    public void setCurrentItem(int arg0, boolean arg1) {
    }

    public void dispatchLifecycleEvent(Event arg0, String arg1) {
    }

    public void release() {
    }

    public VideoPlayerView(boolean arg0, MyVideoActivity arg1) {
    }

    public Object setOnTouchListener(OnTouchListener arg0) {
        return null;
    }

    public VideoData getCurrentVideo() {
        return currentVideo;
    }

    public View getContentView() {
        return contentView;
    }
}
