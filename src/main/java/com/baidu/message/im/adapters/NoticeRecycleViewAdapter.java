/*
 * Shows notice items in a RecyclerView followed by a footer that is always present, even for an
 * empty list, and shows footerText. Each bind records the item's key, so an item is marked new
 * only the first time that key is bound during the adapter's life. Item clicks go to an optional
 * NoticeItemListener.
 */
package com.baidu.message.im.adapters;

import com.baidu.message.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.message.im.model.NoticeItem;
import com.baidu.message.im.holders.MessageCenterFooterHolder;
import com.baidu.message.im.holders.NoticeHolder;

import java.util.ArrayList;
import java.util.List;

public class NoticeRecycleViewAdapter extends RecyclerView.Adapter {

    public LayoutInflater inflater;
    public List<NoticeItem> notices = new ArrayList<>();
    /**
     * Grows on every bind, duplicates included, and setNotices never clears it, so a key seen once
     * stays "not new" even after the list is replaced.
     */
    public List<String> shownKeys = new ArrayList<String>();
    public NoticeItemListener listener;
    public String footerText = "";

    public NoticeRecycleViewAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setListener(NoticeItemListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the elements into the adapter's own list; the argument must be non-null.
     */
    public void setNotices(List<NoticeItem> notices) {
        this.notices.clear();
        this.notices.addAll(notices);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Always one more than the notices, because the footer row is always shown.
        return notices.size() + 1;
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is a notice row and type 2 is the footer at the end.
        if (position < notices.size()){
            return 1;
        }else{
            return 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1){
            View view = inflater.inflate(R.layout.im_message_center_notice_list, parent, false);
            NoticeHolder viewHolder = new NoticeHolder(view);
            return viewHolder;
        }else{
            return new MessageCenterFooterHolder(inflater.inflate(R.layout.im_message_center_footer, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof NoticeHolder){
            // Newness is worked out before the key is added below; the order matters, or every
            // item would bind as already shown.
            boolean isNew = !shownKeys.contains(notices.get(position).getKey());
            ((NoticeHolder)holder).bind(notices.get(position), position, isNew);
            shownKeys.add(notices.get(position).getKey());
            // The click uses the position captured at bind time, and the listener is checked when
            // the click happens, so it may be set after binding.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.onItemClick(holder.itemView, position);
                    }
                }
            });
        }else if (holder instanceof MessageCenterFooterHolder){
            ((MessageCenterFooterHolder)holder).setTitleText(footerText);
        }
    }
}
