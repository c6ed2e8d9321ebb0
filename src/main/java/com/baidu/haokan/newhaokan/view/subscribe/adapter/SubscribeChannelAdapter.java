/*
 * Fills a subscription channel list with FeedEntity items. Each item's Style int value becomes the
 * view type, getLayoutIdForType turns that type into a layout, and createHolder turns the layout
 * and type into a wired view holder. The two Style chains must be kept in step: a style missing
 * from either falls back to the empty layout and the empty holder, which bindHolder reports as a
 * data error. Tab, tag, channel index, compact flag and listeners are read from fields only when
 * holders are created, so they must be set before the list first builds its rows. setData replaces
 * the whole list at once and does nothing once the activity is finishing or destroyed.
 */
package com.baidu.haokan.newhaokan.view.subscribe.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.haokan.app.feature.index.entity.Style;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.subscribe.AuthorBreathHeadListInFeedView;
import com.baidu.haokan.app.hkvideoplayer.VideoEntityCallback;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.KpiCallback;
import com.baidu.haokan.newhaokan.view.base.BaseAdapter;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.CommonEmptyHolder;
import com.baidu.haokan.newhaokan.view.subscribe.holder.AuthorBreathHeadListViewHolder;
import com.baidu.haokan.newhaokan.view.subscribe.holder.DynamicForwardOtherViewHolder;
import com.baidu.haokan.newhaokan.view.subscribe.holder.DynamicHotTopicListHolder;
import com.baidu.haokan.newhaokan.view.subscribe.holder.DynamicMinVideoViewHolder;
import com.baidu.haokan.newhaokan.view.subscribe.holder.DynamicPicTextViewHolder;
import com.baidu.haokan.newhaokan.view.subscribe.holder.SubscribeListSortHolder;
import com.baidu.haokan.newhaokan.view.subscribe.holder.SubscribeMyViewHolder;
import com.baidu.haokan.newhaokan.view.subscribe.holder.SubscribeNewRecommendHolder;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.rm.utils.LogUtils;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;

public class SubscribeChannelAdapter extends BaseAdapter {

    public Activity mActivity;
    public LayoutInflater mInflater;
    public VideoEntityCallback playerListener;
    public String mTab;
    public String mTag;
    public int channelIndex;
    /**
     * Passed to the subscribe, pic-text, min-video and forward holders; it stays false unless the
     * five-argument constructor is used.
     */
    public boolean useCompactStyle;

    /**
     * Given only to SubscribeMyViewHolder at creation, so replacing it later does not reach
     * holders that already exist; the same holds for playerListener, sortListener and
     * recommendListener.
     */
    public BaseViewHolder.OnHolderClickListener holderListener;
    public SortSelectedListener sortListener;
    public RecommendItemListener recommendListener;
    public KpiCallback kpiListener;

    /**
     * Chains to the one-argument constructor first, so the activity and inflater are set before
     * the channel fields; useCompactStyle keeps its default of false.
     */
    public SubscribeChannelAdapter(Activity activity, String tab, String tag, int channelIndex) {
        this(activity);
        this.mTab = tab;
        this.mTag = tag;
        this.channelIndex = channelIndex;
    }

    public SubscribeChannelAdapter(Activity activity, String tab, String tag, int channelIndex, boolean useCompactStyle) {
        this(activity);
        this.mTab = tab;
        this.mTag = tag;
        this.channelIndex = channelIndex;
        this.useCompactStyle = useCompactStyle;
    }

    /**
     * The activity is kept for the lifecycle check in setData, and one inflater is built here and
     * reused for every holder.
     */
    public SubscribeChannelAdapter(Activity activity) {
        super(activity);
        this.mActivity = activity;
        mInflater = LayoutInflater.from(activity);
    }

