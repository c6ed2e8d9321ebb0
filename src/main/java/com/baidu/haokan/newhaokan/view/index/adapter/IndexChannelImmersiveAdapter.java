/*
 * Supplies the rows of a full-screen, immersive video channel to a RecyclerView, reading them from
 * the IndexFeedLogic store for one channel key. Each row's view type is either an ad type shifted
 * past Style.MAX or a hash of its template name, and getLayoutIdForType and createHolder turn the
 * same type into a layout and holder class that go together. The listener, container and
 * controller fields are handed to holders only when those holders are built, so the setters must
 * run before the list first lays out. The insert and delete helpers ask IndexFeedLogic to edit the
 * channel, then load the channel list again and notify the view. Recommended-video inserts may
 * also move ads through TabAdCache, post a continue-play event and send an EventBus tab message.
 */
package com.baidu.haokan.newhaokan.view.index.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.AdSdkFacade;
import com.baidu.fc.sdk.Als;
import com.baidu.haokan.ad.feed.TabAdCache;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.index.IndexConfig;
import com.baidu.haokan.app.feature.index.entity.Style;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.index.entity.AdEntity;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.FeedVideoHost;
import com.baidu.haokan.app.hkvideoplayer.VideoEntityCallback;
import com.baidu.haokan.app.hkvideoplayer.config.PlaybackPolicy;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.asynclayout.AsyncLayoutLoader;
import com.baidu.haokan.external.kpi.businessutil.StartTimeTracker;
import com.baidu.haokan.newhaokan.logic.request.EntityFactory;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.haokan.newhaokan.view.base.BaseAdapter;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.base.FeedBaseViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.AdVideoViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.AdViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.AdViewHolderFactory;
import com.baidu.haokan.newhaokan.view.index.holder.CommonEmptyHolder;
import com.baidu.haokan.newhaokan.view.index.holder.IndexImmersiveLoadingViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.IndexImmersiveMiniCollectionBaseVideoHolder;
import com.baidu.haokan.newhaokan.view.index.holder.IndexImmersiveMiniCollectionVideoHolder;
import com.baidu.haokan.newhaokan.view.index.holder.IndexImmersiveMiniCollectionWhiteVideoHolder;
import com.baidu.haokan.newhaokan.view.index.holder.IndexImmersiveMiniVideoHolder;
import com.baidu.haokan.newhaokan.view.index.holder.IndexImmersiveMiniVideoRecommendHolder;
import com.baidu.haokan.newhaokan.view.index.holder.live.IndexImmersiveLiveHorizontalViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.live.IndexImmersiveLivePortraitViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.newstyle.AdImmersiveViewHolder;
import com.baidu.haokan.ad.video.AdFeedVideoNewView;
import com.baidu.haokan.newhaokan.view.index.holder.v5.IndexShortVideoViewHolderV4Plus;
import com.baidu.haokan.newhaokan.view.index.holder.v5.white.IndexShortVideoViewHolderV4PlusWhite;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.newhaokan.view.index.widget.CustomVRecyclerView;
import com.baidu.haokan.newhaokan.view.index.widget.VisibilityCallback;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.rm.utils.LogUtils;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * View types come in two ranges: ad rows use the SDK ad type plus Style.MAX.toIntValue(), and
 * isNativeItem tells them apart; every other row uses a value compared against the hashCode of a
 * template string.
 */
public class IndexChannelImmersiveAdapter extends BaseAdapter implements ChannelItemSource {

    /**
     * Context that was passed to the constructor; it is used for inflation and handed to
     * IndexFeedLogic when videos are inserted.
     */
    public Context mContext;
    public LayoutInflater mInflater;
    /**
     * Playback callback that every video, mini-video and live holder receives when it is created.
     */
    public VideoEntityCallback videoListener;
    public BaseViewHolder.OnHolderClickListener holderListener;
    /**
     * Stored by setItemClickListener; the shown code does not give it to any holder.
     */
    public BaseViewHolder.ViewHolderTag holderCallback;
    /**
     * The next four fields are read only by the holder branches in createHolder, so holders built
     * before a setter runs keep the old value.
     */
    public CustomVRecyclerView verticalRecyclerView;
    public ViewGroup listContainer;
    public VisibilityCallback cardWidget;
    /**
     * When this is null, onViewAttachedToWindow reports nothing for ad video rows.
     */
    public OnAdAttachListener adAttachListener;

