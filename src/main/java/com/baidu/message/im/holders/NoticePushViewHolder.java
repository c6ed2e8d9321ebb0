/*
 * Caches the icon, title, content, time, line, new-message tag and divider views of one notice
 * row, looked up once when the holder is created. The ids match those in NoticeOrderViewHolder,
 * and the adapter sets every value.
 */
package com.baidu.message.im.holders;

import com.baidu.message.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class NoticePushViewHolder extends RecyclerView.ViewHolder {
    public ImageView pushIcon;
    public TextView pushTitle;
    public TextView pushContent;
    public TextView pushTime;
    public View viewLine;
    public TextView newMsgTag;
    public View dividerView;

    public NoticePushViewHolder(View itemView) {
        super(itemView);
        dividerView = itemView.findViewById(R.id.fl_divider);
        newMsgTag = (TextView) itemView.findViewById(R.id.tv_new_msg_tag);
        viewLine = itemView.findViewById(R.id.view_line);
        pushIcon = (ImageView) itemView.findViewById(R.id.img_push);
        pushTitle = (TextView) itemView.findViewById(R.id.tv_push_title);
        pushContent = (TextView) itemView.findViewById(R.id.tv_push_content);
        pushTime = (TextView) itemView.findViewById(R.id.tv_push_time);
    }
}
