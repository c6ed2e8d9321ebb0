/*
 * Feeds a list of FeedEntity items into the immersive video-detail RecyclerView and picks a view
 * type, a layout and a holder for each one. Ordinary items get a view type hashed from their
 * template name. Ad items get an ad type shifted past Style.MAX, which lets isNativeItem tell the
 * two kinds apart. getLayoutIdForType and createHolder branch on that view type and on the active
 * immersive mode, so each layout reaches its matching holder class. Listeners, the container view,
 * the video host and the vertical RecyclerView are stored by setters and handed to holders only
 * when they are created. Every method except the constructor first offers its call to the
 * Interceptable in $ic when one is set, and skips its own body if that returns a non-null result.
 */
package com.baidu.haokan.app.feature.video.detail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.fc.sdk.AdSdkFacade;
import com.baidu.haokan.ad.feed.TabAdCache;
import com.baidu.haokan.app.feature.index.IndexConfig;
import com.baidu.haokan.app.feature.index.entity.AdEntity;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.Style;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.video.detail.holder.VideoDetailImmersiveMiniCollectionHolder;
import com.baidu.haokan.app.feature.video.detail.holder.VideoDetailImmersiveMiniVideoHolder;
import com.baidu.haokan.app.feature.video.detail.holder.VideoDetailShortVideoViewHolderV4;
import com.baidu.haokan.app.feature.video.detail.holder.v5.VideoDetailShortVideoViewHolderV4Plus;
import com.baidu.haokan.app.feature.video.detail.holder.white.VideoDetailShortVideoViewHolderV4PlusWhite;
import com.baidu.haokan.app.hkvideoplayer.FeedVideoHost;
import com.baidu.haokan.app.hkvideoplayer.VideoEntityCallback;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.newhaokan.logic.request.EntityFactory;
import com.baidu.haokan.newhaokan.view.base.BaseAdapter;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.index.adapter.ChannelItemSource;
import com.baidu.haokan.newhaokan.view.index.holder.AdViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.AdViewHolderFactory;
import com.baidu.haokan.newhaokan.view.index.holder.CommonEmptyHolder;
import com.baidu.haokan.newhaokan.view.index.holder.newstyle.AdImmersiveMiniCollectionViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.newstyle.AdImmersiveVerticalMiniCollectionViewHolder;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.newhaokan.view.index.widget.CustomVRecyclerView;
import com.baidu.haokan.newhaokan.view.index.widget.VisibilityCallback;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.rm.utils.LogUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

import java.util.List;

public class VideoDetailImmersiveAdapter extends BaseAdapter<FeedEntity, BaseViewHolder> implements ChannelItemSource {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Passed to each video holder's bindParent together with touchListener when the holder is
     * created. Changing it later does not reach holders already built.
     */
    public ViewGroup containerView;
    public Context mContext;
    /**
     * Handed to video holders as their data key and to the two immersive ad holders as their tab
     * id. syncDataSetChanged also passes it to the detail ad cache.
     */
    public String mDataKey;
    public LayoutInflater mInflater;
    public BaseViewHolder.OnHolderClickListener mListener;
    public VideoEntityCallback mPlayerListener;
    public FeedVideoHost mVideoController;
    public CustomVRecyclerView mVerticalRecyclerView;
    /**
     * Set by setAdapterCallback and read only in createHolder, so it must be set before the first
     * holder is built.
     */
    public VisibilityCallback touchListener;

