/*
 * Abstract RecyclerView adapter for the mini video feed, backed by the shared MiniVideoCache under
 * one page key. Construction takes the cache's current entities and registers a DataListener.
 * dispatchAction asks the cache to load, request or refresh, and the results come back through
 * that listener into items and then to the FeedListener. Subclasses supply a binder for each view
 * type, and ad types are offset by the MAX style value. destroy clears the page's cache data and
 * removes the listener.
 */
package com.baidu.haokan.app.feature.minivideo.index.ui.adapter;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.fc.sdk.AdSdkFacade;
import com.baidu.fc.sdk.Als;
import com.baidu.haokan.ad.entity.AdEntity;
import com.baidu.haokan.ad.feed.AdFeedHelper;
import com.baidu.haokan.ad.holder.AdMiniVideoFeedHolder;
import com.baidu.haokan.app.entity.BaseEntity;
import com.baidu.haokan.app.feature.minivideo.index.cache.MiniVideoCache;
import com.baidu.haokan.app.feature.minivideo.index.entity.MiniVideoEntity;
import com.baidu.haokan.app.feature.minivideo.index.entity.RefreshState;
import com.baidu.haokan.app.feature.minivideo.index.entity.Style;
import com.baidu.haokan.external.kpi.CustomFlowEntity;
import com.baidu.haokan.external.kpi.KpiCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for mini video
 */
public abstract class MiniVideoAdapter extends RecyclerView.Adapter implements AdapterDelegate {

    public Activity mActivity;
    public String pageKey;
    public LayoutInflater mInflater;
    public MiniVideoCache dataManager;
    /**
     * The current entity list, replaced as a whole by DataListener after each successful load;
     * null means the adapter shows nothing.
     */
    public List<? extends BaseEntity> items;
    public MiniVideoCache.LoadCallback dataListener = new DataListener(this);
    public FeedListener listener;
    /**
     * Request id sent with data requests: a refresh always makes a new one, while a plain request
     * keeps the existing id.
     */
    public String requestId;

    public KpiCallback statsReporter;

    /**
     * These static accessors let DataListener read and write the adapter's state, and the setters
     * return the value they store.
     */
    public static MiniVideoCache setDataManager(MiniVideoAdapter adapter, MiniVideoCache dataManager) {
        adapter.dataManager = dataManager;
        return dataManager;
    }

    public static List setItems(MiniVideoAdapter adapter, List items) {
        adapter.items = items;
        return items;
    }

    public static Activity getActivity(MiniVideoAdapter adapter) {
        return adapter.mActivity;
    }

    public static LayoutInflater getInflater(MiniVideoAdapter adapter) {
        return adapter.mInflater;
    }

    public static boolean isActivityGone(MiniVideoAdapter adapter) {
        return adapter.isActivityUnusable();
    }

    public static MiniVideoCache getDataManager(MiniVideoAdapter adapter) {
        return adapter.dataManager;
    }

    public static List getItems(MiniVideoAdapter adapter) {
        return adapter.items;
    }

    public static FeedListener getListener(MiniVideoAdapter adapter) {
        return adapter.listener;
    }

    public void setStatsReporter(KpiCallback statsReporter) {
        this.statsReporter = statsReporter;
    }

    public MiniVideoAdapter(Activity activity, String key) {
        mActivity = activity;
        pageKey = key;
        mInflater = LayoutInflater.from(activity);
        // This must run after mActivity and pageKey are set, because both are used to reach the
        // cache and register the listener.
        initDataManager();
    }

    private void initDataManager() {
        dataManager = MiniVideoCache.getInstance(mActivity);
        items = dataManager.getCurrentEntities();
        dataManager.addLoadCallback(pageKey, dataListener);
    }

    public IndexFeedItem createFeedItem(ViewGroup parent, int viewType) {
        // Ad view types get a holder built around the binder's own root view instead of an
        // inflated layout.
        if (isAdPosition(viewType)) {
            return new AdIndexFeedItem(createItemBinder(viewType));
        } else {
            return new IndexFeedItem(parent, createItemBinder(viewType));
        }
    }

    public void bindFeedItem(IndexFeedItem vh, int position) {
        if (null != items) {
            vh.binder.setStatsReporter(statsReporter);
            // Ad binders are also told whether the app is in the foreground, as read from the
            // cache.
            if (vh.binder instanceof AdMiniVideoFeedHolder) {
            	((AdMiniVideoFeedHolder)vh.binder).bindDataWithShowFlag(
					(MiniVideoEntity) items.get(position), position, MiniVideoCache.getInstance(mActivity).isAppForeground());
			}	else {
				vh.binder.bindData((MiniVideoEntity) items.get(position), position);
			}
			MiniVideoEntity item = (MiniVideoEntity) items.get(position);
			// Any entity that carries an empty ad model reports a show for the video page on every
			// bind.
			if (item != null && item.mFeedAdEmptyModel != null) {
				item.mFeedAdEmptyModel.notifyShow(Als.Page.NA_VIDEO.value);
			}
        }
    }