    /**
     * Told when an ad video row comes on screen, with the row's view and a buffer for its window
     * location.
     */
    public interface OnAdAttachListener {
        /**
         * The location array is newly allocated for each call, so the receiver can fill it, for
         * example with getLocationInWindow, without sharing it with other calls.
         */
        void onAdAttached(View adView, int[] location, AdVideoViewHolder holder);
    }

    public IndexChannelImmersiveAdapter(Context context, String channelKey) {
        super(context, channelKey);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.channelKey = channelKey;
        // Takes the channel's list from the store, so the adapter shows exactly what
        // IndexFeedLogic holds for this key until a later reload.
        data = IndexFeedLogic.getInstance().getChannelList(this.channelKey);
    }

    @Override
    public BaseViewHolder createHolder(Context context, int layoutId, ViewGroup parent, int viewType) {
        // itemView stays null for native ad layouts and the subscribe fake layout; the ad branch
        // below builds its own view through AdViewHolderFactory and never reads itemView.
        View itemView = null;
        if (shouldCreateItemView(layoutId, viewType)) {
            itemView = createItemView(layoutId, parent, viewType);
        }

        // The checks below must follow the same order as getLayoutIdForType, so that each holder
        // class gets the layout it expects: the white flag first, then the four-plus flag, then
        // white by default.
        if (viewType == getViewTypeFromTag("video")) {
            if (IndexImmersiveMode.fourPlusWhiteActive) {
                IndexShortVideoViewHolderV4PlusWhite viewHolder = new IndexShortVideoViewHolderV4PlusWhite(context, itemView);
                viewHolder.setNextListener(videoListener);
                viewHolder.setClickListener(holderListener);
                viewHolder.attachContainer(listContainer, cardWidget);
                viewHolder.setFeedListener(videoController);
                viewHolder.setVerticalRecyclerView(verticalRecyclerView);
                // The header part is hidden only in the "myfollowed" channel; every other channel
                // key shows it.
                viewHolder.setShown(!TextUtils.equals("myfollowed", channelKey));
                return viewHolder;
            } else if (IndexImmersiveMode.fourPlusActive) {
                IndexShortVideoViewHolderV4Plus viewHolder = new IndexShortVideoViewHolderV4Plus(context, itemView);
                viewHolder.setNextListener(videoListener);
                viewHolder.setClickListener(holderListener);
                // This variant is attached with attachParent, while the two white variants use
                // attachContainer, even though the arguments are the same.
                viewHolder.attachParent(listContainer, cardWidget);
                viewHolder.setFeedListener(videoController);
                viewHolder.setVerticalRecyclerView(verticalRecyclerView);
                viewHolder.setShown(!TextUtils.equals("myfollowed", channelKey));
                return viewHolder;
            } else {
                //默认白底
                IndexShortVideoViewHolderV4PlusWhite viewHolder = new IndexShortVideoViewHolderV4PlusWhite(context, itemView);
                viewHolder.setNextListener(videoListener);
                viewHolder.setClickListener(holderListener);
                viewHolder.attachContainer(listContainer, cardWidget);
                viewHolder.setFeedListener(videoController);
                viewHolder.setVerticalRecyclerView(verticalRecyclerView);
                viewHolder.setShown(!TextUtils.equals("myfollowed", channelKey));
                return viewHolder;
            }

        } else if (viewType == getViewTypeFromTag("feed_small_video")) {
            IndexImmersiveMiniVideoHolder viewHolder = new IndexImmersiveMiniVideoHolder(context, itemView);
            viewHolder.setPlayerCallback(videoListener);
            viewHolder.setClickListener(holderListener);
            return viewHolder;
        } else if (viewType == getViewTypeFromTag("feed_small_video_recommend")) {
            IndexImmersiveMiniVideoRecommendHolder viewHolder = new IndexImmersiveMiniVideoRecommendHolder(context, itemView);
            viewHolder.setVideoListener(videoListener);
            viewHolder.setClickListener(holderListener);
            viewHolder.setVerticalRecyclerView(verticalRecyclerView);
            return viewHolder;
        } else if (viewType == getViewTypeFromTag("feed_small_video_collection")) {
            IndexImmersiveMiniCollectionBaseVideoHolder viewHolder = null;
            // Mode B picks the white collection holder, which matches the white layout that
            // getLayoutIdForType chooses for this type.
            if (IndexImmersiveMode.isModeBActive()) {
                viewHolder = new IndexImmersiveMiniCollectionWhiteVideoHolder(context, itemView);
            } else {
                viewHolder = new IndexImmersiveMiniCollectionVideoHolder(context, itemView);
            }

            viewHolder.setVideoPlayer(videoListener);
            viewHolder.setClickListener(holderListener);
            return viewHolder;
        } else if (viewType == getViewTypeFromTag("live_portrait")) {
            IndexImmersiveLivePortraitViewHolder viewHolder = new IndexImmersiveLivePortraitViewHolder(context, itemView);
            viewHolder.setVideoPlayer(videoListener);
            viewHolder.setClickListener(holderListener);
            return viewHolder;
        } else if (viewType == getViewTypeFromTag("live_horizontal")) {
            IndexImmersiveLiveHorizontalViewHolder viewHolder = new IndexImmersiveLiveHorizontalViewHolder(context, itemView);
            viewHolder.setVideoPlayer(videoListener);
            viewHolder.setClickListener(holderListener);
            return viewHolder;
        } else if (viewType == getViewTypeFromTag("immersive_loading_view")) {
            IndexImmersiveLoadingViewHolder viewHolder = new IndexImmersiveLoadingViewHolder(context, itemView);
            return viewHolder;
        } else if (isNativeItem(viewType)) {
            // Removes the Style.MAX offset again, so the factory gets the raw SDK ad type; with an
            // offset of 40 and view type 42, the factory is asked for type 2.
            BaseViewHolder viewHolder = AdViewHolderFactory.createAdHolder(context, viewType - Style.MAX.toIntValue(), "VIDEOLIST");
            if (viewHolder instanceof AdImmersiveViewHolder) {
                ((AdImmersiveViewHolder) viewHolder).setTabId(this.channelKey);
            }
            return viewHolder;
        } else {
            LogUtils.d("IndexChannelAdapter", "use default empty holder viewType:" + viewType);
            return new CommonEmptyHolder(context, itemView);
        }
    }

