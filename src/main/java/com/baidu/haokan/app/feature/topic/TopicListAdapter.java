/*
 * Backs a list view of topic entries. setData or updateAddData replace or extend the row list, and
 * getView binds each row through a TopicItemHolder kept as the view's tag. On each bind, getView
 * also stamps the entry with the page's source, type and topic id for statistics. The listener,
 * the callback and the mHideTitle and mShowInfo flags are copied into holders during getView, so
 * set them before rows are bound. onSubscribeChanged patches matching entries in place and then
 * asks the list to redraw.
 */
package com.baidu.haokan.app.feature.topic;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.index.calibrate.PositionCalibrator;
import com.baidu.haokan.app.feature.index.entity.FeedVideoInfo;
import com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.VideoEntityCallback;
import com.baidu.haokan.app.hkvideoplayer.player.relate.RelateVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class TopicListAdapter extends BaseAdapter {
    public PositionCalibrator.CalibrateListener mActionListener;
    public Activity mActivity;
    public List<TopicEntity> mData;
    public String mFrom;
    public boolean mHideTitle;
    public LayoutInflater mLayoutInflater;
    public RelateVideoPlayer mPlayerConfig;
    public boolean mShowInfo;
    public String mTopicId;
    public String mType;
    public VideoEntityCallback mVideoCallback;
    public HkVideoView mVideoView;
    /**
     * Shared by all instances; each constructor call resets it to 0.
     */
    public static int sFocusPosition;

    public List<TopicEntity> getData() {
        return this.mData;
    }

    public TopicEntity getItemAt(int position) {
        return this.mData.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public int getCount() {
        return this.mData == null ? 0 : this.mData.size();
    }

    public TopicListAdapter(Activity activity, String from, String type, RelateVideoPlayer playerConfig) {
        this.mData = new ArrayList();
        this.mActivity = activity;
        this.mLayoutInflater = LayoutInflater.from(activity);
        sFocusPosition = 0;
        this.mFrom = from;
        this.mType = type;
        this.mPlayerConfig = playerConfig;
    }

    public void setData(List<TopicEntity> topicEntityList) {
        // Null or empty input is ignored, so the old rows stay. A non-empty list is kept by
        // reference, so later appends by updateAddData also grow the caller's list.
        if (topicEntityList != null && !topicEntityList.isEmpty()) {
            this.mData = topicEntityList;
            notifyDataSetChanged();
        }
    }

    /**
     * A loaded page: appended to the rows when it is a further page (topics already listed are
     * skipped), else it takes their place.
     */
    public void updateAddData(List<TopicEntity> page, boolean loadMore) {
        if (page == null) {
            return;
        }
        if (!loadMore) {
            // A replacing page is copied, so later appends never touch the caller's list.
            this.mData = new ArrayList<>(page);
        } else {
            for (TopicEntity entity : page) {
                // Each check scans all current rows with equals. For example, 20 rows and a
                // 10-entry page of all new entries cost up to 245 comparisons as the list grows.
                if (!TopicUtils.containsEntry(this.mData, entity)) {
                    this.mData.add(entity);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicItemHolder holder;
        View topicView;
        TopicEntity topicEntry = getItemAt(position);
        // mHideTitle is copied only when a holder is created, so changing it later affects only
        // rows inflated afterwards.
        if (convertView == null) {
            holder = new TopicItemHolder(this.mPlayerConfig);
            holder.mHideTitle = this.mHideTitle;
            topicView = holder.inflateItemView(this.mActivity, this.mLayoutInflater);
            topicView.setTag(holder);
        } else {
            topicView = convertView;
            holder = (TopicItemHolder) convertView.getTag();
        }
        if (holder != null) {
            if (holder.mRoot != null) {
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, set again on every
                // bind.
                holder.mRoot.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
            }
            if (topicEntry != null) {
                // The entry itself is stamped on each bind, so it carries the topic id that was
                // current when it was last shown.
                topicEntry.mTab = "immersion_page";
                topicEntry.tag = this.mTopicId;
                // Source and statistics fields are written only when the video and its mFte both
                // exist.
                if (!(topicEntry.vEntity == null || topicEntry.vEntity.mFte == null)) {
                    topicEntry.vEntity.mFte.searchFrom = this.mFrom;
                    topicEntry.vEntity.mFte.distingType = this.mType;
                    topicEntry.vEntity.mFte.tab = "immersion_page";
                    topicEntry.vEntity.mFte.tag = this.mTopicId;
                    topicEntry.vEntity.mFte.albumType = this.mTopicId;
                    topicEntry.vEntity.videoStatisticsEntity.tab = "immersion_page";
                    topicEntry.vEntity.videoStatisticsEntity.from = this.mFrom;
                    topicEntry.vEntity.videoStatisticsEntity.distingType = this.mType;
                    topicEntry.vEntity.videoStatisticsEntity.albumType = this.mTopicId;
                    topicEntry.vEntity.contentTag = this.mTopicId;
                }
            }
            // Unlike mHideTitle, mShowInfo is copied on every bind and takes effect after the next
            // redraw.
            holder.mShowInfo = this.mShowInfo;
            holder.bindItem(topicEntry, position);
            holder.setActionListener(this.mActionListener);
            holder.setVideoCallback(this.mVideoCallback);
        }
        return topicView;
    }

    public void setActionListener(PositionCalibrator.CalibrateListener listener) {
        this.mActionListener = listener;
    }

    public void setVideoCallback(VideoEntityCallback callback) {
        this.mVideoCallback = callback;
    }

    public HkVideoView getHkVideoView4() {
        // Only a TopicListActivity host yields a video view; otherwise this returns null, and the
        // collect codes then change just the entry.
        if (this.mActivity == null || !(this.mActivity instanceof TopicListActivity)) {
            return null;
        }
        return ((TopicListActivity) this.mActivity).getHkVideoView();
    }

    // A subscribe event updates every item of the same author; otherwise the first matching video is updated.
    public void onSubscribeChanged(TabParamBuilder paramBuilder, SubscribeEventHelper.SubscribeEvent event, SubscribeEventHelper eventHelper) {
        FeedVideoInfo videoInfo;
        if (paramBuilder != null) {
            // A null builder means no video info, so only the event path can act.
            videoInfo = (FeedVideoInfo) paramBuilder.obj;
        } else {
            videoInfo = null;
        }
        // Fetched on each call so that applyOperation uses the host's current video view.
        this.mVideoView = getHkVideoView4();
        List<TopicEntity> lists = getData();
        if (lists != null && lists.size() > 0) {
            for (TopicEntity verticalEntity : lists) {
                if (event != null) {
                    // When an event is present, the video info is ignored, and the list redraws
                    // once per matching row.
                    if (!TextUtils.isEmpty(event.appId) && event.appId.equals(verticalEntity.vEntity.appid)) {
                        verticalEntity.vEntity.isSubcribe = event.subscribed;
                        notifyDataSetChanged();
                    }
                } else if (videoInfo != null && ((!TextUtils.isEmpty(videoInfo.getUrl()) && videoInfo.getUrl().equals(verticalEntity.vEntity.url)) || (!TextUtils.isEmpty(videoInfo.getVid()) && videoInfo.getVid().equals(verticalEntity.vEntity.appid)))) {
                    // Reached when the row's url equals the info's url, or the row's appid equals
                    // the info's vid; the return ends the scan at the first match.
                    applyOperation(videoInfo.getType(), verticalEntity.vEntity, videoInfo);
                    return;
                }
            }
        }
    }

    /**
     * Codes 1 and 2 add or remove a comment, 3 and 4 like or unlike, and 5 copies counts and like
     * state from videoInfo. Codes 8 and 9 set or clear collect and push the new state to the video
     * view. Any other code changes nothing but still redraws.
     */
    private void applyOperation(int operate, VideoEntity videoEntry, FeedVideoInfo videoInfo) {
        switch (operate) {
            case 1:
                videoEntry.commentCnt++;
                break;
            case 2:
                videoEntry.commentCnt--;
                // Counts are floored at zero: a count of 0 with code 2 drops to -1 and is reset to
                // 0. Likes under code 4 follow the same rule.
                if (videoEntry.commentCnt < 0) {
                    videoEntry.commentCnt = 0;
                    break;
                }
                break;
            case 3:
                videoEntry.likeNum++;
                videoEntry.isLike = true;
                videoEntry.hasLikeStatus = true;
                break;
            case 4:
                videoEntry.likeNum--;
                if (videoEntry.likeNum < 0) {
                    videoEntry.likeNum = 0;
                }
                videoEntry.isLike = false;
                videoEntry.hasLikeStatus = true;
                break;
            case 5:
                videoEntry.commentCnt = videoInfo.getCommentCount();
                videoEntry.likeNum = videoInfo.getLikeCount();
                videoEntry.isLike = videoInfo.isLike();
                videoEntry.hasLikeStatus = true;
                break;
            case 8:
                videoEntry.videoIsCollect = true;
                if (this.mVideoView != null) {
                    this.mVideoView.updateCollectState(videoEntry);
                    break;
                }
                break;
            case 9:
                videoEntry.videoIsCollect = false;
                if (this.mVideoView != null) {
                    this.mVideoView.updateCollectState(videoEntry);
                    break;
                }
                break;
        }
        notifyDataSetChanged();
    }

    public void setTopicId(String mTopicId) {
        this.mTopicId = mTopicId;
    }
}