    @Override
    public BaseViewHolder createHolder(Context context, int viewType, ViewGroup parent, int position) {
        View view = null;
        // the live author holder builds its own view
        if (viewType != R.layout.subscribe_author_fake_layout &&
                position != Style.SUBSCRIBE_LIVE_AUTHOR.toIntValue()) {
            view = mInflater.inflate(viewType, parent, false);
        }
        if (position == Style.SUBSCRIBE.toIntValue()) {
            SubscribeMyViewHolder subscribeViewHolder = new SubscribeMyViewHolder(context, view, mTab, mTag, false, channelIndex, useCompactStyle);
            subscribeViewHolder.setPlayerListener(playerListener);
            subscribeViewHolder.setClickListener(holderListener);
            return subscribeViewHolder;
        } else if (position == Style.SUBSCRIBE_REC.toIntValue()) {
            SubscribeNewRecommendHolder subscribeNewRecommendHolder = new SubscribeNewRecommendHolder(context, view);
            subscribeNewRecommendHolder.setListener(recommendListener);
            return subscribeNewRecommendHolder;
        } else if (position == Style.SUBSCRIBE_LIVE_AUTHOR.toIntValue()) {
            // The view variable is always null on this branch, and the holder comes from the
            // factory instead.
            AuthorBreathHeadListViewHolder authorBreathHeadListViewHolder = AuthorBreathHeadListViewHolder.create(context, 1);
            return authorBreathHeadListViewHolder;
        } else if (position == Style.SUBSCRIBE_LIST_SORT.toIntValue()) {
            SubscribeListSortHolder subscribeListSortHolder = new SubscribeListSortHolder(context, view, mTab, mTag);
            subscribeListSortHolder.setListener(sortListener);
            return subscribeListSortHolder;
        } else if (position == Style.DYNAMIC_PIC_TEXT.toIntValue()) {
            // Pic-text and forward holders get the same fixed page and source strings but differ
            // in the boolean, which is false here and true for forward.
            DynamicPicTextViewHolder dynamicPicTextViewHolder = new DynamicPicTextViewHolder(context, view, mTab,
                    mTag, "author_page", "authordetail", false, channelIndex, useCompactStyle, "");
            return dynamicPicTextViewHolder;
        } else if (position == Style.DYNAMIC_MIN_VIDEO.toIntValue()) {
            DynamicMinVideoViewHolder dynamicMinVideoViewHolder = new DynamicMinVideoViewHolder(context, view, mTab, mTag,
                    false, channelIndex, useCompactStyle);
            return dynamicMinVideoViewHolder;
        } else if (position == Style.DYNAMIC_FORWARD_OTHER.toIntValue()) {
            DynamicForwardOtherViewHolder dynamicForwardOtherViewHolder = new DynamicForwardOtherViewHolder(context, view,
                    mTab, mTag, "author_page", "authordetail", true, channelIndex, useCompactStyle, "");
            return dynamicForwardOtherViewHolder;
        } else if (position == Style.DYNAMIC_HOT_TOPIC.toIntValue()) {
            DynamicHotTopicListHolder dynamicHotTopicListHolder = new DynamicHotTopicListHolder(context, view, mTab, mTag);
            return dynamicHotTopicListHolder;
        } else {
            // An unknown style still gets a holder over the inflated item_index_empty layout
            // rather than failing; bindHolder then logs and reports it.
            LogUtils.d("SubscribeChannelAdapter", "use default empty holder viewType:" + position);
            return new CommonEmptyHolder(context, view);
        }
    }

    @Override
    public void bindHolder(BaseViewHolder holder, Object mObject, int mPosition, int viewType) {
        if (holder == null) {
            return;
        }
        // An empty holder means the item's style had no matching holder. The layout id, position,
        // template name and raw content JSON are logged and sent as a data error, then binding
        // continues. A null or non-FeedEntity item reports an empty template name and message.
        if (holder instanceof CommonEmptyHolder) {
            FeedEntity item = null;
            if (mObject instanceof FeedEntity) {
                item = (FeedEntity) mObject;
            }
            String tplName = "";
            if (item != null) {
                tplName = item.tplName;
            }

            String msg = "";
            if (item != null && item.contentJson != null) {
                msg = item.contentJson.toString();
            }

            LogUtils.error("SubscribeChannelAdapter", "no holder create ! msg -->  type :" + viewType + ",position:" + mPosition +
                    ",tplName:" + tplName + ", item json :" + msg);
            KPILog.sendDataErrorLog("feedholdererror", "SubscribeChannelAdapter", "type:" + viewType + ",position:" + mPosition +
                    ",tplName:" + tplName, msg);
        }

        // On device models matched by DeviceModelChecks, sizes are forced to ViewUtils' feed item
        // width and height on every bind, overwriting whatever the layout declared.
        if (holder.mRoot != null && DeviceModelChecks.isHuaweiHonorModelList()) {
            if (holder instanceof SubscribeMyViewHolder) {
                // If the layout has no video_thumb_parent, the resize is skipped.
                View coverView = ((SubscribeMyViewHolder) holder).getItemView().findViewById(R.id.video_thumb_parent);
                if (coverView != null) {
                    ViewGroup.LayoutParams params = coverView.getLayoutParams();
                    params.width = ViewUtils.getFeedItemWidth();
                    params.height = ViewUtils.getFeedItemHeight();
                    coverView.setLayoutParams(params);
                }
            } else if (holder instanceof AuthorBreathHeadListViewHolder) {
                // The item view of this holder is cast to AuthorBreathHeadListInFeedView, and only
                // its head width is set.
                View itemView = holder.getItemView();
                if (itemView != null) {
                    ((AuthorBreathHeadListInFeedView) itemView).setAuthorHeadLayoutParams(ViewUtils.getFeedItemWidth());
                }
            }
        }

        // Runs for every non-null holder, including empty holders that were just reported.
        holder.onBind(mObject, mPosition);
    }

