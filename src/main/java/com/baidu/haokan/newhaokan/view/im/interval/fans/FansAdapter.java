/*
 * Shows a list of notification messages as one kind of row. Each row inflates the fans-item layout
 * and gets a FansHolder that fills it from the message at that position. The list is kept by
 * reference, and setData replaces its contents in place.
 */
package com.baidu.haokan.newhaokan.view.im.interval.fans;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.imsdk.notification.NotificationMsgData;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

public class FansAdapter extends RecyclerView.Adapter {
    public Context mContext;
    public List<NotificationMsgData> notifications = new ArrayList<>();


    /**
     * The list is stored as given, not copied, so the adapter and the caller share one list
     * object.
     */
    public FansAdapter(Context context, List<NotificationMsgData> data) {
        mContext = context;
        notifications = data;
    }


    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_message_fans_item, parent, false);
        FansHolder holder = new FansHolder(view, mContext);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FansHolder) {
            ((FansHolder) holder).bind(notifications.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }


    /**
     * Clears and refills the shared list instead of swapping the reference, then redraws every row
     * with no per-item change events.
     */
    public void setData(List<NotificationMsgData> data) {
        notifications.clear();
        notifications.addAll(data);
        notifyDataSetChanged();
    }

}
