/*
 * Feeds a RecyclerView of live feed entries, choosing a view holder and layout per item from the
 * item's style or template name. View types are the hash codes of template names, with banner
 * items using the ACT style value, so createHolder and getLayoutIdForType branch on the same
 * checks and must stay in step. The mixed-row preference picks between two layouts and holders for
 * the live templates. Items are replaced wholesale through setItems or removed one at a time, each
 * change followed by a full data-set refresh.
 */
package com.baidu.haokan.newhaokan.view.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.Style;
import com.baidu.haokan.newhaokan.logic.live.LiveLogic;
import com.baidu.haokan.newhaokan.view.base.BaseAdapter;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.CommonEmptyHolder;
import com.baidu.haokan.newhaokan.view.live.holder.LiveBannerViewHolder;
import com.baidu.haokan.newhaokan.view.live.holder.LiveCommonMixedRowViewHolder;
import com.baidu.haokan.newhaokan.view.live.holder.LiveCommonViewHolder;
import com.baidu.haokan.newhaokan.view.live.holder.LiveGameViewHolder;
import com.baidu.haokan.newhaokan.view.live.holder.LiveMediaViewHolder;
import com.baidu.haokan.preference.Preference;
import com.baidu.rm.utils.LogUtils;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;

public class LiveRecylerViewAdapter extends BaseAdapter {
    public LayoutInflater mInflater;
    public Activity mActivity;
    /**
     * Tab and tag strings passed into the live and banner holders.
     */
    public String mTag;
    public String mTab;

    public LiveRecylerViewAdapter(Activity a) {
        super(a);
        mActivity = a;
        mInflater = LayoutInflater.from(a);
    }

    public LiveRecylerViewAdapter(Activity a, String tab, String tag) {
        this(a);
        mTab = tab;
        mTag = tag;
    }

    @Override
    public BaseViewHolder createHolder(Context c, int layout, ViewGroup parent, int viewType) {
        // Inflated from the layout getLayoutIdForType chose for this same viewType, so each branch
        // here must match the branch there.
        View v = mInflater.inflate(layout, parent, false);
        if (isLiveType(viewType)) {
            // Reads the preference on each call; it must give the same answer as in
            // getLayoutIdForType or a holder gets the wrong layout.
            if (Preference.getMixedRowSwitch()) {
                return new LiveCommonMixedRowViewHolder(c, v, mTab, mTag);
            } else {
                return new LiveCommonViewHolder(c, v, mTab, mTag);
            }
        } else if (viewType == Style.ACT.toIntValue()) {
            return new LiveBannerViewHolder(c, v, mTab, mTag);
        } else if (isLiveGameType(viewType)) {
            return new LiveGameViewHolder(c, v);
        } else if (isLiveMediaType(viewType)) {
            return new LiveMediaViewHolder(c, v);
        } else {
            LogUtils.d("LiveRecylerViewAdapter", "use default empty holder viewType:" + viewType);
            return new CommonEmptyHolder(c, v);
        }
    }

    @Override
    public void bindHolder(BaseViewHolder holder, Object data, int position, int viewType) {
        holder.onBind(data, position);
    }

    @Override
    public int getLayoutIdForType(int viewType) {
        if (isLiveType(viewType)) {
            if (Preference.getMixedRowSwitch()) {
                return R.layout.live_feed_mixed_row_holder_layout;
            }
            return R.layout.live_feed_holder_layout_new;
        } else if (viewType == Style.ACT.toIntValue()) {
            return R.layout.feed_circle_banner_layout;
        } else if (isLiveGameType(viewType)) {
            return R.layout.live_game_holder_layout;
        } else if (isLiveMediaType(viewType)) {
            return R.layout.live_media_holder_layout;
        } else {
            LogUtils.d("LiveRecylerViewAdapter", "use default empty layout viewType:" + viewType);
            return R.layout.item_index_empty;
        }
    }

    @Override
    public int getItemViewTypeFor(int position, Object data) {
        // Items with the ACT style use that style's value as their type; all others use the hash
        // of tplName, so tplName "live_game" gives the same number isLiveGameType compares
        // against.
        FeedEntity entity = (FeedEntity) getItem(position);
        if (entity.getStyle() == Style.ACT) {
            return Style.ACT.toIntValue();
        } else {
            return templateTypeId(entity.tplName);
        }
    }

    private int typeIdFor(String dataType) {
        // A null or empty name maps to 0, otherwise to the string's hashCode.
        return !TextUtils.isEmpty(dataType) ? dataType.hashCode() : 0;
    }

    private int templateTypeId(String dataType) {
        int hash = TextUtils.isEmpty(dataType) ? 0 : dataType.hashCode();
        return hash;
    }

    public boolean isLiveType(int viewType) {
        // Three live template names share one holder and layout.
        return viewType == typeIdFor("live") || viewType == typeIdFor("live_enter") || viewType == typeIdFor("live_enter_double");
    }

    public boolean isLiveGameType(int viewType) {
        return viewType == typeIdFor("live_game");
    }

    public boolean isLiveMediaType(int viewType) {
        return viewType == typeIdFor("live_media");
    }

    public void setItems(ArrayList<FeedEntity> items, DataSetListener listener) {
        // Skips the update entirely if the activity is finishing or destroyed, leaving the old
        // items and firing no listener.
        if (isActivityGone()) {
            return;
        }
        // The list is cleared and refilled under its own lock so other code locking on data sees
        // either the old or the new contents.
        synchronized (data) {
            data.clear();
            data.addAll(items);
        }
        notifyDataSetChanged();

        // Called only after notifyDataSetChanged, so the listener sees the new items.
        if (listener != null) {
            listener.onDataSet();
        }
    }

    private boolean isActivityGone() {
        // isDestroyed exists only from API 17, hence the version check before calling it.
        return mActivity == null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed());
    }

    public interface DataSetListener {
        void onDataSet();
    }

    public void removeItemAt2(int pos){
        removeItemWithReason(pos, "");
    }

    /**
     * Removes the entry by object, which drops the first equal item in the list; LiveLogic is told
     * of the removal only when a reason is given, and removeItemAt2 passes none.
     */
    public void removeItemWithReason(int pos, String reason){
        FeedEntity entity = (FeedEntity) data.get(pos);
        data.remove(entity);
        if(!TextUtils.isEmpty(reason)){
            LiveLogic.getInstance().removeItem(entity, reason);
        }
        notifyDataSetChanged();
    }
}