    @Override
    public int getItemCount() {
        if (null != items) {
            return items.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A null item maps to view type -1, and ads map to the SDK ad type shifted up by the MAX
        // style value.
        MiniVideoEntity item = (MiniVideoEntity) getItem(position);
        if (null == item) {
            return -1;
        }
        Style style = item.getStyle();
        if (style == Style.AD) {
            return AdSdkFacade.getAdType(((AdEntity) item).model) + Style.MAX.toIntValue();
        }
        return style.toIntValue();
    }

    /**
     * Reverses that shift: if MAX were 10 and there were three ad types, view types 10 to 12 would
     * count as ads, while 9 and 13 would not.
     */
    public boolean isAdPosition(int viewType) {
        int typeCount = Style.AD.getTypeCount();
        int offset = Style.MAX.toIntValue();
        return viewType - offset >= 0 && viewType - offset < typeCount;
    }

    public List<? extends BaseEntity> getItemList() {
        return items;
    }

    /**
     * Returns null for a missing or empty list, a null item, or an item without video data; the
     * position must still be within the list.
     */
    public BaseEntity.VideoEntity getVideoEntity(int position) {
        if (items != null && !items.isEmpty()) {
            MiniVideoEntity item = (MiniVideoEntity) items.get(position);
            if (item != null && item.videoEntity != null) {
                return item.videoEntity;
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFeedItem((IndexFeedItem) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFeedItem(parent, viewType);
    }

    private BaseEntity getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    public void setListener(FeedListener listener) {
        this.listener = listener;
    }

    /**
     * isDestroyed only exists from API 17, so older devices rely on isFinishing alone.
     */
    private boolean isActivityUnusable() {
        return mActivity == null || mActivity.isFinishing()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed());
    }

    public void dispatchAction(int action, RefreshState state, String channelId, String from, CustomFlowEntity entity) {
        // destroy sets the manager to null, so it is fetched again before any action.
        if (dataManager == null) {
            dataManager = MiniVideoCache.getInstance(mActivity);
        }
        switch (action) {
            case 1000:
                dataManager.loadFromFile(channelId);
                break;
            case 1001:
                // reuse the current request id, create one only if none is set yet
                if (TextUtils.isEmpty(requestId)) {
                    requestId = System.currentTimeMillis() + "";
                }
                dataManager.requestData(channelId, "index",
                        buildAdParams(true, channelId, from), requestId);
                break;
            // A refresh always starts a new request id and builds ad parameters with the
            // first-request flag off.
            case 1002:
                requestId = System.currentTimeMillis() + "";
                dataManager.refresh(channelId, state, entity, "index",
                        buildAdParams(false, channelId, from), requestId);
                break;
        }
    }

    /**
     * Packs the ad request string, built from the channel, the source and the first-request flag,
     * under the single key adparam.
     */
    private Map<String, String> buildAdParams(boolean isFirst, String channelId, String from) {
        String adParams = AdFeedHelper.buildMiniVideoRequest(
                AdFeedHelper.createStats(channelId, from, isFirst), true, MiniVideoAdapter.this);
        Map<String, String> map = new HashMap<>();
        map.put("adparam", adParams);
        return map;
    }

    /**
     * A second call does nothing because dataManager is already null; after this, dispatchAction
     * fetches the cache again.
     */
    public void destroy() {
        if (dataManager != null) {
            dataManager.clear(pageKey);
            dataManager.removeLoadCallback(pageKey);
            dataManager = null;
        }
    }

    /**
     * Receives results passed on by DataListener, which calls it without a null check, so
     * setListener must run before any results arrive.
     */
    public interface FeedListener {
        void onDataInserted(int actionType, int count, int start);

        void onDataError(int actionType, String erroType, int errorNo, String channelId, String from);
    }

    /**
     * Pairs an item view with its binder; both constructors call initView right away, so the
     * binder is ready before the first bind.
     */
    public class IndexFeedItem extends RecyclerView.ViewHolder {
        public FeedItemBinder binder;

        public IndexFeedItem(ViewGroup parent, FeedItemBinder itemBinder) {
            super(mInflater.inflate(itemBinder.getLayoutResId(), parent, false));
            this.binder = itemBinder;
            this.binder.initView(getActivity(MiniVideoAdapter.this), this.itemView);
        }

        /**
         * Uses the root view the binder already holds, so mRoot must be set before this
         * constructor runs.
         */
        public IndexFeedItem(FeedItemBinder itemBinder) {
            super(itemBinder.mRoot);
            this.binder = itemBinder;
            this.binder.initView(getActivity(MiniVideoAdapter.this), itemBinder.mRoot);
        }
    }

    /**
     * Marks ad holders and adds no behaviour beyond the constructor that uses the pre-built root.
     */
    public class AdIndexFeedItem extends IndexFeedItem {
        public AdIndexFeedItem(FeedItemBinder itemBinder) {
            super(itemBinder);
        }
    }
}
