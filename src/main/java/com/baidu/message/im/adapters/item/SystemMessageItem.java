package com.baidu.message.im.adapters.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.message.R;

/**
 * A centred system line of the chat (group events, alerts, errors): a time and one text.
 */
public class SystemMessageItem {
    public View itemView;
    public TextView timeView;
    public TextView textView;

    public SystemMessageItem(LayoutInflater inflater) {
        itemView = inflater.inflate(R.layout.im_chat_item_system, null);
        timeView = (TextView) itemView.findViewById(R.id.im_chat_item_time);
        textView = (TextView) itemView.findViewById(R.id.im_chat_item_text);
        itemView.setTag(this);
    }

    public View getItemView() {
        return itemView;
    }

    public TextView getTextView() {
        return textView;
    }

    /** The message's own content; the adapter then writes the group events' texts over it. */
    public void bindMessage(Context context, ChatMsg msg) {
        textView.setText(ItemViewFactory.getText(context, msg));
    }
}
