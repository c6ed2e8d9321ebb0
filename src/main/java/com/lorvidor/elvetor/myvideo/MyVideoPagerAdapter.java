/*
 * Feeds a pager with one VideoFragment per VideoData in an append-only list. getCount follows the
 * list size. getVideo checks bounds and returns null outside them, while getItem indexes the list
 * directly. getFragment reads the base adapter's fragment list and casts the entry to whatever
 * type the caller asks for.
 */
package com.lorvidor.elvetor.myvideo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lorvidor.elvetor.ui.core.FragmentStatePagerAdapter;
import com.lorvidor.elvetor.ui.feed.VideoFragment;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import java.util.ArrayList;
import java.util.List;

public class MyVideoPagerAdapter extends FragmentStatePagerAdapter {

    private List<VideoData> videos = new ArrayList<>();

    public MyVideoPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Appends to the end and never removes; nothing here sends a change notification to the pager.
     */
    public void addVideos(List<VideoData> videos) {
        this.videos.addAll(videos);
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    public VideoData getVideo(int position) {
        if (position < 0 || position >= videos.size()) {
            return null;
        }
        return videos.get(position);
    }

    @Override
    public Fragment getItem(int i) {
        return VideoFragment.newInstance(videos.get(i), 0L);
    }

    /**
     * Returns null when the fragment list is null or empty, or when position is at or past its
     * size. The cast to T is unchecked, so a wrong T fails with ClassCastException where the
     * caller uses the result.
     */
    public <T> T getFragment(int position) {
        if (getFragments() == null || getFragments().isEmpty() || position >= getFragments().size()) {
            return null;
        }
        return (T) getFragments().get(position);
    }
}
