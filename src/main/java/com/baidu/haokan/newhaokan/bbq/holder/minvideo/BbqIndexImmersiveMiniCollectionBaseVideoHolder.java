/*
 * Binds a video entity into an immersive mini-collection list item. The constructor finds the
 * title, container and media controller views, asks the subclass for a player view through
 * createPlayerHolder and adds it to the container. bindEntity tags the entity as mv_model, starts
 * it through the ImmersiveVideoController, wires the media controller and sends the show log the
 * first time an entity is bound. Player callbacks come back into this holder: the first frame
 * hides the thumbnail, info code 910 becomes a buffer-progress update for playListener, and
 * completion either replays or moves collectionListener on. prepare and release show the thumbnail
 * again.
 */
package com.baidu.haokan.newhaokan.bbq.holder.minvideo;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.ad.feed.VideoListAds;
import com.baidu.haokan.app.feature.index.IndexAct;
import com.baidu.haokan.app.feature.index.IndexItemCache;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.video.detail.VideoTitleView;
import com.baidu.haokan.app.hkvideoplayer.newplayer.LifecycleListener;
import com.baidu.haokan.app.hkvideoplayer.newplayer.utils.PlayerUtils;
import com.baidu.haokan.external.kpi.businessutil.FeedTimeLog;
import com.baidu.haokan.newhaokan.bbq.ProgressListener;
import com.baidu.haokan.newhaokan.bbq.VideoListView;
import com.baidu.haokan.newhaokan.bbq.controller.BbqMiniCollectionMediaController;
import com.baidu.haokan.newhaokan.bbq.holder.base.ImmersiveBaseHolder;
import com.baidu.haokan.newhaokan.bbq.utils.ImmersiveUtils;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.newhaokan.view.index.uiutils.player.ImmersiveVideoController;
import com.baidu.haokan.newhaokan.view.index.widget.ImmersiveVideoView;
import com.sdk.R;

public abstract class BbqIndexImmersiveMiniCollectionBaseVideoHolder extends ImmersiveBaseHolder<VideoDBEntity> implements View.OnClickListener, LifecycleListener {
    public Context mContext;
    public View mRoot;
    public ConstraintLayout containerView;
    /**
     * Set only when the player holder exposes a video view.
     */
    public ImmersiveVideoController viewHelper;

    public BbqImmersiveMiniCollectionBaseHolderToPlayer playerHolder;
    public VideoTitleView titleView;
    public BbqMiniCollectionMediaController mediaController;

    /**
     * Receives the buffer progress worked out in onInfo; while it is null those updates are
     * dropped.
     */
    public ProgressListener playListener;
    /**
     * Told which position to move to when playback completes, and passed along with lifecycle
     * events.
     */
    public VideoListView collectionListener;

    /**
     * When true, which is the default, completion advances the collection; when false, the current
     * video replays.
     */
    public boolean continuePlay = true;

    public BbqIndexImmersiveMiniCollectionBaseVideoHolder(Context context, View root) {
        super(root);
        this.mContext = context;
        this.mRoot = root;
        titleView = root.findViewById(R.id.title);
        containerView = mRoot.findViewById(com.lorvidor.elvetor.R.id.container_view);
        mediaController = mRoot.findViewById(com.lorvidor.elvetor.R.id.mini_collection_video_media_controller);
        // Tagging the root with this holder lets code that only has the view get back to the
        // holder.
        mRoot.setTag(this);

        // The player view must exist before the callback and controller are attached to it, and it
        // is added to the container last.
        playerHolder = createPlayerHolder(mContext, item);
        if (playerHolder.getVideoView() != null) {
            playerHolder.getVideoView().setVideoCallbackListener(this);
            viewHelper = new ImmersiveVideoController(playerHolder.getVideoView());
            viewHelper.hideVideo();
        }
        containerView.addView(playerHolder);
    }

    @Override
    public void bind(VideoDBEntity entity, int position) {
        bindEntity(entity, position);
    }

