package com.baidu.haokan.newhaokan.bbq.holder.base;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.hkvideoplayer.newplayer.listener.PlayerEventListener;
import com.baidu.haokan.newhaokan.bbq.BbqFeedAdapter;
import com.baidu.haokan.newhaokan.bbq.player.BbqPlayerListener;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.newhaokan.view.index.widget.ImmersiveVideoView;
import com.baidu.haokan.player.PlayStatus;

/**
 * Forwards every player callback to videoEventListener; when no listener is set, each callback
 * does nothing beyond the side effects noted below.
 */
public abstract class ImmersiveBaseHolder<T extends FeedEntity> extends RecyclerView.ViewHolder implements PlayerEventListener {

    public T item;
    public ImmersiveVideoView videoView;
    public int position;
    public boolean selected = false;
    public RecyclerView recyclerView;
    public BbqPlayerListener videoEventListener;

    public ImmersiveBaseHolder(View itemView) {
        super(itemView);
    }

    public void bind(T item, int position) {
        this.item = item;
        this.position = position;
    }

    public abstract void prepare();

    /**
     * Only the video view is released here. Subclasses overriding this should call super so the
     * player is freed.
     */
    public void release() {
        if (videoView != null) {
            videoView.release();
        }
    }

    /**
     * The holder is registered only when the adapter is a BbqFeedAdapter; with any other adapter,
     * only the reference is kept.
     */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if(adapter instanceof BbqFeedAdapter) {
            ((BbqFeedAdapter)adapter).registerHolder(this);
        }
    }

    // 获取recyclerView
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }


    @Override
    public void onFirstFrame(int videoWidth, int videoHeight, boolean isAutoPlay) {
        if (videoEventListener != null) {
            videoEventListener.onFirstFrame(videoWidth, videoHeight, isAutoPlay);
        }
        // Posted on every first frame, even when no listener is set.
        IndexImmersiveMode.postBigScreenGuideEvent();
        Log.e("ImmersiveBaseHolder", "onFirstFrame");
    }

    @Override
    public boolean onInfo(int what, int extra) {
        if (videoEventListener != null) {
            videoEventListener.onInfo(what, extra);
        }
        // Always returns false; the listener's own result is not passed back to the player.
        return false;
    }

    @Override
    public boolean onError(int what, int extra) {
        if (videoEventListener != null) {
            videoEventListener.onError(what, extra);
        }
        return false;
    }

    @Override
    public void onCompletion() {
        if (videoEventListener != null) {
            videoEventListener.onCompletion();
        }
    }

    @Override
    public void onPrepared() {
        if (videoEventListener != null) {
            videoEventListener.onPrepared();
        }
    }

    @Override
    public void onPlayStatusChanged(PlayStatus oldStatus, PlayStatus newStatus) {
        if (videoEventListener != null) {
            videoEventListener.onPlayStatusChanged(oldStatus, newStatus);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (videoEventListener != null) {
            videoEventListener.onVisibilityChanged(visible);
        }
    }

    @Override
    public void onProgress(long currentPosition) {
        // Each progress tick with a listener set keeps this holder registered with a BbqFeedAdapter,
        // which releases the player of each registered holder when it is destroyed.
        if (videoEventListener != null) {
            videoEventListener.onProgress(currentPosition);
            if (recyclerView != null) {
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if(adapter instanceof BbqFeedAdapter) {
                    ((BbqFeedAdapter)adapter).registerHolder(this);
                }
            }
        }

    }

    @Override
    public void onStart() {
        if (videoEventListener != null) {
            videoEventListener.onStart();
        }
    }

    @Override
    public void onPause() {
        if (videoEventListener != null) {
            videoEventListener.onPause();
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        if (videoEventListener != null) {
            videoEventListener.onBufferingUpdate(percent);
        }
    }

    @Override
    public void onSeekComplete() {
        if (videoEventListener != null) {
            videoEventListener.onSeekComplete();
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (videoEventListener != null) {
            videoEventListener.onVideoSizeChanged(width, height);
        }
    }

    public void setVideoEventListener(BbqPlayerListener listener) {
        videoEventListener = listener;
    }

    public void setMuted(boolean muted) {
        if (videoEventListener != null) {
            videoEventListener.setAutoPlay(muted);
        }
    }

    public T getItem() {
        return item;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Returns this so calls can be chained.
     */
    public ImmersiveBaseHolder<T> setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

}
