/*
 * Feeds a RecyclerView-style list for a television channel from the FeedLoader's per-channel list,
 * mapping each entry's template name or ad type to a view type, a layout and a holder.
 * getItemViewTypeFor picks the type, getLayoutIdForType and createHolder turn it into a view and
 * holder, and bindHolder fills the holder, resizes views and may start an expand animation. The
 * adapter's data list is always a copy that the sync, reload and remove methods refill from
 * FeedLoader before notifying. The insertedView, insertHeight, insertStep and handler fields are
 * shared between bindHolder and animationTask, so only one inserted row can be animating at a
 * time.
 */
package com.baidu.haokan.newhaokan.view.television.adapter;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdSdkFacade;
import com.baidu.haokan.app.feature.index.IndexConfig;
import com.baidu.haokan.app.feature.index.entity.Style;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.index.entity.AdEntity;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.VideoRecommendFeed;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.FeedVideoHost;
import com.baidu.haokan.app.hkvideoplayer.VideoEntityCallback;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.newhaokan.logic.request.EntityFactory;
import com.baidu.haokan.newhaokan.logic.feed2.FeedLoader;
import com.baidu.haokan.newhaokan.view.base.BaseAdapter;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.ActViewHolder;
import com.baidu.haokan.ad.video.AdFeedVideoNewView;
import com.baidu.haokan.newhaokan.view.index.holder.AdViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.CommonEmptyHolder;
import com.baidu.haokan.newhaokan.view.index.holder.IndexVideoViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.IndexVideoViewHolderAutoPlayTest;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.newhaokan.view.index.uiutils.FeedActionSender;
import com.baidu.haokan.newhaokan.view.television.holder.TelevisionHighlightsHolder;
import com.baidu.haokan.newhaokan.view.television.holder.TelevisionShowHolder;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.rm.utils.LogUtils;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;

/**
 * 电视
 */
public class TelevisionChannelAdapter extends BaseAdapter {

    /**
     * Read once when the class loads, so a later change to the preference has no effect until the
     * process restarts; passed to non-autoplay video holders.
     */
    public static boolean feedNewStyleSwitch = Preference.getFeedBottomNewStyleSwitch();

    public LayoutInflater mInflater;
    public Context mContext;
    public VideoEntityCallback videoListener;
    public BaseViewHolder.OnHolderClickListener holderListener;
    public FeedVideoHost adListener;
    public String mPageTag;
    public String channelKey;
    /**
     * Shared by every answer holder this adapter creates.
     */
    public FeedActionSender viewHelper = new FeedActionSender();

    public TelevisionChannelAdapter(Context context, String channelKey) {
        super(context, channelKey);
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.channelKey = channelKey;
        // The page tag is simply the channel key; TelevisionShowHolder receives it.
        this.mPageTag = channelKey;
    }

    @Override
    public BaseViewHolder createHolder(Context context, int resId, ViewGroup parent, int viewType) {
        // Stays null for ad types using the placeholder ad layout (see shouldInflateView), so the
        // holder then gets no view.
        View view = null;
        if (shouldInflateView(resId, viewType)) {
            view = inflateView(resId, parent, viewType);
        }
        // View types are compared with the String hashCode of fixed tags, so the value from
        // getItemViewTypeFor must produce the same number for these tags to match; any other type
        // falls through to an empty holder.
        if (viewType == getViewTypeForTag("video")) {
            // 视频业务受AB信息的影响
            if (AutoPlayHelper.isAutoPlayStyleOn()) {
                // Autoplay holders also get the ad listener as their feed controller, which the
                // plain video holder does not.
                IndexVideoViewHolderAutoPlayTest holder = new IndexVideoViewHolderAutoPlayTest(context, view);
                holder.setListener(videoListener);
                holder.setClickListener(holderListener);
                holder.setFeedController(adListener);
                return holder;
            } else {
                IndexVideoViewHolder holder = new IndexVideoViewHolder(context, view, feedNewStyleSwitch);
                holder.setVideoListener(videoListener);
                holder.setClickListener(holderListener);
                return holder;
            }
        } else if (viewType == getViewTypeForTag("telecastTabbar")) {
            TelevisionShowHolder holder = new TelevisionShowHolder(context, view, mPageTag);
            return holder;
        } else if (viewType == getViewTypeForTag("answer")) {
            // answer item
            ActViewHolder holder = new ActViewHolder(context, view);
            holder.setOffsetHelper(viewHelper);
            return holder;
        } else if (viewType == getViewTypeForTag("telecastHighlights")) {
            TelevisionHighlightsHolder holder = new TelevisionHighlightsHolder(context, view);
            return holder;
        }
        LogUtils.d("TelevisionChannelAdapter", "use default empty holder viewType:" + viewType);
        return new CommonEmptyHolder(context, view);
    }

