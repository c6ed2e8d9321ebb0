/*
 * Holds the state of one video detail page: the current vid and URLs, paging values, the
 * recommended video list, comments with their config, three ad slots and the parsed detailEntity.
 * The query methods decide what plays next. getFirstPlayableVideo tries the TV series first, then
 * past shows, then a horizontal feed ad, then the first recommended video. The series and
 * past-show lookups find the current vid in their list and return the entry after it.
 */
package com.baidu.haokan.app.feature.video.detail;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdFeedVideoModel;
import com.baidu.fc.sdk.business.EmptyAdModel;
import com.baidu.haokan.app.feature.detail.CommentConf;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.video.AdVideoEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.launch.VideoDetailLauncher;
import com.baidu.haokan.app.feature.video.longdetail.TvSeriesVideoEntity;
import com.baidu.haokan.widget.shorttolong.ShortToLongEntity;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailModel {

    /**
     * Kept at -1 by setPn for any value below 2.
     */
    public int mPn = -1;
    public int pageCursor = -1;

    public String vid = "";
    public String url;
    public String referrer;
    public String entry;
    public String shareUrl;
    public int commentCount;

    /**
     * Both start true until a load reports otherwise.
     */
    public boolean hasMoreComments = true;
    public boolean hasMore = true;

    public List<VideoEntity> cachedVideos = new ArrayList<VideoEntity>();
    public List<VideoEntity> videoList = new ArrayList<VideoEntity>();
    public ArrayList<DetailComment> comments = new ArrayList<DetailComment>();

    public CommentConf commentConf;

    public AdBaseModel adModel;
    public AdBaseModel midAd;
    public AdBaseModel preAd;

    public boolean isPageLoading;
    /**
     * Starts non-null, but the field is public, so the has* checks still guard against null.
     */
    public VideoDetailEntity detailEntity = new VideoDetailEntity();
    public ShortToLongEntity shortToLong = null;
    public boolean autoPlayPending;
    /** Whether replies count in the comment total when the list changes (CommentListUpdater's isSub). */
    public boolean commentExtra;
    public boolean hasPendingKey;
    public String pendingKey = "";

    public VideoDetailModel() {
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getCommentCount() {
        return this.commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    // Values below 2 reset the page number to -1.
    public void setPn(int pn) {
        // Example: setPn(1) and setPn(0) give -1, and setPn(3) gives 3.
        if (pn < 2) {
            mPn = -1;
        } else {
            mPn = pn;
        }
    }

    public int getPn() {
        return mPn;
    }

    public boolean hasVideoList() {
        // Null-safe; false for a null or empty list.
        return (videoList != null) && videoList.size() > 0;
    }

    public boolean hasNextTvEpisode() {
        return getNextTvEpisode() != null;
    }

    public boolean hasNextPastShow() {
        return getNextPastShow() != null;
    }

    private VideoEntity getNextTvEpisode() {
        if (!hasTvSeries()) {
            return null;
        }

        List<TvSeriesVideoEntity> tvEpisodes = detailEntity.videoInfo.tvSeries;
        int currentPosition = VideoDetailLauncher.findTvSeriesPosition(vid, tvEpisodes);
        // An unknown vid is treated as index 0. For a three-episode list this returns the episode
        // at index 1, not the first. If vid is at index 2, the position becomes 3, which is not
        // below the size, so the result is null.
        if (currentPosition == -1) {
            currentPosition = 0;
        }
        currentPosition++;
        if (tvEpisodes.size() > currentPosition) {
            TvSeriesVideoEntity nextVideoEntity = tvEpisodes.get(currentPosition);
            return VideoDetailLauncher.toVideoEntity(nextVideoEntity);
        }

        return null;
    }

    private VideoEntity getNextPastShow() {
        if (!hasPastShow()) {
            return null;
        }

        List<VideoEntity> pastShows = detailEntity.videoInfo.pastShow;
        int currentPosition = VideoDetailLauncher.findVideoPosition(vid, pastShows);
        // Same rule as for episodes: a vid that is not found counts as index 0, and a vid at the
        // last index gives null.
        if (currentPosition == -1) {
            currentPosition = 0;
        }

        currentPosition++;
        if (pastShows.size() > currentPosition) {
            return pastShows.get(currentPosition);
        }

        return null;
    }


    public boolean hasTvSeries() {
        if (detailEntity == null) {
            return false;
        }

        return detailEntity.hasTvSeries();
    }

    public boolean hasPastShow() {
        if (detailEntity == null) {
            return false;
        }

        return detailEntity.hasPastShow();
    }

    public boolean hasTopicEnter() {
        if (detailEntity == null) {
            return false;
        }

        return detailEntity.hasTopicEnter();
    }

    public boolean hasVideoCollection() {
        // Each level is checked in turn so that any null link yields false instead of an
        // exception.
        if (detailEntity == null) return false;
        if (detailEntity.videoCollectionData == null) return false;
        if (detailEntity.videoCollectionData.videoCollectionEntities == null) return false;
        return detailEntity.videoCollectionData.videoCollectionEntities.size() > 0;
    }

    public VideoEntity getFirstPlayableVideo() {

        // When a series exists its result is returned directly, even when null because vid is the
        // last episode; the recommended list is not tried.
        if (hasTvSeries()) {
            return getNextTvEpisode();
        }

        if (hasPastShow()) {
            return getNextPastShow();
        }

        if (adModel != null) {
            // Only a horizontal feed-video ad is played ahead of the recommended list.
            if (adModel instanceof AdFeedVideoModel && adModel.isHorizontalVideo()) {
                return new AdVideoEntity((AdFeedVideoModel) adModel, false);
            } else if (adModel instanceof EmptyAdModel) {
                if (hasVideoList() && videoList.get(0) != null) {
                    videoList.get(0).adEmptyModel = (EmptyAdModel) adModel;
                }
            }
        }

        if (hasVideoList()) {
            return this.videoList.get(0);
        }

        return null;
    }

    public VideoEntity getSecondVideo() {
        // Null when the list is null or holds fewer than two videos.
        if (videoList != null && videoList.size() > 1) {
            return videoList.get(1);
        }
        return null;
    }
}