    public void bindEntity(VideoDBEntity data, int position) {
        // The base bind runs first, even for null data; everything after the checks reads item,
        // not data.
        super.bind(data, position);

        if (data == null) {
            return;
        }
        if (item.vEntity == null) {
            return;
        }
        // The feed-time entity and the video entity both get the same mv_model type.
        item.mFte.videoType = "mv_model";
        item.vEntity.videoType = "mv_model";
        viewHelper.playDbVideo(item);
        mediaController.bindVideo(playerHolder.getVideoView(), this);

        setVideoEventListener(mediaController);
        playerHolder.updateEntity(item);

        // Template name and list position are copied down into the video entity as well.
        item.vEntity.tplName = item.tplName;

        item.mItemPosition = position;
        item.vEntity.itemPosition = position;
        //首次有数据时候打一个看log
        if (item.mFte != null && !item.mFte.logShowed && ImmersiveUtils.isSameVideo(item)) {
            // The transient label is moved into source and then cleared, so it is applied only
            // once.
            FeedEntity.TransientHolder fteEntity = item.getTransient(false);
            if (fteEntity != null && fteEntity.label != null) {
                item.mFte.source = fteEntity.label;
                fteEntity.label = null;
            }
            // The index is one-based: an item at position 0 logs index 1.
            item.mFte.index = item.mItemPosition + 1;

            if (item.vEntity != null && item.vEntity.videoStatisticsEntity != null) {
                item.mFte.formVid = item.vEntity.videoStatisticsEntity.recFromVid;
            }
            // The timing log is bound only if the video entity has not yet logged its own show.
            if (item.vEntity == null || !item.vEntity.logShowed) {
                item.mFte.isAutoPlayHolder = true;
                FeedTimeLog.get().bind(item.mTab, item.tag, item.mFte);
            }
            // Setting logShowed keeps later binds of the same entity out of this block.
            item.mFte.logShowed = true;
            item.mFte.is_followed = item.vEntity.isSubcribe;
            IndexItemCache.getInstance().recordStatistics(item.mFte, item.mTab, item.tag, 0, item.target);
        }

        VideoListAds.notifyVideoListShown(item.adEmptyModel);

        // One-shot flag, cleared once the item has been bound.
        if (item.isAddRecommond) {
            item.isAddRecommond = false;
        }

        if (playerHolder != null) {
            playerHolder.resetSubscribeUi();
        }

        // The index fragment is told only in mode B, only inside HomeActivity, and only for the
        // current video.
        if (IndexImmersiveMode.isModeBActive() && mContext instanceof HomeActivity) {
            if (ImmersiveUtils.isSameVideo(item)) {
                IndexAct indexFragment = ((HomeActivity) mContext).getIndexFragment();
                if (indexFragment != null) {
                    indexFragment.onImmersiveItemBound();
                }
            }
        }
    }

    public abstract BbqImmersiveMiniCollectionBaseHolderToPlayer createPlayerHolder(Context mContext, VideoDBEntity item);


    private void notifyProgress(long position, long duration, long bufferLength) {
        if (playListener != null) {
            playListener.onProgress(position, duration, bufferLength);
        }
    }

    @Override
    public void prepare() {
        if (playerHolder != null) {
            // The thumbnail stays visible until onFirstFrame hides it, so the cover shows while
            // the player prepares.
            playerHolder.setThumbVisible(true);
        }
    }

    @Override
    public void release() {
        super.release();
        if (playerHolder != null) {
            // Showing the thumbnail again means the next bind starts with the cover in place.
            playerHolder.setThumbVisible(true);
        }
    }


    public ImmersiveVideoController getViewHelper() {
        return viewHelper;
    }

    @Override
    public void onLifecycleEvent(Lifecycle.Event event, String from) {
        // Lifecycle events go to the controller together with collectionListener, so it can act on
        // the collection.
        getViewHelper().onLifecycleEvent(event, from, collectionListener);
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
    }

    @Override
    public void onProgress(long position) {
        super.onProgress(position);
    }

    @Override
    public void onFirstFrame(int width, int height, boolean isFist) {
        super.onFirstFrame(width, height, isFist);
        if (playerHolder != null) {
            playerHolder.setThumbVisible(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public boolean onInfo(int what, int extra) {
        ImmersiveVideoView videoView = playerHolder.getVideoView();
        // Here extra is the buffered position, scaled by duration to the progress bar width: extra
        // 30000 with duration 60000 and width 600 gives bfLen 300. A zero duration is divided as 1
        // so the division never fails.
        if (what == 910 && videoView != null) {
            //按时长换算出缓冲长度并通知进度
            long duration = videoView.getDuration();
            long progress = extra;
            int bfLen = (int) ((float) extra / (duration == 0 ? 1 : duration) * PlayerUtils.getProgressWidth(Application.get()));
            notifyProgress(progress, duration, bfLen);
        }
        // The event is still passed to the base holder, whatever its code.
        return super.onInfo(what, extra);
    }

    @Override
    public boolean onError(int what, int extra) {
        return super.onError(what, extra);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        // After the base class handles completion, playNext chooses between replaying and
        // advancing.
        playNext();
    }

    @Override
    public void onClick(View v) {
    }

    public void playNext() {
        // Replay happens only when continuePlay is off and videoView exists; otherwise, if a
        // listener is set, the collection moves to the entity's itemPosition plus one, for example
        // from 4 to 5. With neither, nothing happens.
        if (!continuePlay && videoView != null) {
            videoView.replay(true);
        } else if (collectionListener != null) {
            collectionListener.setCurrentPosition(item.vEntity.itemPosition + 1);
        }
    }

    public void setCollectionListener(VideoListView collectionListener) {
        this.collectionListener = collectionListener;
    }

    public void setPlayListener(ProgressListener listener) {
        this.playListener = listener;
    }
}
