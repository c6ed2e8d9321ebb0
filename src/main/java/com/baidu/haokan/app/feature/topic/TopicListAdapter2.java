/*
 * ListView adapter for topic video rows. getView reuses a TopicItemHolder2 kept in the row's tag,
 * stamps the page's statistics context (from, type, topic id and the "immersion_page" tab) onto
 * each entity and its video, then binds the row and wires the calibrate, video-start and play
 * listeners. applyCallback pushes outside changes back into the held entities: subscribe events
 * update every matching row, while feed video info updates one row's counts through updateCounts.
 * Call setTopicId and setResponse before rows are bound, since getView reads mTopicId and
 * inTopicPage.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 话题列表
 */

public class TopicListAdapter2 extends BaseAdapter {
    public Activity mActivity;
    public LayoutInflater mLayoutInflater;
    /**
     * Starts empty rather than null; setData swaps in the caller's list reference instead of
     * copying it.
     */
    public List<TopicEntity> mData = new ArrayList<TopicEntity>();
    public static int sIndex = 0;
    public String mFrom;
    public String mType;
    public String mTopicId;

    public PositionCalibrator.CalibrateListener listener;
    public boolean compact;
    public boolean inTopicPage;

    public VideoEntityCallback videoCallback;

    public HkVideoView mVideoView;

    public TopicListAdapter2(Activity activity, String from, String type) {
        mActivity = activity;
        mLayoutInflater = LayoutInflater.from(activity);
        sIndex = 0;
        mFrom = from;
        mType = type;
    }

    /**
     * Null or empty input is ignored and the previous rows stay, so this cannot clear the list.
     */
    public void setData(List<TopicEntity> data) {
        if (data != null && !data.isEmpty()) {
            mData = data;
            notifyDataSetChanged();
        }
    }