    @Override
    public int getLayoutIdForType(int viewType) {
        if (viewType == Style.SUBSCRIBE.toIntValue()) {
            return R.layout.second_news_video_entity;
        } else if (viewType == Style.SUBSCRIBE_REC.toIntValue()) {
            return R.layout.subscribe_new_rec_item;
        } else if (viewType == Style.SUBSCRIBE_LIVE_AUTHOR.toIntValue()) {
            return R.layout.subscribe_author_fake_layout;
        } else if (viewType == Style.SUBSCRIBE_LIST_SORT.toIntValue()) {
            return R.layout.subscribe_list_sort_item;
        } else if (viewType == Style.DYNAMIC_PIC_TEXT.toIntValue()) {
            return R.layout.dynamic_pic_text_layout;
        } else if (viewType == Style.DYNAMIC_MIN_VIDEO.toIntValue()) {
            return R.layout.dynamic_minvideo_layout;
        } else if (viewType == Style.DYNAMIC_FORWARD_OTHER.toIntValue()) {
            return R.layout.dynamic_forward_other;
        } else if (viewType == Style.DYNAMIC_HOT_TOPIC.toIntValue()) {
            return R.layout.dynamic_hot_topic_list_holder;
        } else {
            LogUtils.d("SubscribeChannelAdapter", "use default empty layout viewType:" + viewType);
            return R.layout.item_index_empty;
        }
    }

    @Override
    public int getItemViewTypeFor(int position, Object o) {
        FeedEntity item = (FeedEntity) getItem(position);
        return item.getStyle().toIntValue();
    }

    /**
     * When the activity is gone, the call returns without changing data or calling the listener.
     * Otherwise the list is cleared and refilled while holding the lock on data, the view is told
     * to rebuild in full, and the listener runs last.
     */
    public void setData(ArrayList<FeedEntity> list, DataSetListener listener) {
        if (isActivityInvalid()) {
            return;
        }
        synchronized (data) {
            data.clear();
            data.addAll(list);
        }
        notifyDataSetChanged();
        if (listener != null)
            listener.onDataSet();
    }

    /**
     * The same, with the code to run once the list holds the new data given as a Runnable.
     */
    public void setData(ArrayList<FeedEntity> list, final Runnable onDataSet) {
        // A null Runnable becomes a null listener, so nothing runs after the refresh.
        setData(list, onDataSet == null ? null : new DataSetListener() {
            @Override
            public void onDataSet() {
                onDataSet.run();
            }
        });
    }

    /**
     * isDestroyed exists only from API 17, so on older devices only a null or finishing activity
     * counts as invalid.
     */
    private boolean isActivityInvalid() {
        return mActivity == null || mActivity.isFinishing() ||
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed();
    }

    public void setPlayerListener(VideoEntityCallback listener) {
        this.playerListener = listener;
    }

    public void setAdapterCallback(BaseViewHolder.OnHolderClickListener listener) {
        this.holderListener = listener;
    }

    public interface SortSelectedListener {
        void onSortSelected(int sortIndex);
    }

    public interface RecommendItemListener {
        void onBindRecommendItem(BaseViewHolder holder, FeedEntity data);
    }

    /**
     * Called by setData after notifyDataSetChanged, and not at all when the activity check stops
     * the update.
     */
    public interface DataSetListener {
        void onDataSet();
    }

    public void setKpiListener(KpiCallback listener) {
        this.kpiListener = listener;
    }

    /**
     * Stores the listener that SubscribeNewRecommendHolder instances receive when created
     * afterwards.
     */
    public void setItemLongClickListener(RecommendItemListener listener){
        this.recommendListener = listener;
    }

    /**
     * Stores the listener that SubscribeListSortHolder instances receive when created afterwards.
     */
    public void setItemClickListener(SortSelectedListener listener){
        this.sortListener = listener;
    }

}
