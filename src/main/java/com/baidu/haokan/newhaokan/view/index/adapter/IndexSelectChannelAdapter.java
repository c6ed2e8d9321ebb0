/*
 * Feeds a staggered channel feed from IndexFeedLogic's list for the channel key. Each row's view
 * type is a hash of its template name or an ad type. getLayoutIdForType and createHolder map the
 * same template names to short-video, mini-video, live or empty layouts and holders. bindHolder
 * binds each row and keeps the root view of a row flagged as inserted, whose height
 * adjustHeightTask then sets from scrollOffset every 30 ms. syncDataSetChanged re-reads the
 * channel list before notifying, while setChannelItems swaps in a caller's list.
 */
package com.baidu.haokan.newhaokan.view.index.adapter;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.fc.sdk.AdSdkFacade;
import com.baidu.haokan.app.feature.index.entity.AdEntity;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.Style;
import com.baidu.haokan.app.feature.index.entity.VideoRecommendFeed;
import com.baidu.haokan.newhaokan.logic.request.EntityFactory;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.haokan.newhaokan.view.base.BaseAdapter;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.CommonEmptyHolder;
import com.baidu.haokan.newhaokan.view.index.holder.StaggeredLiveVideoHolder;
import com.baidu.haokan.newhaokan.view.index.holder.StaggeredMiniVideoHolder;
import com.baidu.haokan.newhaokan.view.index.holder.StaggeredShortVideoHolder;
import com.baidu.rm.utils.LogUtils;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;

public class IndexSelectChannelAdapter extends BaseAdapter {

    public Context mContext;

    public LayoutInflater mInflater;

    public BaseViewHolder.OnHolderClickListener viewHolderListener;

    public View insertedView;

    /**
     * Bound to the looper of the thread that builds the adapter; adjustHeightTask reposts itself
     * here.
     */
    public Handler handler = new Handler();

    public int scrollOffset = 0;

    /**
     * Starts at 1, not 0, so a first run with scrollOffset 0 still differs, applies height 0 and
     * stops.
     */
    public int targetHeight = 1;

    public Runnable adjustHeightTask = new Runnable() {
        @Override
        public void run() {
            // Copies scrollOffset in only when it changed. With scrollOffset 50, the first run
            // sets height 50 and reposts, and later runs apply nothing but keep polling. Once
            // scrollOffset is 0 the height becomes 0 and polling ends.
            if (targetHeight != scrollOffset) {
                targetHeight = scrollOffset;
                applyTargetHeight(targetHeight);
            }
            if (targetHeight != 0)
                handler.postDelayed(adjustHeightTask, 30);

        }
    };

    public IndexSelectChannelAdapter(Context context, String channelKey) {
        super(context, channelKey);
        mContext = context;
        mInflater = LayoutInflater.from(context);

        this.channelKey = channelKey;
        data = IndexFeedLogic.getInstance().getChannelList(this.channelKey);

    }

    private void applyTargetHeight(int targetHeight) {
        // Needs insertedView set by bindHolder; the params are reassigned so the new height and
        // full width take effect.
        ViewGroup.LayoutParams params = insertedView.getLayoutParams();
        if (params != null) {
            params.height = targetHeight;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            insertedView.setLayoutParams(params);
        }
    }


    @Override
    public BaseViewHolder createHolder(Context context, int viewTag, ViewGroup parent, int viewType) {
        // viewTag is the value inflated as the layout and viewType picks the holder; types with no
        // match get a CommonEmptyHolder.
        View view = inflateItemView(viewTag, parent, viewType);
        BaseViewHolder baseViewHolder;
        // viewTypeOf uses String.hashCode, so a branch matches only when the type equals that hash
        // of the template name.
        if (viewType == viewTypeOf("video") || viewType == viewTypeOf("video_rec_n") || viewType == viewTypeOf("pay_column_video")) {
            StaggeredShortVideoHolder shortVideoHolder = new StaggeredShortVideoHolder(context, view);
            shortVideoHolder.setClickListener(viewHolderListener);
            baseViewHolder = shortVideoHolder;
        } else if (viewType == viewTypeOf("feed_small_video")) {
            StaggeredMiniVideoHolder miniVideoHolder = new StaggeredMiniVideoHolder(context, view);
            miniVideoHolder.setClickListener(viewHolderListener);
            baseViewHolder = miniVideoHolder;
        } else if (viewType == viewTypeOf("live_portrait") || viewType == viewTypeOf("live_horizontal")) {
            StaggeredLiveVideoHolder liveVideoHolder = new StaggeredLiveVideoHolder(context, view);
            liveVideoHolder.setClickListener(viewHolderListener);
            baseViewHolder = liveVideoHolder;
        } else {
            baseViewHolder = new CommonEmptyHolder(context, view);
        }
        return baseViewHolder;
    }