    private View inflateView(int resId, ViewGroup parent, int viewType) {
        return mInflater.inflate(resId, parent, false);
    }

    @Override
    public void bindHolder(BaseViewHolder holder, Object t, int position, int viewType) {
        if (holder == null) {
            return;
        }

        // Unless the device is in the Huawei/Honor list or a load is pending, the whole row is
        // reset to full width and wrapped height; otherwise the thumbnail and its title gradient
        // are forced to the fixed feed item size instead.
        if (holder.mRoot != null) {

            if (!DeviceModelChecks.isHuaweiHonorModelList() && !IndexConfig.hasPendingLoad) {
                ViewGroup.LayoutParams layoutParams = holder.mRoot.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    holder.mRoot.setLayoutParams(layoutParams);
                }
            } else {
                View idh = holder.getItemView().findViewById(R.id.video_thumb);
                View idt = holder.getItemView().findViewById(R.id.title_gradient);
                if (idh != null && idt != null) {
                    // Both views were null-checked, but their layout params are assumed to be
                    // non-null here.
                    ViewGroup.LayoutParams layoutParams = idh.getLayoutParams();
                    layoutParams.width = ViewUtils.getFeedItemWidth();
                    layoutParams.height = ViewUtils.getFeedItemHeight();
                    idh.setLayoutParams(layoutParams);

                    ViewGroup.LayoutParams layoutParams2 = idt.getLayoutParams();
                    layoutParams2.width = ViewUtils.getFeedItemWidth();
                    layoutParams2.height = ViewUtils.getFeedItemHeight();
                    idt.setLayoutParams(layoutParams2);
                }
                // Ad video views get the same content height as the resized thumbnail so ad rows
                // line up with video rows.
                if (isAdViewType(viewType) && holder instanceof AdViewHolder) {
                    try {
                        if (((AdViewHolder) holder).getAdView() instanceof AdFeedVideoNewView) {
                            ((AdFeedVideoNewView) ((AdViewHolder) holder).getAdView()).setContentHeight(ViewUtils.getFeedItemHeight());
                        }
                    } catch (Exception e) {
                        //TODO: handle exception
                    }
                }
            }
        }

        holder.onBind(t, position);

        // Read from the adapter's items after binding, to decide whether this row was freshly
        // inserted.
        FeedEntity entity = (FeedEntity) getItem(position);

