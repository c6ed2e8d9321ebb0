/*
 * Adapts one channel's feed, held in the BbqFeedListManager singleton, to a RecyclerView of
 * immersive video, live, ad, loading and empty holders. It keeps no item list of its own: every
 * count, view type, id and bind reads the manager by the channel id from channelInfo, so
 * setChannelInfo has to be called before the RecyclerView asks for counts. Holder creation wires
 * in pageHost, one shared progress listener and click forwarding, while the attach and detach
 * callbacks drive playback through BbqHolderLifecycleDispatcher, starting the item at
 * pendingPlayPosition when a lifecycle-aware holder attaches. The mutators change the manager's
 * lists first and then send notifications sized for whichever list, normal or full screen,
 * OrientationManager says is shown, with ScrollPositionCache holding the current position they
 * share.
 */
package com.baidu.haokan.newhaokan.bbq;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.Style;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.hkvideoplayer.newplayer.LifecycleListener;
import com.baidu.haokan.asynclayout.AsyncLayoutLoader;
import com.baidu.haokan.external.kpi.businessutil.StartTimeTracker;
import com.baidu.haokan.newhaokan.basic.bean.IndexRange;
import com.baidu.haokan.newhaokan.bbq.feed.ScrollPositionCache;
import com.baidu.haokan.newhaokan.bbq.holder.ImmersiveCommonEmptyHolder;
import com.baidu.haokan.newhaokan.bbq.holder.base.ImmersiveBaseHolder;
import com.baidu.haokan.newhaokan.bbq.holder.base.ImmersiveBaseShortVideoHolder;
import com.baidu.haokan.newhaokan.bbq.holder.live.BbqHorizontalLiveHolder;
import com.baidu.haokan.newhaokan.bbq.holder.live.BbqPortritLiveHolder;
import com.baidu.haokan.newhaokan.bbq.holder.minvideo.BbqIndexImmersiveMiniCollectionBaseVideoHolder;
import com.baidu.haokan.newhaokan.bbq.holder.minvideo.BbqIndexImmersiveMiniCollectionVideoHolder;
import com.baidu.haokan.newhaokan.bbq.holder.minvideo.BbqIndexImmersiveMiniCollectionWhiteVideoHolder;
import com.baidu.haokan.newhaokan.bbq.holder.minvideo.ImmersiveMiniVideoHolder;
import com.baidu.haokan.newhaokan.bbq.holder.shortvideo.ImmersiveShortVideoHolder;
import com.baidu.haokan.newhaokan.bbq.holder.shortvideo.white.BbqShortVideoHolder;
import com.baidu.haokan.newhaokan.bbq.index.BbqIndexContract.IndexView;
import com.baidu.haokan.newhaokan.bbq.lifecycle.BbqHolderLifecycleDispatcher;
import com.baidu.haokan.newhaokan.bbq.utils.ImmersiveUtils;
import com.baidu.haokan.newhaokan.view.index.holder.AdViewHolderFactory;
import com.baidu.haokan.newhaokan.view.index.holder.BbqIndexImmersiveLoadingViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.bbqstyle.AdImmersiveBaseViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.bbqstyle.AdImmersiveShortVideoHolder;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.newhaokan.view.index.widget.ImmersiveVideoView;
import com.baidu.haokan.newhaokan.view.widget.clarity.ClarityListener;
import com.baidu.haokan.newhaokan.view.widget.clarity.ClarityPopupHelper;
import com.baidu.rm.utils.LogUtils;
import com.baidu.searchbox.pms.utils.CollectionUtils;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Serves as a BbqFeedSource through addItem, accept, getItems and refresh, and as a
 * ClarityListener through onClarityIndexChanged.
 */
public class BbqFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements BbqFeedSource, ClarityListener {
    public Context mContext;
    public LayoutInflater mInflater;
    public RecyclerView mRecyclerView;
    public IndexView channelInfo;
    /**
     * Index to start playing when the next lifecycle-aware holder attaches, or -1 for none; a
     * detaching holder at this index is also spared its ON_STOP.
     */
    public int pendingPlayPosition = -1;
    /**
     * Read only in onCreateViewHolder, so a change reaches holders created afterwards, not
     * existing ones.
     */
    public boolean autoPlayEnabled = false;