    private View inflateItemView(int viewType, ViewGroup parent, int viewTag) {
        // The first argument, named viewType here, is the layout resource that gets inflated; the
        // third argument is not read.
        return mInflater.inflate(viewType, parent, false);
    }


    @Override
    public void bindHolder(BaseViewHolder holder, final Object object, final int position, final int viewType) {
        if (holder == null) {
            return;
        }
        holder.onBind(object, position);
        FeedEntity entity = (FeedEntity) getItem(position);
        // On API levels above M, a flagged row that is not a VideoRecommendFeed becomes
        // insertedView and has its flag cleared, so rebinding it later does not take it again. A
        // later flagged row replaces the earlier one.
        if (null != entity && entity.isInsert) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && !(entity instanceof VideoRecommendFeed)) {
                insertedView = holder.mRoot;
                entity.isInsert = false;
            }
        }
    }

    @Override
    public int getLayoutIdForType(int viewType) {
        if (viewType == viewTypeOf("video") || viewType == viewTypeOf("video_rec_n") || viewType == viewTypeOf("pay_column_video")) {
            return R.layout.staggered_short_video_item;
        } else if (viewType == viewTypeOf("feed_small_video")) {
            return R.layout.staggered_mini_video_item;
        } else if (viewType == viewTypeOf("live_portrait") || viewType == viewTypeOf("live_horizontal")) {
            return R.layout.staggered_live_video_item;
        }
        // Unknown types are logged and fall back to the empty layout.
        LogUtils.d("IndexChannelAdapter", "use default empty layout viewType:" + viewType);
        return R.layout.item_index_empty;
    }

    @Override
    public int getItemViewTypeFor(int position, Object object) {
        FeedEntity entity = (FeedEntity) getItem(position);
        // Ad rows get the SDK ad type plus Style.MAX's int value; other rows use
        // EntityFactory.stableHash of the template name. Every position must hold a non-null
        // FeedEntity, since it is cast and read without a check.
        if (entity.getStyle() == Style.AD) {
            return AdSdkFacade.getAdType(((AdEntity) entity).model) + Style.MAX.toIntValue();
        } else {
            return EntityFactory.stableHash(entity.tplName);
        }
    }

    private int viewTypeOf(String tplName) {
        // Null or empty names map to 0.
        return TextUtils.isEmpty(tplName) ? 0 : tplName.hashCode();
    }

    public FeedEntity getFeedItem(int position) {
        // Returns null for positions at or past the end of data.
        if (position >= data.size()) {
            return null;
        }
        return (FeedEntity) data.get(position);
    }

    public void setViewHolderListener(BaseViewHolder.OnHolderClickListener hickListener) {
        this.viewHolderListener = hickListener;
    }


    public void onDataChanged(boolean isMore) {
        // isMore is ignored, so this always does a full refresh.
        syncDataSetChanged(false, 0, 0);
    }

    public void syncDataSetChanged(boolean isMore, int first, int count) {

        LogUtils.d("IndexChannelAdapter", "syncDataSetChanged positionStart:" + first + "  itemCount:" + count + "  isMore:" + isMore);

        // Re-reads the list so changes made in IndexFeedLogic become visible. With isMore only the
        // given range is redrawn; for example, first 20 and count 10 redraws positions 20 to 29.
        data = IndexFeedLogic.getInstance().getChannelList(channelKey);
        if (isMore) {
            notifyItemRangeChanged(first, count);
        } else {
            notifyDataSetChanged();
        }
    }


    public void setChannelItems(ArrayList<FeedEntity> data) {
        //替换数据
        this.data = data;
        notifyDataSetChanged();

    }
}
