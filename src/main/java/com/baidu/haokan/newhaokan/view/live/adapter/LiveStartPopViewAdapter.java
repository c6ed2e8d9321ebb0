/*
 * Feeds a list of LiveStartEntity items into a RecyclerView, with a single view type, layout and
 * holder for every row. Items are replaced as a whole through setItems, which does nothing once
 * the activity is finishing or destroyed.
 */
package com.baidu.haokan.newhaokan.view.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.haokan.newhaokan.view.base.BaseAdapter;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.live.entity.LiveStartEntity;
import com.baidu.haokan.newhaokan.view.live.holder.LiveStartPopViewHolder;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;

public class LiveStartPopViewAdapter extends BaseAdapter  {

    public LayoutInflater mInflater;
    public Activity mActivity;

    public LiveStartPopViewAdapter(Activity a) {
        super(a);
        mActivity = a;
        mInflater = LayoutInflater.from(a);
    }

    @Override
    public BaseViewHolder createHolder(Context c, int layout, ViewGroup parent, int viewType) {
        View v = mInflater.inflate(layout, parent, false);
        return new LiveStartPopViewHolder(c, v);
    }

    @Override
    public void bindHolder(BaseViewHolder holder, Object data, int position, int viewType) {
        holder.onBind(data, position);
    }

    @Override
    public int getLayoutIdForType(int viewType) {
        return R.layout.live_start_pop_item;
    }

    @Override
    public int getItemViewTypeFor(int position, Object data) {
        // All rows share view type 0, so every one uses the same layout and
        // LiveStartPopViewHolder.
        return 0;
    }

    public void setItems(ArrayList<LiveStartEntity> items) {
        if (isActivityGone()) {
            return;
        }
        // The list is cleared and refilled under its own lock, then the whole view is refreshed.
        synchronized (data) {
            data.clear();
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    private boolean isActivityGone() {
        // isDestroyed is only checked on API 17 and later, where it exists.
        return mActivity == null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed());
    }
}