        //在高于6.0的系统开启
        if (entity != null && entity.isInsert && Build.VERSION.SDK_INT > Build.VERSION_CODES.M && (!(entity instanceof VideoRecommendFeed))) {
            // The row's current measured height becomes the animation target; animationTask later
            // grows it from 1 back to this height.
            insertedView = holder.mRoot;
            if (null != insertedView) {
                insertHeight = insertedView.getMeasuredHeight();
                //先设置初始化高度为1，为下一步展开动画做准备
                applyInsertHeight(1);
                //开始展开动画
                if (position <= getDataCount()) {
                    // Starts the expand loop after 13 ms; the loop keeps rescheduling itself every
                    // 13 ms until the target height is reached.
                    handler.postDelayed(animationTask, 13);
                }
            }
            // Cleared so rebinding the same entity does not restart the animation.
            entity.isInsert = false;
        }
        //通知偏移位置上的广告条目
        int index = position + AdSdkFacade.getManager().getAdInfo().getPositionOffset();
        // getDataItem returns null past the end of the list, so rows near the end notify nothing.
        FeedEntity item = getDataItem(index);
        if (item instanceof AdEntity) {
            ((AdEntity) item).onAdEvent(index, entity);
        }
    }

    @Override
    public int getLayoutIdForType(int viewType) {
        // With autoplay on, a style other than types four, five or six matches no branch and drops
        // to the empty layout below.
        if (viewType == getViewTypeForTag("video")) {// 原生视频
            if (!AutoPlayHelper.isAutoPlayStyleOn()) {
                return R.layout.index_video_item;
            } else {
                if (AutoPlayHelper.isAutoPlayTypeFour()) {
                    return R.layout.index_video_item_auto_paly_test_one;
                } else if (AutoPlayHelper.isAutoPlayTypeFive()) {
                    return R.layout.index_video_item_auto_paly_test_two;
                } else if (AutoPlayHelper.isAutoPlayTypeSix()) {
                    return R.layout.index_video_item_auto_paly_test_three;
                }
            }

        } else if (viewType == getViewTypeForTag("telecastTabbar")) {
            // 电视栏目标题
            return R.layout.television_show_item;
        } else if (viewType == getViewTypeForTag("answer")) {
            // 电视答题
            return R.layout.feed_television_banner_layout;
        } else if (viewType == getViewTypeForTag("telecastHighlights")) {
            // 电视集锦
            return R.layout.television_highlights_item;
        }
        // Unknown types get an empty layout, matching the empty holder createHolder returns for
        // them.
        LogUtils.d("TelevisionChannelAdapter", "use default empty layout viewType:" + viewType);
        return R.layout.item_index_empty;
    }

    @Override
    public int getItemViewTypeFor(int position, Object t) {
        FeedEntity data = (FeedEntity) getItem(position);
        // Ad types are shifted above Style.MAX so they cannot clash with template types; e.g. if
        // MAX is 20 and the SDK reports type 2, the view type is 22.
        if (data.getStyle() == Style.AD) {
            AdEntity ad = (AdEntity) data;
            int type = AdSdkFacade.getAdType(ad.model);
            return type + Style.MAX.toIntValue();
        }
        // Non-ad rows are typed by a hash of their template name, which createHolder and
        // getLayoutIdForType compare against tag hashes.
        int viewType = EntityFactory.stableHash(data.tplName);
        LogUtils.d("TelevisionChannelAdapter", "getViewType for position:" + position + "  viewType:" + viewType + "  tplName:" + data.tplName);
        return viewType;
    }

    /**
     * An empty or null tag maps to 0 rather than a hash.
     */
    private int getViewTypeForTag(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            return tag.hashCode();
        } else {
            return 0;
        }
    }

    /**
     * Returns null instead of throwing when the position is at or beyond the end of the list.
     */
    public FeedEntity getDataItem(int position) {
        if (position >= data.size()) {
            return null;
        }
        return (FeedEntity) data.get(position);
    }

    /**
     * Reverses the offset from getItemViewTypeFor: with MAX 20 and 3 ad types, view types 20 to 22
     * are ads and 23 is not.
     */
    public boolean isAdViewType(int viewType) {
        int adType = viewType - Style.MAX.toIntValue();
        return adType >= 0 && adType < Style.AD.getTypeCount();
    }


    public void removeItemAndReload(AdBaseModel model, String channel) {
        // A negative index from FeedLoader means nothing was removed, so nothing is reloaded.
        int index = FeedLoader.getInstance().removeAdItem(model, channel);
        if (index >= 0) {
            reloadChannel(index, channel);
        }
    }

    public void removeItemAndNotify(AdBaseModel model, String channel) {
        FeedLoader loader = FeedLoader.getInstance();
        int position = loader.removeAdItem(model, channel);
        if (position >= 0) {
            // The removal is announced before the list is refilled, then every remaining row is
            // marked changed so positions after the removed one rebind.
            notifyItemRemoved(position);
            ArrayList<FeedEntity> updatedList = loader.getOrCreateChannelList(channel);
            data.clear();
            data.addAll(updatedList);
            notifyItemRangeChanged(0, data.size());
        }
    }

    public void onItemUpdated(int position, String channel) {
        FeedLoader loader = FeedLoader.getInstance();
        // Reloads only when FeedLoader reports that the cached entry at this position was removed.
        if (loader.removeCachedAt(position, channel)) {
            reloadChannel(position, channel);
        }
    }

    public void onVideoEntityAdded(VideoEntity video, String channel) {
        if (video == null) {
            return;
        }
        FeedLoader loader = FeedLoader.getInstance();
        // The position comes from FeedLoader; reloadChannel ignores negative values.
        int position = loader.indexOfVideo(video, channel);
        if (loader.removeCachedAt(position, channel)) {
            reloadChannel(position, channel);
        }
    }

    public void setVideoListener(VideoEntityCallback cb) {
        videoListener = cb;
    }

    public void setHolderListener(BaseViewHolder.OnHolderClickListener mHolderListener) {
        holderListener = mHolderListener;
    }

    public void refreshData(boolean isAppend) {
        // A full refresh: with isAppend false the zero range is unused and the whole list is
        // redrawn.
        syncDataSet(isAppend, 0, 0);
    }

    public void syncDataSet(boolean isAppend, int positionStart, int itemCount) {
        LogUtils.d("TelevisionChannelAdapter", "syncDataSetChanged positionStart:" + positionStart + "  itemCount:" + itemCount + "  isMore:" + isAppend);
        FeedLoader loader = FeedLoader.getInstance();
        // Always reads this adapter's own channel key, unlike the remove and reload methods that
        // take a channel argument.
        ArrayList<FeedEntity> list = loader.getOrCreateChannelList(channelKey);
        data.clear();
        data.addAll(list);
        // For appends only the given range is redrawn, so callers must pass the range covering the
        // new rows.
        if (isAppend) {
            notifyItemRangeChanged(positionStart, itemCount);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the shown list directly without going through FeedLoader.
     */
    public void setData(ArrayList<FeedEntity> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();

    }

    private void reloadChannel(int position, String channel) {
        if (position < 0) {
            return;
        }

        FeedLoader loader = FeedLoader.getInstance();
        // Refills the whole list from FeedLoader and redraws everything; the position only guards
        // against a negative value.
        ArrayList<FeedEntity> updatedList = loader.getOrCreateChannelList(channel);
        data.clear();
        data.addAll(updatedList);
        notifyDataSetChanged();
    }

    public void showAttentionAnimation(int position) {
        // Only a VideoDBEntity gets the flag; other entries return without a redraw.
        if (data != null && data.size() > position) {
            FeedEntity entity = (FeedEntity) data.get(position);
            if (entity instanceof VideoDBEntity) {
                ((VideoDBEntity) entity).isShowAttentionAnimation = true;
            } else {
                return;
            }
            notifyDataSetChanged();
        }
    }

    private boolean shouldInflateView(int resId, int viewType) {
        // 广告类型不加载多余的占位 view
        return !(resId == R.layout.ad_feed_fake_layout && isAdViewType(viewType));
    }

    @Override
    public String getChannelKey() {
        return channelKey;
    }

    public void setAdListener(FeedVideoHost adListener) {
        this.adListener = adListener;
    }

    /**
     * 插入流的展开动画相关
     */
    public Runnable animationTask = new Runnable() {
        @Override
        public void run() {
            // When the measured height is 0, the first step is already past it and the row is
            // reset to wrapped height at once.
            if (insertStep <= insertHeight) {
                applyInsertHeight(insertStep);
                // On the last step the row returns to WRAP_CONTENT so later content changes can
                // resize it, and the step resets for the next insert.
                if (insertStep == insertHeight) {
                    applyInsertHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    insertStep = 1;
                    return;
                }
                handler.postDelayed(animationTask, 13);
                // Grows by a thirteenth of the target each tick and clamps at the target; e.g. a
                // 260 px row goes 1, 21, 41 up to 241, then 260, then wrap content.
                insertStep += (insertHeight / 13);
                insertStep = insertStep > insertHeight ? insertHeight : insertStep;
            } else {
                applyInsertHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                insertStep = 1;
            }
        }
    };

    private void applyInsertHeight(int height) {
        // Acts on whichever row was last recorded as inserted; bindHolder must set insertedView
        // before this runs.
        ViewGroup.LayoutParams layoutParams = insertedView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = height;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            insertedView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Shared between bindHolder and animationTask; a new inserted row replaces the one being
     * animated.
     */
    public View insertedView;
    public int insertHeight = 0;
    public int insertStep = 1;
    /**
     * Created with no Looper argument, so it posts to the thread that constructs the adapter.
     */
    public Handler handler = new Handler();
}