    /**
     * Inflates without attaching to the parent. The auto-play branch sizes the view from the
     * parent's own layout params, and uses MATCH_PARENT when the parent or its params are missing.
     */
    private View createItemView(int layoutId, ViewGroup parent, int viewType) {
        View itemView = null;
        // The asynchronous loader is used only for video rows when auto-play style is on and the
        // auto-play type is four; every other case uses the ordinary inflater.
        if (viewType == getViewTypeFromTag("video") && AutoPlayHelper.isAutoPlayStyleOn() && AutoPlayHelper.isAutoPlayTypeFour()) {
            itemView = AsyncLayoutLoader.getInstance().inflate2(mContext, layoutId);
            int itemViewWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            int itemViewHeight = ViewGroup.LayoutParams.MATCH_PARENT;
            if (parent != null && parent.getLayoutParams() != null) {
                itemViewWidth = parent.getLayoutParams().width;
                itemViewHeight = parent.getLayoutParams().height;
            }
            // inflate2 receives no parent, so layout params are set here by hand; otherwise the
            // view would have none to size it with.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(itemViewWidth, itemViewHeight));
        } else {
            itemView = mInflater.inflate(layoutId, parent, false);
        }
        return itemView;
    }

    @Override
    public void bindHolder(BaseViewHolder holder, Object objData, int position, int viewType) {
        if (holder == null) {
            return;
        }
        // Holders without a root view skip all resizing and go straight to onBind.
        if (null != holder.mRoot) {
            // On devices that DeviceModelChecks matches, or while IndexConfig.hasPendingLoad is
            // set, the cover and gradient are set to the fixed feed item size instead of filling
            // the row. Both views must be found before either is resized.
            if (DeviceModelChecks.isHuaweiHonorModelList() || IndexConfig.hasPendingLoad) {
                View cover = holder.getItemView().findViewById(R.id.video_thumb);
                View gradient = holder.getItemView().findViewById(R.id.title_gradient);
                if (cover != null && gradient != null) {
                    ViewGroup.LayoutParams lp = cover.getLayoutParams();
                    lp.width = ViewUtils.getFeedItemWidth();
                    lp.height = ViewUtils.getFeedItemHeight();
                    cover.setLayoutParams(lp);

                    lp = gradient.getLayoutParams();
                    lp.width = ViewUtils.getFeedItemWidth();
                    lp.height = ViewUtils.getFeedItemHeight();
                    gradient.setLayoutParams(lp);
                }
                // Ad video views get the same fixed height as content, so ad rows and video rows
                // stay the same size in this mode.
                if (isNativeItem(viewType)) {
                    if (holder instanceof AdViewHolder) {
                        try {
                            if (((AdViewHolder) holder).getAdView() instanceof AdFeedVideoNewView) {
                                ((AdFeedVideoNewView) ((AdViewHolder) holder).getAdView()).setContentHeight(ViewUtils.getFeedItemHeight());
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            } else {
                // Normal path: every row fills the list, so each page shows one item at a time,
                // and the empty holder is squeezed to 1 pixel so unknown types take up almost no
                // space.
                ViewGroup.LayoutParams lp = holder.mRoot.getLayoutParams();
                if (lp != null) {
                    if (holder instanceof CommonEmptyHolder) {
                        lp.height = 1;
                    } else {
                        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    holder.mRoot.setLayoutParams(lp);
                }
            }
        }
        // Layout params are fixed before onBind, so the holder binds against its final size;
        // onItemFirstDrawn then runs for every bind, but it acts only at position 0.
        holder.onBind(objData, position);
        onItemFirstDrawn(position);
    }

    /**
     * Must choose its layout with the same flags as createHolder, because the holder classes
     * expect the view ids of their own layout.
     */
    @Override
    public int getLayoutIdForType(int viewType) {
        if (viewType == getViewTypeFromTag("video")) {
            if (IndexImmersiveMode.fourPlusWhiteActive) {
                return R.layout.index_short_video_item_v4_5_white;
            } else if (IndexImmersiveMode.fourPlusActive) {
                return R.layout.index_short_video_item_v4_5;
            } else {
                //默认白底
                return R.layout.index_short_video_item_v4_5_white;
            }
        } else if (viewType == getViewTypeFromTag("feed_small_video")) {
            return R.layout.index_video_item_immersive_minivideo;
        } else if (viewType == getViewTypeFromTag("feed_small_video_collection")) {
            // Uses the same isModeBActive check as createHolder, so the white holder always gets
            // the white collection layout.
            return IndexImmersiveMode.isModeBActive() ? R.layout.index_video_item_immersive_minivideo_collection_white :
                    R.layout.index_video_item_immersive_minivideo_collection;
        } else if(viewType == getViewTypeFromTag("feed_small_video_recommend")){
            return R.layout.index_video_item_immersive_minivideo_recommend;
        } else if (viewType == getViewTypeFromTag("live_portrait")) {
            return R.layout.index_immersive_live_portrait;
        } else if (viewType == getViewTypeFromTag("live_horizontal")) {
            return R.layout.index_immersive_live_horizontal;
        } else if (viewType == getViewTypeFromTag("immersive_loading_view")) {
            return R.layout.index_video_item_immersive_loading;
        } else if (isNativeItem(viewType)) {
            // Native ads get a fake layout id; shouldCreateItemView recognises it and skips
            // inflation for it.
            return R.layout.ad_feed_fake_layout;
        } else {
            LogUtils.d("IndexChannelAdapter", "use default empty layout viewType:" + viewType);
            return R.layout.item_index_empty;
        }
    }

    /**
     * Rows that no longer have an adapter position, such as ones already removed from the data,
     * are not unbound here; the shown code does not call the superclass either.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder != null) {
            if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                if (holder instanceof FeedBaseViewHolder) {
                    ((FeedBaseViewHolder) holder).unBind();
                }
            }
        }
    }

    @Override
    public int getItemViewTypeFor(int position, Object objData) {
        // Reads the row through getItem, not objData. The cast means every row in data must be a
        // FeedEntity, and every AD-style row must also be an AdEntity.
        FeedEntity entity = (FeedEntity) getItem(position);
        if (entity.getStyle() == Style.AD) {
            int viewType = AdSdkFacade.getAdType(((AdEntity) entity).model);
            // If Style.MAX.toIntValue() were 40 and the SDK reported ad type 3, the row's view
            // type would be 43, which isNativeItem accepts whenever the AD type count is above 3.
            return (viewType + Style.MAX.toIntValue());
        }

        // Non-ad rows get their type from EntityFactory.stableHash of the template name, while the
        // lookups in this class compare against getViewTypeFromTag.
        int viewType = EntityFactory.stableHash(entity.tplName);
        LogUtils.d("IndexChannelAdapter",
                "getViewType for position:" + position + "  viewType:" + viewType + "  tplName:" + entity.tplName);
        return viewType;
    }

    /**
     * Returns String.hashCode of the template name, and 0 for a null or empty name.
     */
    private int getViewTypeFromTag(String tplName) {
        if (!TextUtils.isEmpty(tplName)) {
            return tplName.hashCode();
        }
        return 0;
    }

    /**
     * Positions outside the list, including negative ones, return null instead of throwing.
     */
    @Override
    public FeedEntity getItemEntity(int position) {
        if (position >= 0 && position < data.size()) {
            return (FeedEntity) data.get(position);
        }
        return null;
    }

    @Override
    public boolean isNativeItem(int viewType) {
        // A view type counts as native only in the half-open range from Style.MAX up to Style.MAX
        // plus the AD type count; a view type of exactly Style.MAX gives native type 0 and is
        // accepted.
        int nativeType = viewType - Style.MAX.toIntValue();
        return nativeType >= 0 && nativeType < Style.AD.getTypeCount();
    }

    public void removeAdItem(AdBaseModel model, String channelKey) {
        // The store returns the removed ad's position, or a negative value when nothing was
        // removed; in that case the adapter is left as it is.
        int refreshPosition = IndexFeedLogic.getInstance().removeAdByModel(model, channelKey);
        if (refreshPosition >= 0) {
            refreshItemsFor(refreshPosition, channelKey);
        }
    }

    public void removeAdItemAndRefresh(AdBaseModel model, String channelKey) {
        int refreshPosition = IndexFeedLogic.getInstance().removeAdByModel(model, channelKey);
        if (refreshPosition >= 0) {
            // Announces the removal first so the row can animate out, then loads the list again
            // and marks every remaining row as changed so each row rebinds with its new position.
            notifyItemRemoved(refreshPosition);
            data = IndexFeedLogic.getInstance().getChannelList(channelKey);
            notifyItemRangeChanged(0, data.size());
        }
    }

    public void refreshAfterDelete(int position, String channelKey) {
        // removeFeedItem reports whether anything was removed; only then is the whole list
        // reloaded and notified.
        boolean removed = IndexFeedLogic.getInstance().removeFeedItem(position, channelKey);
        if (removed) {
            refreshItemsFor(position, channelKey);
        }
    }

    public void handleVideoAction(VideoEntity videoEntity, boolean more, String channelKey) {
        if (videoEntity == null) {
            return;
        }
        final int position = videoEntity.itemPosition;
        final ArrayList<FeedEntity> items = videoEntity.mRecommendVideoEntities;
        final String videoId = videoEntity.vid;
        // Uses the silent insert, which unlike handleRecommendVideo never moves ads and never
        // reports a discarded ad when the list of items is empty.
        insertVideoItemsSilently(videoId, items, position, more, channelKey);
    }

    /**
     * 插入推荐视频，没有可插入的数据时上报推荐广告丢弃
     */
    public void handleRecommendVideo(VideoEntity videoEntity, boolean more, String channelKey){
        if (videoEntity == null) {
            return;
        }
        final int position = videoEntity.itemPosition;
        final ArrayList<FeedEntity> items = videoEntity.mRecommendVideoEntities;
        final String videoId = videoEntity.vid;

        // insertVideoItems returns false only when it has no items, so the discard (error code 64)
        // is reported only then, not when the store declines the insert.
        if(!insertVideoItems(videoId, items, position, more, channelKey)){
            reportAdEvent(videoEntity, 64);
        }

    }

    private void reportAdEvent(VideoEntity videoEntity, int errcode){
        // Reports only when the video carries a recommended ad with a model; reportDiscard takes
        // the ad's template name, pid, floor and extra params and marks the page as
        // VIDEO_LIST_RECOMMEND.
        if(videoEntity.mRecommendAd != null && videoEntity.mRecommendAd.model != null){
            AdEventReporter reporter = new AdEventReporter(videoEntity.mRecommendAd.model);
            AdBaseModel adBaseModel = videoEntity.mRecommendAd.model;
            reporter.reportDiscard(7, errcode, adBaseModel.mTplName, adBaseModel.mCommon.pid, adBaseModel.getFloor(), adBaseModel.common().extraParam, Als.Page.VIDEO_LIST_RECOMMEND);
        }
    }

    private boolean insertVideoItems(String videoId, ArrayList<FeedEntity> items, int position, boolean more, String channelKey) {
        // Null or empty input returns false before any store call or event is posted.
        if(items == null || items.size() == 0){
            return false;
        }
        // The store returns the position to refresh from, or a negative value when it inserted
        // nothing.
        int refreshPosition = IndexFeedLogic.getInstance().insertRecommendVideos(mContext, videoId, items, position, more, channelKey);
        if (refreshPosition >= 0) {
            // check ad first
            TabAdCache.getFeedInstance().tryInsertOrMoveAd(channelKey, data, position, false);
            refreshAfterInsert(refreshPosition);

            // Only the first inserted item is checked. If it is a video entity, its video is
            // posted as the one to keep playing.
            FeedEntity feedEntity = items.get(0);
            if (feedEntity != null && feedEntity instanceof VideoDBEntity) {
                VideoDBEntity dbEntity = (VideoDBEntity) feedEntity;
                if (dbEntity != null) {
                    PlaybackPolicy.postContinueEvent(dbEntity.vEntity);
                }
            }
        }
        // Posted even when the store inserted nothing, and the method still returns true in that
        // case.
        EventBus.getDefault().post(new TabParamBuilder().setType(16005));
        return true;
    }

    /**
     * Same steps as insertVideoItems, but without the TabAdCache ad placement.
     */
    private boolean insertVideoItemsSilently(String videoId, ArrayList<FeedEntity> items, int position, boolean more, String channelKey) {
        if(items == null || items.size() == 0){
            return false;
        }
        int refreshPosition = IndexFeedLogic.getInstance().insertRecommendVideos(mContext, videoId, items, position, more, channelKey);
        if (refreshPosition >= 0) {
            refreshAfterInsert(refreshPosition);

            FeedEntity feedEntity = items.get(0);
            if (feedEntity != null && feedEntity instanceof VideoDBEntity) {
                VideoDBEntity dbEntity = (VideoDBEntity) feedEntity;
                if (dbEntity != null) {
                    PlaybackPolicy.postContinueEvent(dbEntity.vEntity);
                }
            }
        }
        EventBus.getDefault().post(new TabParamBuilder().setType(16005));
        return true;
    }


    public void deleteVideo(VideoEntity videoEntity, String channelKey) {
        if (videoEntity == null) {
            return;
        }

        // indexOfVideo's result goes straight to removeFeedItem; refreshItemsFor ignores negative
        // positions, so a missing video causes no reload here.
        int position = IndexFeedLogic.getInstance().indexOfVideo(videoEntity, channelKey);
        boolean removed = IndexFeedLogic.getInstance().removeFeedItem(position, channelKey);
        if (removed) {
            refreshItemsFor(position, channelKey);
        }
    }

    public void setVideoListener(VideoEntityCallback videoListener) {
        this.videoListener = videoListener;
    }

    public void setHolderListener(BaseViewHolder.OnHolderClickListener holderListener) {
        this.holderListener = holderListener;
    }

    public void setItemClickListener(BaseViewHolder.ViewHolderTag viewHolderTag) {
        holderCallback = viewHolderTag;
    }

    public void setOnAdAttachListener(OnAdAttachListener adAttachListener) {
        this.adAttachListener = adAttachListener;
    }

    /**
     * The superclass runs first; after that, each time an ad video holder comes on screen, the
     * listener gets its item view and a new two-element array.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (adAttachListener != null && holder instanceof AdVideoViewHolder) {
            adAttachListener.onAdAttached(holder.itemView, new int[2], (AdVideoViewHolder) holder);
        }
    }

    public void syncDataSetChangedWithMore(boolean more) {
        // With more set, this notifies a range of zero rows, so in effect only the data reference
        // is reloaded.
        syncDataSetChanged(more, 0, 0);
    }

    public void syncDataSetChanged(boolean more, int positionStart, int itemCount) {
        LogUtils.d("IndexChannelAdapter",
                "syncDataSetChanged positionStart:" + positionStart + "  itemCount:" + itemCount + "  isMore:" + more);
        data = IndexFeedLogic.getInstance().getChannelList(channelKey);
        // Paging ("more") notifies only the given range. A full load first lets TabAdCache place
        // or move ads across the whole list (position -1, full pass) and then redraws everything.
        if (more) {
            notifyItemRangeChanged(positionStart, itemCount);
        } else {
            // check ad first
            TabAdCache.getFeedInstance().tryInsertOrMoveAd(channelKey, data, -1, true);
            notifyDataSetChanged();
        }
    }

    public void setItems(ArrayList<FeedEntity> newItems) {
        // Uses the given list directly instead of loading it from IndexFeedLogic, so later store
        // reloads will replace it.
        data = newItems;
        notifyDataSetChanged();
    }

    /**
     * A negative position means nothing changed; any other position reloads and redraws the whole
     * list, whatever its value.
     */
    private void refreshItemsFor(int position, String channelKey) {
        if (position < 0) {
            return;
        }
        data = IndexFeedLogic.getInstance().getChannelList(channelKey);
        notifyDataSetChanged();
    }

    /**
     * A recommended video (event 16 with a PositionedVideo) goes in after the row at position, as
     * the channel adapter's insertItem does; a vid already in the channel is not added again.
     */
    public void insertRecommendVideo(int position, VideoDBEntity video) {
        if (video == null) {
            return;
        }
        // refreshAfterInsert skips the reload when the store returns a negative position, which
        // happens when nothing was inserted.
        refreshAfterInsert(IndexFeedLogic.getInstance().insertVideoAt(mContext, video, position, channelKey));
    }

    /**
     * Shared by every insert path: a negative position means no change; otherwise the channel list
     * is reloaded and fully redrawn.
     */
    private void refreshAfterInsert(int refreshPosition) {
        if (refreshPosition < 0) {
            return;
        }
        data = IndexFeedLogic.getInstance().getChannelList(channelKey);
        notifyDataSetChanged();
    }

    public void showAttentionAnimation(int position) {
        // Only the upper bound is checked here, and only video rows have this animation.
        if (data != null && data.size() > position) {
            FeedEntity entity = (FeedEntity) data.get(position);
            if (!(entity instanceof VideoDBEntity)) {
                //不是视频流时无该动画
                return;
            }
            VideoDBEntity videoDBEntity = (VideoDBEntity)entity;
            // The flag lives on the entity, so the animation shows once the rows are rebound by
            // the full notify that follows.
            videoDBEntity.isShowAttentionAnimation = true;
            notifyDataSetChanged();
        }
    }

    /**
     * Returns false for the fake ad layout when the type is native, and for the subscribe fake
     * layout in every case; those holders do not get an inflated item view.
     */
    private boolean shouldCreateItemView(int layoutId, int viewType) {
        boolean result = true;
        if (layoutId == R.layout.ad_feed_fake_layout) {
            if (isNativeItem(viewType)) {
                result = false;
            }
        }

        if (layoutId == R.layout.subscribe_author_fake_layout) {
            result = false;
        }
        return result;
    }

    /**
     * Start-up timing is recorded when the first row is bound, and only in the recommend channels;
     * other channels and positions do nothing.
     */
    private void onItemFirstDrawn(int position) {
        if (position == 0) {
            if (isRecommend()) {
                StartTimeTracker.doOnFeedFirstItemDrawn();
            }
        }
    }

    /**
     * Given to each video holder as its feed listener when the holder is created, so it must be
     * set before the list builds holders.
     */
    public FeedVideoHost videoController;

    public void setVideoController(FeedVideoHost videoController) {
        this.videoController = videoController;
    }

    /**
     * "recommend" and "recommend_young" are the only two keys that count as recommend channels.
     */
    private boolean isRecommend() {
        return ("recommend".equals(channelKey) || "recommend_young".equals(channelKey));
    }

    /**
     * Returns the adapter itself so calls can be chained; like the other holder fields, it must be
     * set before holders are created.
     */
    public IndexChannelImmersiveAdapter setCardWidget(VisibilityCallback cardWidget) {
        this.cardWidget = cardWidget;
        return this;
    }

    public void setListContainer(ViewGroup listContainer) {
        this.listContainer = listContainer;
    }

    public void setVerticalRecyclerView(CustomVRecyclerView verticalRecyclerView) {
        this.verticalRecyclerView = verticalRecyclerView;
    }

}