    public VideoListView pageHost;
    /**
     * Created lazily by getProgressListener and shared by every holder that reports progress.
     */
    public ProgressListener progressListener;
    public ViewAttachListener viewActionListener;
    /**
     * Once set by destroy, registerHolder and unregisterHolder ignore their calls.
     */
    public boolean mDestroyed;

    /**
     * Weak keys let holders that are no longer referenced drop out on their own; all access is
     * under synchronized(this), and entries come only from registerHolder.
     */
    public Set<RecyclerView.ViewHolder> boundHolders = Collections.newSetFromMap(new WeakHashMap<RecyclerView.ViewHolder, Boolean>());

    public BbqFeedAdapter(Context context, RecyclerView rv) {
        mContext = context;
        mRecyclerView = rv;
        mInflater = LayoutInflater.from(mContext);
        // Registers with the ClarityPopupHelper singleton; only destroy removes the adapter from
        // it again.
        ClarityPopupHelper.getInstance().addListener(this);
        mDestroyed = false;
    }

    public void setChannelInfo(IndexView ci) {
        channelInfo = ci;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImmersiveBaseHolder pendingHolderRef = null;
        // Types 1 to 6 are fixed holder kinds; mode B swaps the short-video holder for the white
        // variant with its own layout.
        if (viewType == 1) {
            if (IndexImmersiveMode.isModeBActive()) {
                pendingHolderRef = createWhiteShortVideoHolder(parent);
            } else {
                pendingHolderRef = createShortVideoHolder(parent);
            }
        } else if (viewType == 2) {
            pendingHolderRef = createMiniVideoHolder(parent);
        } else if (viewType == 3) {
            pendingHolderRef = createLoadingHolder(parent);
        } else if (viewType == 4) {
            pendingHolderRef = createMiniCollectionHolder(parent);
        } else if (viewType == 5) {
            pendingHolderRef = createLiveHolder(parent, true);
        } else if (viewType == 6) {
            pendingHolderRef = createLiveHolder(parent, false);
        } else if (FeedTypes.isFeedType(viewType)) {
            int adType = viewType - Style.MAX.toIntValue();
            pendingHolderRef = AdViewHolderFactory.createImmersiveHolder(parent.getContext(), adType, "VIDEOLIST");
            if (pendingHolderRef instanceof AdImmersiveShortVideoHolder) {
                ((AdImmersiveShortVideoHolder) pendingHolderRef).setVideoEventListener(new AdImmersiveShortVideoHolder.ActionClickListener() {
                    @Override
                    public void onLikeClick(View view) {
                        if (viewActionListener != null) {
                            viewActionListener.onViewDetached(view);
                        }
                    }

                    @Override
                    public void onCommentClick(View view) {
                        if (viewActionListener != null) {
                            viewActionListener.onViewAttached(view);
                        }
                    }
                });
            }
            if (pendingHolderRef instanceof AdImmersiveBaseViewHolder) {
                ((AdImmersiveBaseViewHolder) pendingHolderRef).setBbqCallback(pageHost);
            }
        } else {
            // Any unknown view type falls back to an empty holder instead of failing.
            pendingHolderRef = createEmptyHolder(parent);
        }
        // Every branch yields an ImmersiveBaseHolder, so the auto-play flag can be applied here in
        // one place.
        pendingHolderRef.setSelected(autoPlayEnabled);
        return pendingHolderRef;
    }


