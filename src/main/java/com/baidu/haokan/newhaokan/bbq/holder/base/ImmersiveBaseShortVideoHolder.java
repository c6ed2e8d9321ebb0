package com.baidu.haokan.newhaokan.bbq.holder.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.hkvideoplayer.newplayer.LifecycleListener;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.bbq.OrientationManager;
import com.baidu.haokan.newhaokan.bbq.ProgressListener;
import com.baidu.haokan.newhaokan.bbq.VideoListView;
import com.baidu.haokan.newhaokan.bbq.controller.ShortVideoController;
import com.baidu.haokan.newhaokan.view.index.uiutils.player.ImmersiveVideoController;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.rm.utils.UrlUtils;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 横竖屏短视频基类
 */
public abstract class ImmersiveBaseShortVideoHolder extends ImmersiveBaseHolder<VideoDBEntity> implements LifecycleListener {

    public ViewGroup container;
    public ItemClickListener itemClickListener;
    public ShortVideoController videoController;
    public Context mContext;
    public boolean nextTipsShown = false;
    public ImmersiveVideoController tipsView;
    public String channel;
    public VideoListView feedCallback;
    /**
     * This hides ImmersiveBaseHolder.position. bind() writes the inherited field, so this one
     * stays 0 unless assigned directly.
     */
    public int position;
    public ImageView coverImage;
    public RelativeLayout rootLayout;

    public interface ItemClickListener {
        void onShareClick(View v);

        void onLikeClick(View v);
    }

    public abstract void onCreateView();

    public abstract View getCoverView();

    public abstract void hideTips();

    public abstract LikeButton getLikeButton();

    public abstract TextView getLikeTextView();

    public abstract void setMutedState(boolean isMuted);

    /**
     * Shows or hides the video for the full-screen fill setting (Preference).
     */
    public abstract void updateRenderType();

    /**
     * Lays the holder out for full screen (landscape) or the feed.
     */
    public abstract void applyFullScreen(boolean fullScreen);

    public abstract void setDuration(long duartion);

    public abstract void setTipsVisibility(int visibility);

    public abstract void setTipsPosition(int position);

    public abstract void onProgressUpdate(long currentPosition, long duration, long bufferPosition);

    public abstract void refresh();

    public abstract boolean isPlaying();

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public ImmersiveBaseShortVideoHolder(View itemView, Context context, VideoListView feedCallback) {
        super(itemView);
        this.mContext = context;
        this.feedCallback = feedCallback;
    }

    public boolean isYoungMode() {
        return YoungModeManager.getInstance().isYoungMode();
    }

    public void onShareClick(View v) {
        // The landscape type is set before dispatch, even when no click listener is attached.
        OrientationManager.getInstance().setType(OrientationManager.TYPE_LANDSCAPE);
        if (itemClickListener != null) {
            itemClickListener.onShareClick(v);
        }
    }

    public void onLikeClick(View v) {
        OrientationManager.getInstance().setType(OrientationManager.TYPE_LANDSCAPE);
        if (itemClickListener != null) {
            itemClickListener.onLikeClick(v);
        }
    }

    public void onItemClick(VideoDBEntity videoData, int position) {
        if (feedCallback != null) {
            // The page puts the chosen video in the list at that position.
            feedCallback.insertItem(videoData, position);
        }
    }


    /**
     * 视频播放完成时，播放tips视频或者播放下一个视频
     */
    public void onVideoEnded() {
        // The tips video is played instead of advancing only while nextTipsShown is false and
        // tipsView exists. Otherwise the feed moves to the next index, e.g. itemPosition 4 becomes
        // 5.
        if (!nextTipsShown) {
            // 如果未显示推荐视频，则显示下一个推荐视频
            if (tipsView != null) {
                nextTipsShown = true;
                tipsView.startOrResumeVideo();
                return;
            }
        }
        // Cleared on advancing, so a recycled holder shows the tips again for its next video.
        nextTipsShown = false;
        if (feedCallback != null) {
            // item and item.vEntity must be non-null whenever feedCallback is set.
            feedCallback.setCurrentPosition(item.vEntity.itemPosition + 1);
        }
    }

    /**
     * The cover of the next video was clicked: the feed moves on to the next item, as when a
     * video ends after its tips.
     */
    public void onNextCoverClick() {
        if (feedCallback != null && item != null && item.vEntity != null) {
            feedCallback.setCurrentPosition(item.vEntity.itemPosition + 1);
        }
    }

    /**
     * 重置播放推荐视频状态
     */
    public void resetNextTips(boolean shown) {
        nextTipsShown = false;
        if (videoController != null) {
            videoController.setShowNextTips(false);
        }
    }

    // 设置 seekbar 监听
    public void setProgressChangeListener(ProgressListener mIProgressChangeListener) {
        // Unlike setProgress, this has no null check, so videoController must already be created.
        videoController.setmIProgressChangeListener(mIProgressChangeListener);
    }

    public void setProgress(int progress) {
        if (videoController != null) {
            // The clarity index changed: the controllers refresh their clarity label.
            videoController.onIndexChanged(progress);
        }
    }

    public void reportClick(VideoDBEntity baseFeedBean,String ext) {
        List<AbstractMap.SimpleEntry<String, String>> list = new ArrayList<>(1);
        if (baseFeedBean != null) {
            // is_pay is 1 only for the "pay_column_video" template. Calling equals on the literal
            // keeps a null tplName at 0.
            int isPay = "pay_column_video".equals(baseFeedBean.tplName) ? 1 : 0;
            String originScreen = OrientationManager.getInstance().isFullScreen() ? "fullscreen" : "halfscreen";
            list.add(new AbstractMap.SimpleEntry<String, String>("is_pay", String.valueOf(isPay)));
            list.add(new AbstractMap.SimpleEntry<String, String>("type", ext));
            // vEntity and its videoStatisticsEntity must be non-null, because tab is read from
            // them.
            KPILog.sendClickLog(originScreen, UrlUtils.encodeUrl(baseFeedBean.url), baseFeedBean.vEntity.videoStatisticsEntity.tab, baseFeedBean.vEntity.contentTag, null, baseFeedBean.vid, null, list);
        }

        // The type is reset to default even when baseFeedBean is null and no log is sent, undoing
        // the landscape type set by the click handlers.
        OrientationManager.getInstance().setType(OrientationManager.TYPE_DEFAULT);
    }

    public ImmersiveVideoController getTipsView() {
        return tipsView;
    }
}
