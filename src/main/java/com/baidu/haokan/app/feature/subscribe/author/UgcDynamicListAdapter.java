/*
 * Adapter for an author's dynamic feed list that turns each item's style into a layout and a
 * matching view holder. For each row, getItemViewTypeFor reads the item's style,
 * getLayoutIdForType picks the layout, createHolder inflates it and builds the holder with the
 * adapter's tab, tag, feedFrom and sourceTag, and bindHolder adjusts sizes on some device models
 * before calling onBind. An unknown style gets an empty layout and a CommonEmptyHolder, which is
 * logged and reported when bound. setItems replaces the whole list only while the activity is
 * alive, and refreshSubscribeStatus updates follow flags in place.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.Style;
import com.baidu.haokan.app.feature.subscribe.AuthorBreathHeadListInFeedView;
import com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper;
import com.baidu.haokan.app.hkvideoplayer.VideoEntityCallback;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.basic.bean.DynamicPicTextEntity;
import com.baidu.haokan.newhaokan.view.base.BaseAdapter;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.CommonEmptyHolder;
import com.baidu.haokan.newhaokan.view.subscribe.holder.AuthorBreathHeadListViewHolder;
import com.baidu.haokan.newhaokan.view.subscribe.holder.DynamicForwardOtherViewHolder;
import com.baidu.haokan.newhaokan.view.subscribe.holder.DynamicMinVideoViewHolder;
import com.baidu.haokan.newhaokan.view.subscribe.holder.DynamicPicTextViewHolder;
import com.baidu.haokan.newhaokan.view.subscribe.holder.SubscribeMyViewHolder;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.rm.utils.LogUtils;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;

public class UgcDynamicListAdapter extends BaseAdapter {
    /**
     * Read only when a SubscribeMyViewHolder is created, so it must be set before holders are
     * made; setting it later does not reach existing holders.
     */
    public BaseViewHolder.OnHolderClickListener holderListener;
    public String mTab;
    public String mTag;
    /**
     * Passed as an int to the dynamic holders but converted with String.valueOf for the subscribe
     * holder.
     */
    public int feedFrom;
    public Activity mActivity;
    public LayoutInflater mInflater;
    public VideoEntityCallback videoListener;
    public String sourceTag;

    /**
     * Stores the page context that every created holder receives; news_shortvideo becomes mTag and
     * recommend becomes sourceTag.
     */
    public UgcDynamicListAdapter(Activity activity, String tab, String news_shortvideo, int feedFrom, String recommend) {
        this(activity);
        mTab = tab;
        mTag = news_shortvideo;
        this.feedFrom = feedFrom;
        sourceTag = recommend;
    }

    /**
     * Used alone, this leaves mTab, mTag and sourceTag null and feedFrom 0.
     */
    public UgcDynamicListAdapter(Activity activity) {
        super(activity);
        mActivity = activity;
        mInflater = LayoutInflater.from(activity);
    }

    @Override
    public BaseViewHolder createHolder(Context context, int layoutId, ViewGroup parent, int viewType) {
        View root = mInflater.inflate(layoutId, parent, false);

        // These style checks follow the same order as getLayoutIdForType, so each holder is built
        // on the layout it expects.
        if (viewType == Style.SUBSCRIBE.toIntValue()) {
            SubscribeMyViewHolder viewHolder = new SubscribeMyViewHolder(context, root, mTab, mTag, true, String.valueOf(feedFrom),
                    "author_page", "authordetail", sourceTag);
            // Only this holder type gets the video and click listeners.
            viewHolder.setVideoListener(videoListener);
            viewHolder.setHolderClickListener(holderListener);
            return viewHolder;

        } else if (viewType == Style.DYNAMIC_PIC_TEXT.toIntValue()) {
            DynamicPicTextViewHolder pic_textViewHolder = new DynamicPicTextViewHolder(context, root, mTab, mTag,
                    "author_page", "authordetail", true, feedFrom, true, sourceTag);
            return pic_textViewHolder;

        } else if (viewType == Style.DYNAMIC_MIN_VIDEO.toIntValue()) {
            DynamicMinVideoViewHolder minVideoViewHolder = new DynamicMinVideoViewHolder(context, root, mTab, mTag, true, feedFrom,
                    "author_page", "authordetail", sourceTag);
            return minVideoViewHolder;

        } else if (viewType == Style.DYNAMIC_FORWARD_OTHER.toIntValue()) {
            DynamicForwardOtherViewHolder forwardOtherViewHolder = new DynamicForwardOtherViewHolder(context, root, mTab, mTag,
                    "author_page", "authordetail", true, feedFrom, true, sourceTag);
            return forwardOtherViewHolder;

        } else {
            // A style with no branch falls through to here after getLayoutIdForType has already
            // returned the empty layout.
            LogUtils.d("UgcDynamicListAdapter", "use default empty holder viewType:" + viewType);
            return new CommonEmptyHolder(context, root);
        }
    }

    @Override
    public void bindHolder(BaseViewHolder holder, Object item, int position, int viewType) {
        if (holder == null) {
            return;
        }

        // The empty holder is still bound below; this block only records which item had no real
        // holder.
        if (holder instanceof CommonEmptyHolder) {
            FeedEntity feedEntity = null;
            if (item instanceof FeedEntity) {
                feedEntity = (FeedEntity) item;
            }
            // Falls back to empty strings when the item is not a FeedEntity or has no contentJson,
            // so the log never hits a null.
            String tempName = feedEntity != null ? feedEntity.tplName : "";
            String json = feedEntity != null ? (feedEntity.contentJson != null ? feedEntity.contentJson.toString() : "") : "";
            LogUtils.error("UgcDynamicListAdapter", "no holder create ! msg -->  type :" + viewType + ",position:" + position + ",tplName:" + tempName + ", item json :" + json);
            KPILog.sendDataErrorLog("feedholdererror", "UgcDynamicListAdapter", "type:" + viewType + ",position:" + position + ",tplName:" + tempName, json);
        }

        // Runs only when DeviceModelChecks.isHuaweiHonorModelList() returns true and the holder
        // has a root view.
        if (holder.mRoot != null && DeviceModelChecks.isHuaweiHonorModelList()) {
            // Force the feed item size on the matching device models
            if (holder instanceof SubscribeMyViewHolder) {
                // Sets the thumbnail container to the width and height from ViewUtils, overriding
                // the inflated layout size.
                View video_thumb_parent = ((SubscribeMyViewHolder) holder).getItemView().findViewById(R.id.video_thumb_parent);
                if (video_thumb_parent != null) {
                    ViewGroup.LayoutParams params = video_thumb_parent.getLayoutParams();
                    params.width = ViewUtils.getFeedItemWidth();
                    params.height = ViewUtils.getFeedItemHeight();
                    video_thumb_parent.setLayoutParams(params);
                }
            } else if (holder instanceof AuthorBreathHeadListViewHolder) {
                // Assumes this holder's item view is an AuthorBreathHeadListInFeedView; only the
                // width is passed.
                View targetView = holder.getItemView();
                if (targetView != null) {
                    ((AuthorBreathHeadListInFeedView) targetView).setAuthorHeadLayoutParams(ViewUtils.getFeedItemWidth());
                }
            }
        }

        // Bind runs after any resizing, so onBind sees the final layout parameters.
        holder.onBind(item, position);
    }

    @Override
    public int getLayoutIdForType(int viewType) {
        if (viewType == Style.SUBSCRIBE.toIntValue()) {
            return R.layout.second_news_video_entity;
        } else if (viewType == Style.DYNAMIC_PIC_TEXT.toIntValue()) {
            return R.layout.dynamic_pic_text_layout;
        } else if (viewType == Style.DYNAMIC_MIN_VIDEO.toIntValue()) {
            return R.layout.dynamic_minvideo_layout;
        } else if (viewType == Style.DYNAMIC_FORWARD_OTHER.toIntValue()) {
            return R.layout.dynamic_forward_other;
        }
        LogUtils.d("UgcDynamicListAdapter", "use default empty layout viewType:" + viewType);
        // Any style not listed above gets this layout, which pairs with the CommonEmptyHolder
        // branch in createHolder.
        return R.layout.item_index_empty;
    }

    @Override
    public int getItemViewTypeFor(int position, Object item) {
        // Every item in the list must be a FeedEntity, or the cast throws ClassCastException.
        return ((FeedEntity) getItem(position)).getStyle().toIntValue();
    }

    @SuppressLint("NewApi")
    public void setItems(ArrayList<FeedEntity> objects, OnDataReadyListener onDataReadyListener) {
        // When the activity is gone, the new list is dropped and the listener is not called.
        if (isActivityInvalid()) {
            return;
        }
        // Clear and addAll run under the list's lock, so code that also locks on data sees either
        // the old list or the full new one.
        synchronized (data) {
            data.clear();
            data.addAll(objects);
        }
        notifyDataSetChanged();
        // Called after notifyDataSetChanged, so the listener runs once the adapter has been told
        // of the new data.
        if (onDataReadyListener != null) {
            onDataReadyListener.onDataReady();
        }
    }

    @SuppressLint("NewApi")
    private boolean isActivityInvalid() {
        // isDestroyed exists only from API 17, so the version check keeps older devices from
        // calling it.
        return mActivity == null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed());
    }

    public interface OnDataReadyListener {
        void onDataReady();
    }

    public void setVideoListener(VideoEntityCallback listener) {
        this.videoListener = listener;
    }

    public void setAdapterCallback(BaseViewHolder.OnHolderClickListener callback) {
        this.holderListener = callback;
    }

    /**
     * 刷新关注状态用
     *
     * @param event
     */
    public void refreshSubscribeStatus(SubscribeEventHelper.SubscribeEvent event) {
        // A null event, an empty appId or an empty list returns without redrawing.
        if (event == null || TextUtils.isEmpty(event.appId) || data == null || data.size() <= 0) {
            return;
        }
        // Only elements that are DynamicPicTextEntity instances are changed; the appId match
        // ignores case, so more than one entry can be updated.
        for (Object object : data) {
            if (object instanceof DynamicPicTextEntity) {
                DynamicPicTextEntity entity = (DynamicPicTextEntity) object;
                if (event.appId.equalsIgnoreCase(entity.vEntity.appid)) {
                    entity.isSubscribe = event.subscribed;
                }
            }
        }
        // Redraws the whole list even when no entry matched.
        notifyDataSetChanged();
    }
}
