/*
 * Shows IM notification messages in a RecyclerView, inflating the same comment row layout for
 * every position and letting CommentHolder parse and display each notification.
 */
package com.baidu.haokan.newhaokan.view.im.interval.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.imsdk.notification.NotificationMsgData;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter {

    public Context mContext;
    public List<NotificationMsgData> notifications = new ArrayList<>();


    public CommentAdapter(Context context, List<NotificationMsgData> models) {
        mContext = context;
        // The passed list becomes the backing list itself, so setData and any outside change to
        // that list act on the same object.
        notifications = models;
    }



    @Override
    public int getItemViewType(int position) {
        // This returns the default type, so all rows share one view type and onCreateViewHolder
        // ignores its type argument.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_message_comment_item, viewGroup, false);
        return new CommentHolder(view,mContext);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if(viewHolder instanceof CommentHolder){
            ((CommentHolder) viewHolder).bind(notifications.get(i));
        }

    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }


    public void setData(List<NotificationMsgData> data) {
        notifications.clear();
        // Contents are replaced in place and then every row is refreshed, since no finer-grained
        // change is reported.
        notifications.addAll(data);
        notifyDataSetChanged();
    }
}