    /**
     * Returns this so it can be chained with other setup calls.
     */
    public VideoDetailImmersiveAdapter setAdapterCallback(VisibilityCallback visibilityCallback) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(1048576, this, visibilityCallback)) != null) {
            return (VideoDetailImmersiveAdapter) invokeL.objValue;
        }
        this.touchListener = visibilityCallback;
        return this;
    }

    public void setContainerView(ViewGroup viewGroup) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048588, this, viewGroup) == null) {
            this.containerView = viewGroup;
        }
    }

    /**
     * A null list leaves the base adapter's data as it was. Otherwise the list reference itself is
     * stored, so insertItem and the ad cache change the caller's list.
     */
    public VideoDetailImmersiveAdapter(Context context, List<FeedEntity> list, String dataKey) {
        super(context);
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            Object[] initArgs = {context, list, dataKey};
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = initArgs;
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            // When the interceptor sets bit 1 of the flag, it runs the constructor body itself and
            // none of the fields below are assigned.
            if ((flag & 1) != 0) {
                int superFlag = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mDataKey = dataKey;
        if (list != null) {
            this.data = list;
        }
    }

    @Override
    public void bindHolder(BaseViewHolder baseViewHolder, FeedEntity item, int position, int viewType) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLII(1048581, this, baseViewHolder, item, position, viewType) == null) {
            if (baseViewHolder == null) {
                return;
            }
            // Sizing only happens when the holder has a root view; the entity is bound in either
            // case.
            if (baseViewHolder.mRoot != null) {
                // On the listed device models, or while IndexConfig.hasPendingLoad is set, the
                // thumbnail and title gradient are sized to the feed item size instead of
                // stretching the root.
                if (DeviceModelChecks.isHuaweiHonorModelList() || IndexConfig.hasPendingLoad) {
                    View thumbView = baseViewHolder.getItemView().findViewById(R.id.video_thumb);
                    View gradientView = baseViewHolder.getItemView().findViewById(R.id.title_gradient);
                    // Both views must be present; holders that lack either keep their layout
                    // sizes.
                    if (thumbView != null && gradientView != null) {
                        ViewGroup.LayoutParams layoutParams = thumbView.getLayoutParams();
                        layoutParams.width = ViewUtils.getFeedItemWidth();
                        layoutParams.height = ViewUtils.getFeedItemHeight();
                        thumbView.setLayoutParams(layoutParams);
                        ViewGroup.LayoutParams gradientParams = gradientView.getLayoutParams();
                        gradientParams.width = ViewUtils.getFeedItemWidth();
                        gradientParams.height = ViewUtils.getFeedItemHeight();
                        gradientView.setLayoutParams(gradientParams);
                    }
                    // Native ad views get the same feed item height. Any exception from the ad
                    // view is swallowed so binding continues.
                    if (isNativeItem(viewType) && (baseViewHolder instanceof AdViewHolder)) {
                        try {
                            ((AdViewHolder) baseViewHolder).getAdView().updateHeight(ViewUtils.getFeedItemHeight());
                        } catch (Exception unused) {
                        }
                    }
                } else {
                    // -1 is MATCH_PARENT, so each page fills the list. Empty holders get a height
                    // of 1 pixel so they take almost no room.
                    ViewGroup.LayoutParams rootParams = baseViewHolder.mRoot.getLayoutParams();
                    if (rootParams != null) {
                        if (baseViewHolder instanceof CommonEmptyHolder) {
                            rootParams.height = 1;
                        } else {
                            rootParams.height = -1;
                        }
                        rootParams.width = -1;
                        baseViewHolder.mRoot.setLayoutParams(rootParams);
                    }
                }
            }
            baseViewHolder.onBind(item, position);
            // After binding, the item at position plus the ad SDK's offset is looked up, and an ad
            // there receives an event with that position and the current item. With an offset of
            // 2, binding position 3 reports to an ad at position 5. getItemEntity returns null
            // past either end, so no event is sent there.
            FeedEntity itemEntity = getItem(position);
            int adPosition = position + AdSdkFacade.getManager().getAdInfo().getPositionOffset();
            FeedEntity adEntity = getItemEntity(adPosition);
            if (adEntity instanceof AdEntity) {
                ((AdEntity) adEntity).onAdEvent(adPosition, itemEntity);
            }
        }
    }

    @Override
    public BaseViewHolder createHolder(Context context, int layoutId, ViewGroup parent, int viewType) {
        View view;
        InterceptResult invokeCommon;
        BaseViewHolder holder;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeCommon = interceptable.invokeCommon(1048577, this, new Object[]{context, Integer.valueOf(layoutId), parent, Integer.valueOf(viewType)})) != null) {
            return (BaseViewHolder) invokeCommon.objValue;
        }
        // The ad fake layout with a native type, and the subscribe fake layout, are not inflated;
        // the holder built for them receives a null view.
        if (shouldInflate(layoutId, viewType)) {
            view = this.mInflater.inflate(layoutId, parent, false);
        } else {
            view = null;
        }
        // Video items get one of three holder classes by mode, with mode B checked first. All
        // three get the player, data key, click and parent wiring, but only the mode B and default
        // holders receive the vertical RecyclerView.
        if (viewType == viewTypeOf("video")) {
            if (IndexImmersiveMode.isModeBActive()) {
                VideoDetailShortVideoViewHolderV4PlusWhite videoDetailShortVideoViewHolderV4PlusWhite = new VideoDetailShortVideoViewHolderV4PlusWhite(context, view);
                videoDetailShortVideoViewHolderV4PlusWhite.setEntityCallback(this.mPlayerListener);
                videoDetailShortVideoViewHolderV4PlusWhite.setDataKey(this.mDataKey);
                videoDetailShortVideoViewHolderV4PlusWhite.setClickListener(this.mListener);
                videoDetailShortVideoViewHolderV4PlusWhite.bindParent(this.containerView, this.touchListener);
                videoDetailShortVideoViewHolderV4PlusWhite.setFeedHost(this.mVideoController);
                videoDetailShortVideoViewHolderV4PlusWhite.setVerticalRecyclerView(this.mVerticalRecyclerView);
                holder = videoDetailShortVideoViewHolderV4PlusWhite;
            } else if (IndexImmersiveMode.isModeAActive()) {
                VideoDetailShortVideoViewHolderV4Plus videoDetailShortVideoViewHolderV4Plus = new VideoDetailShortVideoViewHolderV4Plus(context, view);
                videoDetailShortVideoViewHolderV4Plus.setEntityCallback(this.mPlayerListener);
                videoDetailShortVideoViewHolderV4Plus.setDataKey(this.mDataKey);
                videoDetailShortVideoViewHolderV4Plus.setClickListener(this.mListener);
                videoDetailShortVideoViewHolderV4Plus.bindParent(this.containerView, this.touchListener);
                videoDetailShortVideoViewHolderV4Plus.setFeedHost(this.mVideoController);
                holder = videoDetailShortVideoViewHolderV4Plus;
            } else {
                VideoDetailShortVideoViewHolderV4 videoDetailShortVideoViewHolderV4 = new VideoDetailShortVideoViewHolderV4(context, view);
                videoDetailShortVideoViewHolderV4.setEntityCallback(this.mPlayerListener);
                videoDetailShortVideoViewHolderV4.setDataKey(this.mDataKey);
                videoDetailShortVideoViewHolderV4.setClickListener(this.mListener);
                videoDetailShortVideoViewHolderV4.bindParent(this.containerView, this.touchListener);
                videoDetailShortVideoViewHolderV4.setFeedHost(this.mVideoController);
                videoDetailShortVideoViewHolderV4.setVerticalRecyclerView(this.mVerticalRecyclerView);
                holder = videoDetailShortVideoViewHolderV4;
            }
        } else if (viewType == viewTypeOf("feed_small_video")) {
            VideoDetailImmersiveMiniVideoHolder videoDetailImmersiveMiniVideoHolder = new VideoDetailImmersiveMiniVideoHolder(context, view);
            videoDetailImmersiveMiniVideoHolder.setVideoListener(this.mPlayerListener);
            videoDetailImmersiveMiniVideoHolder.setClickListener(this.mListener);
            holder = videoDetailImmersiveMiniVideoHolder;
        } else if (viewType != viewTypeOf("second_feed_small_video") && viewType != viewTypeOf("feed_small_video_collection")) {
            if (isNativeItem(viewType)) {
                // Subtracting Style.MAX undoes the shift made in getItemViewTypeFor and gives back
                // the SDK ad type. If Style.MAX.toIntValue() were 40, view type 43 would ask the
                // factory for ad type 3.
                holder = AdViewHolderFactory.createMiniCollectionHolder(context, viewType - Style.MAX.toIntValue(), "VIDEOLIST");
                // Only these two ad holder classes take the tab id; other ad holders are returned
                // without it.
                if (holder instanceof AdImmersiveVerticalMiniCollectionViewHolder) {
                    ((AdImmersiveVerticalMiniCollectionViewHolder) holder).setTabId(this.mDataKey);
                } else if (holder instanceof AdImmersiveMiniCollectionViewHolder) {
                    ((AdImmersiveMiniCollectionViewHolder) holder).setTabId(this.mDataKey);
                }
            } else {
                LogUtils.d("VideoDetailImmersiveAdapter", "use default empty holder viewType:" + viewType);
                // bindHolder later shrinks this holder to 1 pixel high.
                holder = new CommonEmptyHolder(context, view);
            }
        } else {
            VideoDetailImmersiveMiniCollectionHolder videoDetailImmersiveMiniCollectionHolder = new VideoDetailImmersiveMiniCollectionHolder(context, view);
            videoDetailImmersiveMiniCollectionHolder.setVideoListener(this.mPlayerListener);
            videoDetailImmersiveMiniCollectionHolder.setClickListener(this.mListener);
            holder = videoDetailImmersiveMiniCollectionHolder;
        }
        return holder;
    }

    @Override
    public int getLayoutIdForType(int viewType) {
        InterceptResult invokeI;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeI = interceptable.invokeI(1048584, this, viewType)) != null) {
            return invokeI.intValue;
        }
        // Must stay in step with createHolder. The layout chosen here by the same mode checks
        // becomes the view for the holder class chosen there.
        if (viewType == viewTypeOf("video")) {
            if (IndexImmersiveMode.isModeBActive()) {
                return R.layout.video_detail_short_video_item_v4_5_white;
            }
            if (IndexImmersiveMode.isModeAActive()) {
                return R.layout.video_detail_short_video_item_v4_5;
            }
            return R.layout.video_detail_short_video_item_v4;
        } else if (viewType != viewTypeOf("feed_small_video") && viewType != viewTypeOf("second_feed_small_video") && viewType != viewTypeOf("feed_small_video_collection")) {
            LogUtils.d("VideoDetailImmersiveAdapter", "use default empty layout viewType:" + viewType);
            return R.layout.item_index_empty;
        } else {
            return R.layout.video_detail_video_item_immersive_minivideo;
        }
    }

    @Override
    public int getItemViewTypeFor(int position, FeedEntity obj) {
        InterceptResult invokeIL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeIL = interceptable.invokeIL(1048587, this, position, obj)) != null) {
            return invokeIL.intValue;
        }
        // The entity comes from getItem(position); the obj argument is not read.
        FeedEntity itemEntity = getItem(position);
        // The cast below requires every item with Style.AD to be an AdEntity.
        if (itemEntity.getStyle() == Style.AD) {
            // Ad view types are placed after all regular styles
            return AdSdkFacade.getAdType(((AdEntity) itemEntity).model) + Style.MAX.toIntValue();
        }
        // Items that share a template share a view type, and so share recycled holders.
        int stableHash = EntityFactory.stableHash(itemEntity.tplName);
        LogUtils.d("VideoDetailImmersiveAdapter", "getViewType for position:" + position + "  viewType:" + stableHash + "  tplName:" + itemEntity.tplName);
        return stableHash;
    }

    /**
     * Null or empty names give 0, and any other name gives its String hash code. createHolder and
     * getLayoutIdForType compare incoming view types against these values.
     */
    private int viewTypeOf(String tplName) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(65539, this, tplName)) != null) {
            return invokeL.intValue;
        }
        if (!TextUtils.isEmpty(tplName)) {
            return tplName.hashCode();
        }
        return 0;
    }

    @Override
    public FeedEntity getItemEntity(int position) {
        InterceptResult invokeI;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeI = interceptable.invokeI(1048589, this, position)) != null) {
            return (FeedEntity) invokeI.objValue;
        }
        // Returns null instead of throwing for negative positions or positions at or past the end.
        // bindHolder relies on this when it adds the ad offset.
        if (position < 0 || position >= this.data.size()) {
            return null;
        }
        return this.data.get(position);
    }

    @Override
    public boolean isNativeItem(int viewType) {
        InterceptResult invokeI;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeI = interceptable.invokeI(1048585, this, viewType)) != null) {
            return invokeI.booleanValue;
        }
        // A type is native when, after removing the Style.MAX shift, it lies in [0,
        // Style.AD.getTypeCount()). With a shift of 40 and 5 ad types, 40 to 44 are native and 45
        // is not.
        int intValue = viewType - Style.MAX.toIntValue();
        return intValue >= 0 && intValue < Style.AD.getTypeCount();
    }

    public void insertItem(int position, VideoDBEntity videoDBEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeIL(1048578, this, position, videoDBEntity) == null) {
            // A position equal to size appends. A null entity, missing data or a larger position
            // makes the call do nothing.
            if (videoDBEntity != null && this.data != null && position <= this.data.size()) {
                this.data.add(position, videoDBEntity);
                // Refreshes the whole list rather than only the inserted row.
                notifyDataChanged(position);
            }
        }
    }

    /**
     * Read only in createHolder, so holders built earlier keep the previous player listener.
     */
    public void setPlayerListener(VideoEntityCallback videoEntityCallback) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048580, this, videoEntityCallback) == null) {
            this.mPlayerListener = videoEntityCallback;
        }
    }

    /**
     * Read only in createHolder and handed to every video, mini-video and collection holder.
     */
    public void setHolderListener(BaseViewHolder.OnHolderClickListener onHolderClickListener) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048582, this, onHolderClickListener) == null) {
            this.mListener = onHolderClickListener;
        }
    }

    public void refreshData(boolean isMore) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048586, this, isMore) == null) {
            // Loading more only notifies. A full refresh goes through syncDataSetChanged with
            // isMore false, so ads are placed first; the 0, 0 range is unused on that path.
            if (isMore) {
                notifyDataSetChanged();
                return;
            }
            syncDataSetChanged(isMore, 0, 0);
        }
    }

    public void syncDataSetChanged(boolean isMore, int positionStart, int itemCount) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(1048583, this, new Object[]{Boolean.valueOf(isMore), Integer.valueOf(positionStart), Integer.valueOf(itemCount)}) == null) {
            LogUtils.d("VideoDetailImmersiveAdapter", "syncDataSetChanged positionStart:" + positionStart + "  itemCount:" + itemCount + "  isMore:" + isMore);
            // Loading more re-binds only the given range and leaves ad placement alone.
            if (isMore) {
                notifyItemRangeChanged(positionStart, itemCount);
                return;
            }
            // Data goes to the detail ad cache under mDataKey before notifying, so any change the
            // cache makes to the list is picked up by the refresh.
            TabAdCache.getDetailInstance().tryInsertOrMoveAd(this.mDataKey, this.data, -1, true);
            notifyDataSetChanged();
        }
    }

    private void notifyDataChanged(int position) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(65538, this, position) == null) {
            // Negative positions are ignored; any other position triggers a full refresh.
            if (position < 0) {
                return;
            }
            notifyDataSetChanged();
        }
    }

    public void markAttentionAnimation(int position) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048590, this, position) == null) {
            // Positions at or past the end are ignored, as are items that are not VideoDBEntity.
            // The full refresh re-binds holders so they see the flag.
            if (this.data == null || this.data.size() <= position) {
                return;
            }
            FeedEntity feedEntity = this.data.get(position);
            if (!(feedEntity instanceof VideoDBEntity)) {
                return;
            }
            ((VideoDBEntity) feedEntity).isShowAttentionAnimation = true;
            notifyDataSetChanged();
        }
    }

    private boolean shouldInflate(int layoutId, int viewType) {
        InterceptResult invokeII;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeII = interceptable.invokeII(65537, this, layoutId, viewType)) != null) {
            return invokeII.booleanValue;
        }
        // Returns false only for the ad fake layout paired with a native type, and for the
        // subscribe fake layout with any type. Every other layout is inflated.
        if (layoutId != R.layout.ad_feed_fake_layout || !isNativeItem(viewType)) {
            if (layoutId == R.layout.subscribe_author_fake_layout) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048591, this, viewHolder) == null) {
            super.onViewDetachedFromWindow(viewHolder);
            // Only the three video holder classes are unbound when their view leaves the window.
            // Mini-video, collection, ad and empty holders are left as they are.
            if (viewHolder instanceof VideoDetailShortVideoViewHolderV4PlusWhite) {
                ((VideoDetailShortVideoViewHolderV4PlusWhite) viewHolder).unBind();
            } else if (viewHolder instanceof VideoDetailShortVideoViewHolderV4Plus) {
                ((VideoDetailShortVideoViewHolderV4Plus) viewHolder).unBind();
            } else if (viewHolder instanceof VideoDetailShortVideoViewHolderV4) {
                ((VideoDetailShortVideoViewHolderV4) viewHolder).unBind();
            }
        }
    }

    /**
     * Read only in createHolder, so holders made earlier keep the previous host.
     */
    public void setVideoController(FeedVideoHost feedVideoHost) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048579, this, feedVideoHost) == null) {
            this.mVideoController = feedVideoHost;
        }
    }

    /**
     * Read only in createHolder, and passed only to the mode B and default video holders.
     */
    public void setVerticalRecyclerView(CustomVRecyclerView customVRecyclerView) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048592, this, customVRecyclerView) == null) {
            this.mVerticalRecyclerView = customVRecyclerView;
        }
    }
}
