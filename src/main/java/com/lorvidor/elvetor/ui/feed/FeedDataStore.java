package com.lorvidor.elvetor.ui.feed;

import com.zalretor.android.lib.core.base.param.AuthorLiveData.Info;

import com.zalretor.android.lib.core.base.param.AuthorLiveData;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import java.util.List;

public class FeedDataStore {
    private static FeedDataStore sInstance;
    private int count;
    private VideoData currentVideo;
    private int rowCount;
    private int pageCount;
    private boolean noMoreData;

    public static synchronized FeedDataStore getInstance() {
        if (sInstance == null) {
            sInstance = new FeedDataStore();
        }
        return sInstance;
    }

    public int getCount() {
        return count;
    }

    public List<VideoData> getVideoList(int arg0) {
        return null; // GEN
    }

    public AuthorLiveData.Info getLiveInfo(long arg0) {
        return null; // GEN
    }

    public VideoData getCurrentVideo() {
        return currentVideo;
    }

    public void reset() {
        // GEN
    }

    public int getRowCount() {
        return rowCount;
    }

    public VideoData getVideo(int arg0, int arg1) {
        return null; // GEN
    }

    public VideoData getVideo(int arg0) {
        return null; // GEN
    }

    public Object getItem(int arg0, int arg1) {
        return null; // GEN
    }

    public List<VideoData> getVideos(int arg0) {
        return null; // GEN
    }

    public void addAll(List<VideoData> arg0) {
        // GEN
    }

    public void insertAt(int arg0, List<VideoData> arg1) {
        // GEN
    }

    public void moveItem(int arg0, int arg1) {
        // GEN
    }

    public void clear() {
        // GEN
    }

    public int size() {
        return 0; // GEN
    }

    public int getRowSize(int arg0) {
        return 0; // GEN
    }

    public void insertRow(int arg0, List<VideoData> arg1, boolean arg2, boolean arg3) {
        // GEN
    }

    public int getPageCount() {
        return pageCount;
    }

    public boolean isNoMoreData() {
        return noMoreData;
    }

    public List<VideoData> getPageVideos(int arg0) {
        return null; // GEN
    }

    public void release() {
        // GEN
    }

    public void updateLiveInfo(List<Info> arg0) {
        // GEN
    }
}