    public List<TopicEntity> getData() {
        return mData;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    public TopicEntity getEntity(int index) {
        return mData.get(index);
    }

    @Override
    public Object getItem(int position) {
        return getEntity(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        final TopicItemHolder2  holder;
        final TopicEntity entity = getEntity(position);
        // A fresh holder inflates its view and is stored in the tag; a recycled view hands back
        // that same holder.
        if (convertView == null) {
            holder = new TopicItemHolder2();
            holder.inTopicPage = inTopicPage;
            view = holder.inflateItemView(mActivity, mLayoutInflater);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (TopicItemHolder2) view.getTag();
        }

        if (holder != null) {
            if (holder.mRoot != null) {
                // Layout params are reset on every bind, so a recycled root always fills the
                // list's width and wraps its content.
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT);
                holder.mRoot.setLayoutParams(params);
            }
            // 点击事件统计
            if (entity != null) {
                // The statistics fields are rewritten on each bind, so entities from any source
                // carry this page's from, type and topic id.
                entity.mTab = "immersion_page";
                entity.tag = mTopicId;
                if (entity.vEntity != null && entity.vEntity.mFte != null) {
                    entity.vEntity.mFte.searchFrom = mFrom;
                    entity.vEntity.mFte.distingType = mType;
                    entity.vEntity.mFte.tab = "immersion_page";
                    entity.vEntity.mFte.tag = mTopicId;
                    entity.vEntity.mFte.albumType = mTopicId;
                    entity.vEntity.videoStatisticsEntity.tab = "immersion_page";
                    entity.vEntity.videoStatisticsEntity.from = mFrom;
                    entity.vEntity.videoStatisticsEntity.distingType = mType;
                    entity.vEntity.videoStatisticsEntity.albumType = mTopicId;
                    entity.vEntity.contentTag = mTopicId;
                }
            }

            holder.dimBackground = compact;
            holder.inTopicPage = inTopicPage;
            holder.bindItem(entity,position );
            holder.setListener(listener);
            holder.setVideoStartListener(videoCallback);
            // A new listener is set on each bind; when playback starts, the whole list is redrawn.
            holder.setPlayListener(new TopicItemHolder2.PlayListener() {
                @Override
                public void onPlay() {
                    // 开始播放时刷新列表
                    notifyDataSetChanged();
                }
            });

        }
        return view;
    }

    public void setListener(PositionCalibrator.CalibrateListener listener){
        this.listener = listener;
    }

    /**
     * 设置视频回调
     */
    public void setVideoCallback(VideoEntityCallback callback) {
        this.videoCallback = callback;
    }


    /**
     * 从 TopicListActivity 获取当前的播放器
     */
    public HkVideoView getHkVideoView5() {
        // Only a TopicListActivity can supply the player; any other host gives null, and the
        // collect cases in updateCounts then skip the player.
        if (mActivity != null && mActivity instanceof TopicListActivity) {
            return ((TopicListActivity) mActivity).getHkVideoView();
        } else {

            return null;
        }
    }


    /**
     * 回调处理， 根据不同回调类型，做数据刷新
     */
    public void applyCallback(TabParamBuilder tabParam, SubscribeEventHelper.SubscribeEvent subscribeEvent, SubscribeEventHelper helper) {
        // tabParam.obj is cast straight to FeedVideoInfo, so any other object there throws
        // ClassCastException.
        FeedVideoInfo info = null;
        if (tabParam != null) {
            info = (FeedVideoInfo) tabParam.obj;
        }
        // Refreshed here because updateCounts reads mVideoView for the collect cases.
        mVideoView = getHkVideoView5();

        List<TopicEntity> data = getData();
        if (data != null && data.size() > 0) {
            for (TopicEntity entity : data) {
                // A subscribe event takes priority and info is then ignored; every entity whose
                // video appid matches gets the new state, with a redraw per match.
                if (subscribeEvent != null) {
                    if (!TextUtils.isEmpty(subscribeEvent.appId) && subscribeEvent.appId.equals(entity.vEntity.appid)) {
                        entity.vEntity.isSubcribe = subscribeEvent.subscribed;
                        notifyDataSetChanged();
                    }
                } else if (info != null && (!TextUtils.isEmpty(info.getUrl()) && info.getUrl().equals(entity.vEntity.url) || !TextUtils.isEmpty(info.getVid()) && info.getVid().equals(entity.vEntity.appid))) {
                    updateCounts(info.getType(), entity.vEntity, info);
                    break;
                }
            }
        }
    }

    /**
     * Applies one event type to the video entity. Types 1 and 2 add or remove a comment, 3 and 4
     * like or unlike, and 5 copies comment count, like count and like state from info. Types 8 and
     * 9 set or clear the collect flag and tell the player; any other type changes nothing but
     * still redraws.
     */
    private void updateCounts(int type, VideoEntity entity, FeedVideoInfo info) {
        switch (type) {
            case 1:
                entity.commentCnt += 1;
                break;
            case 2:
                entity.commentCnt -= 1;
                // Counts are floored at zero: a delete on a commentCnt of 0 gives -1, which is
                // reset to 0.
                if (entity.commentCnt < 0) {
                    entity.commentCnt = 0;
                }
                break;
            case 3:
                entity.likeNum += 1;
                entity.isLike = true;
                entity.hasLikeStatus = true;
                break;
            case 4:
                entity.likeNum -= 1;
                if (entity.likeNum < 0) {
                    entity.likeNum = 0;
                }
                entity.isLike = false;
                entity.hasLikeStatus = true;
                break;
            case 5:
                entity.commentCnt = info.getCommentCount();
                entity.likeNum = info.getLikeCount();
                entity.isLike = info.isLike();
                entity.hasLikeStatus = true;
                break;
            case 8:
                entity.videoIsCollect = true;
                if (mVideoView != null) {
                    mVideoView.updateCollectState(entity);
                }
                break;
            case 9:
                entity.videoIsCollect = false;
                if (mVideoView != null) {
                    mVideoView.updateCollectState(entity);
                }
                break;
        }

        notifyDataSetChanged();
    }

    /**
     * Takes the topic's detail: rows are shown as on the topic page itself when the topic has a
     * subtitle.
     */
    public void setResponse(TopicDetail response) {
        // A null response or an empty subtitle turns the topic-page layout off; rows already shown
        // change only when they are next bound.
        inTopicPage = response != null && !android.text.TextUtils.isEmpty(response.topicSubtitle);
    }

    public void setTopicId(String topicId) {
        mTopicId = topicId;
    }
}
