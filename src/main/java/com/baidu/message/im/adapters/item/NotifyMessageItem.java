package com.baidu.message.im.adapters.item;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.message.R;

/**
 * A notice of the chat (types 9 and 12, and type 8 of subtype 0): a time and the notice's text.
 */
public class NotifyMessageItem {
    public View itemView;
    public TextView timeView;
    public TextView textView;

    public NotifyMessageItem(LayoutInflater inflater) {
        itemView = inflater.inflate(R.layout.im_chat_item_system, null);
        timeView = (TextView) itemView.findViewById(R.id.im_chat_item_time);
        textView = (TextView) itemView.findViewById(R.id.im_chat_item_text);
        itemView.setTag(this);
    }

    public View getItemView() {
        return itemView;
    }

    public View getContentView() {
        return textView;
    }
}
