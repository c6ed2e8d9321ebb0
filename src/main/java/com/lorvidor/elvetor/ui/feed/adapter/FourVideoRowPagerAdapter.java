/*
 * Pages the videos of one feed row from its own list, which grows through updateVideos. Added
 * videos are mirrored into the FeedDataStore row unless the row has a topic. Ads become ad
 * fragments registered with AdRowTracker, and other videos become VideoFragments that also receive
 * the row's first vid. Helpers search the list for collection ends and covers, and look up created
 * fragments by position.
 */
package com.lorvidor.elvetor.ui.feed.adapter;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lorvidor.elvetor.adstrategy.util.AdStrategyChecker;
import com.lorvidor.elvetor.ui.core.FragmentStatePagerAdapter;
import com.lorvidor.elvetor.ui.feed.AdRowTracker;
import com.lorvidor.elvetor.ui.feed.FeedDataStore;
import com.lorvidor.elvetor.ui.feed.FourAdVideoRowItemFragment;
import com.lorvidor.elvetor.ui.feed.FourFeedColumnViewHolder;
import com.lorvidor.elvetor.ui.feed.VideoFragment;
import com.lorvidor.elvetor.ui.feed.util.VcUtils;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import java.util.ArrayList;
import java.util.List;

public class FourVideoRowPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The pager's own list; getVideos hands out this same list, not a copy.
     */
    private List<VideoData> videos = new ArrayList<>();
    private int rowId;
    private FourFeedColumnViewHolder columnHolder;

    public FourVideoRowPagerAdapter(FragmentManager fragmentManager, FourFeedColumnViewHolder columnHolder) {
        super(fragmentManager);
        this.columnHolder = columnHolder;
    }

    public void updateVideos(int rowId, int position, List<VideoData> newVideos, boolean hasTopic) {
        this.rowId = rowId;
        List<VideoData> addVideos = new ArrayList<>();

        if (newVideos != null && !newVideos.isEmpty()) {
            // 首个不是话题视频，或首个是话题视频且当前只有一个视频时，逐个去重加入
            VideoData first = newVideos.get(0);
            // && binds tighter than ||, so this reads as: (first is a topic and exactly one video
            // is held) or first is not a topic.
            if (VcUtils.isTopic(first) && videos.size() == 1 || !VcUtils.isTopic(first)) {
                for (VideoData newVideo : newVideos) {
                    // 去重，广告不去重
                    if (AdStrategyChecker.isAd(newVideo) || newVideo.getVid() == 0 || !videos.contains(newVideo)) {
                        videos.add(newVideo);
                        addVideos.add(newVideo);
                    }
                }
                notifyVideosChanged(rowId, hasTopic, addVideos);
            } else {
                // 不去重，全部加入
                videos.addAll(newVideos);
                notifyVideosChanged(rowId, hasTopic, newVideos);
            }
        }


    }

    public void notifyVideosChanged(int rowId, boolean hasTopic, List<VideoData> addVideos) {
        notifyDataSetChanged();
        // With a topic the store is left untouched, and only the pager is refreshed.
        if (!hasTopic) {
            FeedDataStore.getInstance().insertRow(rowId, addVideos, true, false);
        }
    }


    @Override
    public int getCount() {
        return videos.size();
    }

    public VideoData getVideo(int index) {
        return index >= 0 && index < videos.size() ? videos.get(index) : null;
    }

    public VideoData getLastVideo() {
        return videos.size() > 0 ? videos.get(videos.size() - 1) : null;
    }

    public List<VideoData> getVideos() {
        return videos;
    }

    /**
     * The page that ends the video collection the page {@code from} belongs to (its answer page),
     * searching from {@code from} on; -1 when no later page ends a collection.
     */
    public int getAnswerPosition(int from) {
        // A negative start is searched from page 0.
        for (int i = Math.max(0, from); i < videos.size(); i++) {
            if (VcUtils.isVcEnd(videos.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Walks forward from startIndex while vc_id matches the one at startIndex, and returns the
     * last cover in that run. For example, ids a,a,b with covers at 0 and 1 and a start of 0 give
     * 1. Returns 0 when no cover is found or startIndex is past the end.
     */
    public int findCoverIndex(int startIndex) {
        int coverIndex = 0;
        if (videos != null && videos.size() > 0 && startIndex < videos.size()) {
            String vcId = videos.get(startIndex).getVc_id();

            // 查找当前vc中最后一个封面
            while (startIndex < videos.size() && TextUtils.equals(vcId, videos.get(startIndex).getVc_id())) {
                if (VcUtils.isCover(videos.get(startIndex))) {
                    coverIndex = startIndex;
                }
                startIndex++;
            }
        }
        return coverIndex;
    }


    @Override
    public Fragment getItem(int position) {
        VideoData videoData = videos.get(position);
        // Ads are registered with their row and page before the ad fragment is created.
        if (AdStrategyChecker.isAd(videoData)) {
            AdRowTracker.getInstance().track(rowId, position, videoData);
            return FourAdVideoRowItemFragment.newInstance(rowId, position);
        }
        return VideoFragment.newInstance(videoData, getFirstVid());
    }

    // 处理话题等首个视频
    private long getFirstVid() {
        // Returns 0 when the row is empty or opens with a topic video.
        return videos.size() > 0 && !VcUtils.isTopic(videos.get(0)) ? videos.get(0).getVid() : 0;
    }

    /**
     * Unchecked cast to the caller's type. Returns null for an empty fragment list or for a
     * position at or past its end.
     */
    public <T> T getFragment(int pos) {
        List fragments = getFragments();
        if (fragments != null && !fragments.isEmpty() && pos < fragments.size()) {
            return (T) getFragments().get(pos);
        }
        return null;
    }

}