    private ImmersiveBaseHolder createMiniCollectionHolder(ViewGroup parent) {
        int id = R.layout.bbq_index_video_item_immersive_minivideo_collection;
        // Mode B is checked for both the layout and the holder class, so the white holder always
        // gets the white layout.
        if (IndexImmersiveMode.isModeBActive()) {
            id = R.layout.bbq_index_video_item_immersive_minivideo_collection_white;
        }
        View view = mInflater.inflate(id, parent, false);
        BbqIndexImmersiveMiniCollectionBaseVideoHolder  holder;
        if (IndexImmersiveMode.isModeBActive()) {
            holder = new BbqIndexImmersiveMiniCollectionWhiteVideoHolder(mContext, view);
        } else {
            holder = new BbqIndexImmersiveMiniCollectionVideoHolder(mContext, view);
        }
        holder.setCollectionListener(pageHost);
        holder.setPlayListener(getProgressListener());
        return holder;
    }

    private ImmersiveBaseHolder createLiveHolder(ViewGroup parent, boolean isPortrit) {
        // Type 5 asks for the portrait live holder and type 6 for the horizontal one.
        int id = isPortrit ? R.layout.index_bbq_live_portrait : R.layout.index_bbq_live_horizontal;
        View view = mInflater.inflate(id, parent, false);
        return isPortrit ? new BbqPortritLiveHolder(mContext, view, pageHost) : new BbqHorizontalLiveHolder(mContext, view, pageHost);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders outside ImmersiveBaseHolder are not bound, but the first-item report still runs
        // for them.
        if (holder instanceof ImmersiveBaseHolder) {
            ((ImmersiveBaseHolder) holder).bind(getItemAt(position), position);
        }
        // Runs on every bind of position 0, not only the first.
        reportFirstItemDrawn(position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        LogUtils.d("lishaokai", "onViewRecycled");
        // Releases the recycled holder's video view so that its player does not carry over when
        // the holder is reused for another item.
        if (holder instanceof ImmersiveBaseHolder) {
            ImmersiveVideoView manager = ((ImmersiveBaseHolder) holder).videoView;
            if (manager != null) {
                manager.release();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        FeedEntity entity = BbqFeedListManager.getInstance().getItem(position, channelInfo.getChannelId());
        // FeedTypes has to return the same numbers that onCreateViewHolder branches on.
        return FeedTypes.getFeedType(entity);
    }

    @Override
    public int getItemCount() {
        return BbqFeedListManager.getInstance().getCurrentCount(channelInfo.getChannelId());
    }

    // Assigns a stable id to the entity the first time it is requested.
    private long getRandomId(FeedEntity entity) {
        // A negative mRandomId means no id yet; once assigned it is returned unchanged.
        if (entity.mRandomId >= 0) {
            return entity.mRandomId;
        }
        // Takes the static counter and then increments it: with mStartId at 10, an unassigned
        // entity gets 10 and the counter moves to 11, and later calls for that entity return 10
        // again.
        entity.mRandomId = FeedEntity.mStartId++;
        return entity.mRandomId;
    }

    @Override
    public long getItemId(int position) {
        FeedEntity entity = BbqFeedListManager.getInstance().getItem(position, channelInfo.getChannelId());
        // The id follows the entity object and not its index, so an item keeps its id when others
        // are inserted or removed before it.
        return getRandomId(entity);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof ImmersiveBaseHolder) {
            ((ImmersiveBaseHolder) holder).prepare();
        }
        // Only a holder that is a LifecycleListener consumes the pending position, and it clears
        // it whether or not playback was started.
        if (pendingPlayPosition >= 0) {
            if (holder instanceof LifecycleListener) {
                // Pauses the item at the cached position, not necessarily this holder, when it
                // differs from the target: with a current position of 3 and a pending position of
                // 5, 3 gets ON_PAUSE, the cache becomes 5 and 5 gets ON_START.
                if (!pageHost.isDataEmpty() && ScrollPositionCache.getInstance().getCurrentPosition() != pendingPlayPosition) {
                    BbqHolderLifecycleDispatcher.dispatchEventAt(mRecyclerView, ScrollPositionCache.getInstance().getCurrentPosition(), Lifecycle.Event.ON_PAUSE, null);
                }
                // Playback only starts while the page is resumed and has data; otherwise the
                // pending position is dropped anyway.
                if (pageHost.isResumed() && !pageHost.isDataEmpty()) {
                    ScrollPositionCache.getInstance().setCurrentPosition(pendingPlayPosition);
                    BbqHolderLifecycleDispatcher.dispatchEventAt(mRecyclerView, pendingPlayPosition, Lifecycle.Event.ON_START, null);
                }
                pendingPlayPosition = -1;
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // getAdapterPosition yields RecyclerView.NO_POSITION (-1) for a holder without a position,
        // and that equals a cleared pendingPlayPosition, so no ON_STOP is sent in that case.
        int position = holder.getAdapterPosition();
        // A holder that is about to become the played item is not stopped as it detaches.
        if (holder instanceof LifecycleListener && position != pendingPlayPosition) {
            BbqHolderLifecycleDispatcher.dispatchEventAt(mRecyclerView, position, Lifecycle.Event.ON_STOP, null);
        }
        if (holder instanceof ImmersiveBaseHolder) {
            ((ImmersiveBaseHolder) holder).release();
        }
    }

    private FeedEntity getItemAt(int position) {
        return BbqFeedListManager.getInstance().getItem(position, channelInfo.getChannelId());
    }

    private ImmersiveShortVideoHolder createShortVideoHolder(ViewGroup parent) {
        View view;
        // In auto-play style the view comes from AsyncLayoutLoader rather than from inflating
        // against the parent, so layout params are set explicitly: the parent's width and height,
        // or MATCH_PARENT for both when the parent has no params.
        if (AutoPlayHelper.isAutoPlayStyleOn()) {
            view = AsyncLayoutLoader.getInstance().inflate2(mContext, R.layout.index_short_video_item_bbq_v4_temp);
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            if (parent.getLayoutParams() != null) {
                width = parent.getLayoutParams().width;
                height = parent.getLayoutParams().height;
            }
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, height);
            view.setLayoutParams(lp);
        } else {
            view = mInflater.inflate(R.layout.index_short_video_item_bbq_v4_temp, parent, false);
        }
        ImmersiveShortVideoHolder holder = new ImmersiveShortVideoHolder(mContext, view, pageHost);
        // The holder gets the RecyclerView it lives in.
        holder.attachToRecyclerView(mRecyclerView);
        holder.setItemClickListener(new ImmersiveBaseShortVideoHolder.ItemClickListener() {
            @Override
            public void onLikeClick(View view) {
                if (viewActionListener != null) {
                    viewActionListener.onViewDetached(view);
                }
            }

            @Override
            public void onShareClick(View view) {
                if (viewActionListener != null) {
                    viewActionListener.onViewAttached(view);
                }
            }
        });
        // Shares the single progress listener with the other holders.
        holder.setProgressChangeListener(getProgressListener());
        return holder;
    }

    private BbqShortVideoHolder createWhiteShortVideoHolder(ViewGroup parent) {
        View view;
        // Same auto-play layout handling as createShortVideoHolder, using the white layout.
        if (AutoPlayHelper.isAutoPlayStyleOn()) {
            view = AsyncLayoutLoader.getInstance().inflate2(mContext, R.layout.index_short_video_item_bbq_v4_plus_white);
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            if (parent.getLayoutParams() != null) {
                width = parent.getLayoutParams().width;
                height = parent.getLayoutParams().height;
            }
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, height);
            view.setLayoutParams(lp);
        } else {
            view = mInflater.inflate(R.layout.index_short_video_item_bbq_v4_plus_white, parent, false);
        }
        // The channel id comes from getChannel, which yields an empty string when channelInfo is
        // not set.
        BbqShortVideoHolder holder = new BbqShortVideoHolder(mContext, view, pageHost, getChannel());
        holder.attachToRecyclerView(mRecyclerView);
        holder.setItemClickListener(new ImmersiveBaseShortVideoHolder.ItemClickListener() {
            @Override
            public void onLikeClick(View view) {
                if (viewActionListener != null) {
                    viewActionListener.onViewDetached(view);
                }
            }

            @Override
            public void onShareClick(View view) {
                if (viewActionListener != null) {
                    viewActionListener.onViewAttached(view);
                }
            }
        });
        holder.setProgressChangeListener(getProgressListener());
        return holder;
    }

    private ProgressListener getProgressListener() {
        if (progressListener == null) {
            progressListener = new ProgressListener() {
                @Override
                public void onProgress(long currentMs, long durationMs, long playPositionMs) {
                    // Checks the manager's current item, not necessarily the holder that reported
                    // progress.
                    if (ImmersiveUtils.isPlayPositionReached(playPositionMs, currentMs)) {
                        FeedEntity entity = BbqFeedListManager.getInstance().getCurrentItem();
                        if (entity instanceof VideoDBEntity) {
                            VideoDBEntity videoDBEntity = (VideoDBEntity) entity;
                            // isHandleRecommend is set before playVideo is called, so progress
                            // ticks after the play position has been reached trigger the call only
                            // once per entity.
                            if (videoDBEntity != null && videoDBEntity.vEntity != null && !videoDBEntity.vEntity.isHandleRecommend) {
                                videoDBEntity.vEntity.isHandleRecommend = true;
                                channelInfo.playVideo(videoDBEntity.vEntity);
                            }
                        }
                    }
                }
            };
        }
        return progressListener;
    }

    private ImmersiveMiniVideoHolder createMiniVideoHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.index_video_item_immersive_bbq_minivideo, parent, false);
        ImmersiveMiniVideoHolder holder = new ImmersiveMiniVideoHolder(view);
        holder.setListener(pageHost);
        holder.setProgressListener(getProgressListener());
        return holder;
    }

    private BbqIndexImmersiveLoadingViewHolder createLoadingHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.index_video_item_immersive_loading, parent, false);
        return new BbqIndexImmersiveLoadingViewHolder(view, mContext);
    }

    private ImmersiveCommonEmptyHolder createEmptyHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_index_empty, parent, false);
        return new ImmersiveCommonEmptyHolder(view);
    }

    public void reset(List<FeedEntity> data) {
        BbqFeedListManager manager = BbqFeedListManager.getInstance();
        String channelId = channelInfo.getChannelId();
        // Replaces the channel's items and rebinds everything; no end marker is added here.
        manager.clear(channelId);
        manager.addItems(data, channelId);
        notifyDataSetChanged();
    }

    public void loadItems(List<FeedEntity> data) {
        // A null or empty batch changes nothing and sends no notification.
        if (CollectionUtils.isEmpty(data)) return;
        BbqFeedListManager manager = BbqFeedListManager.getInstance();
        String channelId = channelInfo.getChannelId();
        // The end marker is removed before appending and added again afterwards, so it stays the
        // last item.
        manager.removeEndMarker(channelId);
        manager.addItems(data, channelId);
        manager.addEndMarker(channelId);
        // Playback resumes at the cached position, or at 0 when the cache holds a negative value,
        // once a holder attaches after the full refresh.
        int target = ScrollPositionCache.getInstance().getCurrentPosition();
        if (target >= 0) {
            setPendingPlayPosition(target);
        } else {
            setPendingPlayPosition(0);
        }
        notifyDataSetChanged();
    }

    public void insertRecommendEntity(VideoDBEntity dbEntity, boolean isBoth, String from) {
        if (dbEntity != null) {
            // In full screen only templates the manager supports are inserted; outside full screen
            // any entity is.
            if (!OrientationManager.getInstance().isFullScreen() || BbqFeedListManager.isSupportedTemplate(dbEntity)) {
                int currentPlayingIndex = dbEntity.vEntity.itemPosition;
                insertRecommendList(dbEntity, dbEntity.vEntity.mRecommendVideoEntities, currentPlayingIndex, isBoth, from);
            }
        }
    }

    private boolean insertRecommendList(VideoDBEntity dbEntity, ArrayList<FeedEntity> recommendVideoEntities, int position, boolean isBoth, String from) {
        if (recommendVideoEntities == null || recommendVideoEntities.size() == 0) {
            return false;
        }
        // Only the first recommended entity is inserted.
        FeedEntity videoEntity = recommendVideoEntities.get(0);
        int item = BbqFeedListManager.getInstance().insertAfterBoth(videoEntity, dbEntity, channelInfo.getChannelId());
        if (item >= 0) {
            // A non-negative index means the manager inserted the item; everything from it to the
            // end is rebound, for example index 4 in 10 items rebinds 4 to 9.
            notifyItemInserted(item);
            notifyItemRangeChanged(item, getItemCount() - item);
        }
        return true;
    }

    public void removeItem(int position) {
        BbqFeedListManager manager = BbqFeedListManager.getInstance();
        String channelId = channelInfo.getChannelId();
        // Removes the item from the manager before notifying, so the counts the RecyclerView reads
        // already exclude it.
        manager.removeItemAt(position, channelId);
        notifyItemRemoved(position);
        // Rebinding starts one item earlier so the previous neighbour updates as well: removing
        // position 3 and leaving 9 items rebinds 2 to 8, while removing position 0 rebinds from 0.
        int refresh = position > 0 ? position - 1 : position;
        notifyItemRangeChanged(refresh, manager.getCurrentCount(channelId) - refresh);
    }

    public void updateItem(int position, VideoDBEntity feedEntity) {
        // Nothing happens unless the manager accepts the replacement.
        if (BbqFeedListManager.getInstance().replaceItem(position, feedEntity, channelInfo.getChannelId())) {
            // The item at the cached position is stopped, and the replaced position becomes the
            // pending one so that a later attach starts it.
            BbqHolderLifecycleDispatcher.dispatchEventAt(mRecyclerView, ScrollPositionCache.getInstance().getCurrentPosition(), Lifecycle.Event.ON_STOP, null);
            setPendingPlayPosition(position);
            notifyItemChanged(position);
        }
    }

    public void clear() {
        BbqFeedListManager.getInstance().clear(channelInfo.getChannelId());
        notifyDataSetChanged();
    }

    public void setPageHost(VideoListView pageHost) {
        this.pageHost = pageHost;
    }

    public void setViewActionListener(ViewAttachListener listener) {
        viewActionListener = listener;
    }

    public void swapFeedList(boolean isFullScreen) {
        int newPosition = -1;
        // The entity at the current position is looked up in the list being left and then found by
        // identity in the list being entered; if it is not there (-1), the cached and pending
        // positions stay as they are.
        if (isFullScreen) {
            int currentPosition = ScrollPositionCache.getInstance().getCurrentPosition();
            FeedEntity entity = BbqFeedListManager.getInstance().getNormalItem(currentPosition, channelInfo.getChannelId());
            newPosition = BbqFeedListManager.getInstance().getFullScreenList(channelInfo.getChannelId()).indexOf(entity);
        } else {
            int currentPosition = ScrollPositionCache.getInstance().getCurrentPosition();
            FeedEntity entity = BbqFeedListManager.getInstance().getFullScreenItem(currentPosition, channelInfo.getChannelId());
            newPosition = BbqFeedListManager.getInstance().getNormalList(channelInfo.getChannelId()).indexOf(entity);
        }
        if (newPosition >= 0) {
            ScrollPositionCache.getInstance().setCurrentPosition(newPosition);
            setPendingPlayPosition(newPosition);
        }

        ArrayList<FeedEntity> fullScreenList = BbqFeedListManager.getInstance().getFullScreenList(channelInfo.getChannelId());
        ArrayList<FeedEntity> normalList = BbqFeedListManager.getInstance().getNormalList(channelInfo.getChannelId());

        // The old list is diffed against the new one in the direction of the switch, so the
        // RecyclerView gets item-level updates instead of a full reload.
        BBQDiffUtils diffUtils = new BBQDiffUtils();
        if (isFullScreen) {
            diffUtils.setLists(normalList, fullScreenList);
        } else {
            diffUtils.setLists(fullScreenList, normalList);
        }
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(diffUtils);
        result.dispatchUpdatesTo(this);
    }

    @Override
    public void onClarityIndexChanged(int clarityIndex) {
        if (mRecyclerView != null) {
            RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
            if (lm != null) {
                // The cast expects a LinearLayoutManager; only the attached child views are
                // visited, so recycled or off-screen holders miss the update.
                LinearLayoutManager llm = (LinearLayoutManager) lm;
                int count = llm.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = llm.getChildAt(i);
                    if (child == null) {
                        continue;
                    }
                    RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(child);
                    // Only short-video holders get the new index, passed through setProgress.
                    if (holder instanceof ImmersiveBaseShortVideoHolder) {
                        ((ImmersiveBaseShortVideoHolder) holder).setProgress(clarityIndex);
                    }
                }
            }
        }
    }

    public void destroy() {
        // Set before the holder set is walked, so registerHolder and unregisterHolder calls made
        // afterwards are ignored.
        mDestroyed = true;
        ClarityPopupHelper.getInstance().removeListener(this);
        ClarityPopupHelper.getInstance().dismiss();
        // Uses the same lock as registerHolder and unregisterHolder so the set is not changed
        // while it is iterated.
        synchronized (this) {
            Iterator it = boundHolders.iterator();
            while (it.hasNext()) {
                RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) it.next();
                if (holder instanceof ImmersiveBaseHolder) {
                    ImmersiveVideoView manager = ((ImmersiveBaseHolder) holder).videoView;
                    if (manager != null) {
                        manager.release();
                    }
                }
            }
            boundHolders.clear();
        }
    }

    public void setPendingPlayPosition(int position) {
        // Passing -1 clears any pending playback.
        pendingPlayPosition = position;
    }

    private void reportFirstItemDrawn(int position) {
        // Reports only for the recommend channel and only when position 0 is bound.
        if (position == 0 && channelInfo.isRecommend()) {
            StartTimeTracker.doOnFeedFirstItemDrawn();
        }
    }

    /**
     * Picks the full screen or the normal list for the channel; pass the current orientation to
     * get the list that is shown.
     */
    public List<FeedEntity> getFeedList(boolean fullScreen) {
        String channelId = getChannel();
        if (fullScreen) {
            return BbqFeedListManager.getInstance().getFullScreenList(channelId);
        } else {
            return BbqFeedListManager.getInstance().getNormalList(channelId);
        }
    }

    @Override
    public void refresh() {
        notifyDataSetChanged();
    }

    public String getChannel() {
        // Falls back to an empty string when no channel info is set, instead of dereferencing
        // null.
        return channelInfo != null ? channelInfo.getChannelId() : "";
    }

    @Override
    public boolean addItem(FeedEntity feedEntity, int extra, boolean insertFirst) {
        // Shares the adapter lock with accept, registerHolder, unregisterHolder and destroy.
        synchronized (this) {
            // An insert is refused, and logged, while there is no page host or the page has no
            // data.
            if (pageHost == null || pageHost.isDataEmpty()) {
                Log.e("BBQRepo", "------ scrolling insert item failed, entity:" + feedEntity.title);
                return false;
            }
            boolean added = insertItemInternal(feedEntity, extra, insertFirst);
            if (added && pageHost != null) {
                pageHost.refreshList();
            }
            return added;
        }
    }

    private boolean insertItemInternal(FeedEntity feedEntity, int extra, boolean insertFirst) {
        // The range's start is the index in the full screen list and its end the index in the
        // normal list, each -1 when the item did not go into that list.
        IndexRange range = BbqFeedListManager.getInstance().insertItem(feedEntity, extra, getChannel(), insertFirst);
        int startIndex = -1;
        if (OrientationManager.getInstance().isFullScreen()) {
            if (range.getStart() == -1) {
                // Not part of the full screen list; counts as inserted when the normal list took it.
                return !insertFirst && range.getEnd() != -1;
            } else {
                startIndex = range.getStart();
            }
        } else {
            if (range.getEnd() == -1) {
                return false;
            }
            startIndex = range.getEnd();
        }
        notifyItemInserted(startIndex);
        int beforeIndex = startIndex - 1;
        // Only in normal mode is the item before the insert rebound.
        if (beforeIndex >= 0 && !OrientationManager.getInstance().isFullScreen()) {
            notifyItemChanged(beforeIndex);
        }
        List<FeedEntity> feedEntityList = getFeedList(OrientationManager.getInstance().isFullScreen());
        int afterIndex = startIndex + 1;
        if (afterIndex < feedEntityList.size()) {
            // Rebinds every item after the new one: inserting at 4 into a list that now holds 10
            // rebinds 5 to 9, a count of 5.
            int afterCount = feedEntityList.size() - startIndex - 1;
            notifyItemRangeChanged(afterIndex, afterCount);
        }
        // Playback restarts after the RecyclerView has processed these notifications.
        scheduleScrollToCurrent();
        return true;
    }

    @Override
    public boolean accept(FeedEntity visitor) {
        synchronized (this) {
            // Refuses a null entity, and refuses while there is no page host or the page has no
            // data.
            if (visitor == null || pageHost == null || pageHost.isDataEmpty()) {
                return false;
            }
            return removeItemInternal(visitor);
        }
    }

    private boolean removeItemInternal(FeedEntity visitor) {
        int position = -1;
        if (OrientationManager.getInstance().isFullScreen()) {
            position = BbqFeedListManager.getInstance().indexInFullScreen(visitor, getChannel());
        } else {
            position = BbqFeedListManager.getInstance().indexInNormal(visitor, getChannel());
        }
        // The position is read before removeItemFromBoth, while the item is still listed. If the shown
        // list did not hold the item, the result is false and no notification is sent, even if the
        // other list dropped it.
        if (!BbqFeedListManager.getInstance().removeItemFromBoth(visitor, getChannel()) || position == -1) {
            return false;
        }
        notifyItemRemoved(position);
        int beforeIndex = position - 1;
        // Unlike an insert, the previous item is rebound in both modes.
        if (beforeIndex >= 0) {
            notifyItemChanged(beforeIndex);
        }
        List<FeedEntity> feedEntityList = getFeedList(OrientationManager.getInstance().isFullScreen());
        // The list size is read after removal: removing 4 and leaving 9 items rebinds 4 to 8,
        // while removing the last item gives a count of 0.
        if (position <= feedEntityList.size()) {
            int afterCount = feedEntityList.size() - position;
            notifyItemRangeChanged(position, afterCount);
        }
        scheduleScrollToCurrent();
        return true;
    }

    private void scheduleScrollToCurrent() {
        if (pageHost != null) {
            // Posted so that it runs after the RecyclerView has applied the pending notifications.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // Playback only restarts while the page is resumed, visible and has data.
                    if (pageHost.isResumed() && pageHost.isVisible() && !pageHost.isDataEmpty()) {
                        int target = ScrollPositionCache.getInstance().getCurrentPosition();
                        if (target >= 0) {
                            setPendingPlayPosition(target);
                        } else {
                            setPendingPlayPosition(0);
                        }
                        String tabSource = ImmersiveUtils.mapTabSourceName("from_act", "from_item_insert");
                        // Sends ON_START across the RecyclerView with a tab source naming an item
                        // insert as the trigger.
                        BbqHolderLifecycleDispatcher.dispatchEvent(mRecyclerView, Lifecycle.Event.ON_START, tabSource);
                    }
                }
            });
        }
    }

    public void registerHolder(RecyclerView.ViewHolder holder) {
        synchronized (this) {
            // Calls made after destroy are ignored, so the set stays empty once it has been
            // cleared.
            if (!mDestroyed) {
               boundHolders.add(holder);
            }
        }
    }

    public void unregisterHolder(RecyclerView.ViewHolder holder) {
        synchronized (this) {
            if (!mDestroyed) {
                boundHolders.remove(holder);
            }
        }
    }

    @Override
    public List<FeedEntity> getItems() {
        // Always yields the normal list, whatever the orientation, unlike getFeedList.
        return BbqFeedListManager.getInstance().getNormalList(getChannel());
    }

    public void setAutoPlayEnabled(boolean flag) {
        autoPlayEnabled = flag;
    }
}
