/*
 * Holds the views of one row for a message from the other side. The constructor inflates the row
 * and stores itself as the row's tag for ItemViewFactory to reuse. The base bindMessage only sets
 * the text. ImageMessageItem and VoiceMessageItem extend this class, and the image row replaces
 * the binding with an empty one.
 */
package com.baidu.message.im.adapters.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.message.R;

/**
 * A message from the other side (or a group member): avatar on the left, the member's name in a
 * group, and the content.
 */
public class OtherMessageItem {
    public View itemView;
    public View contentView;
    public TextView timeView;
    public TextView textView;
    public TextView nameView;
    public ImageView imageView;
    public ImageView avatarView;
    public ImageView vipView;

    public OtherMessageItem(LayoutInflater inflater) {
        itemView = inflater.inflate(R.layout.im_chat_item_other, null);
        timeView = (TextView) itemView.findViewById(R.id.im_chat_item_time);
        contentView = itemView.findViewById(R.id.im_chat_item_content);
        textView = (TextView) itemView.findViewById(R.id.im_chat_item_text);
        nameView = (TextView) itemView.findViewById(R.id.im_chat_item_name);
        imageView = (ImageView) itemView.findViewById(R.id.im_chat_item_image);
        avatarView = (ImageView) itemView.findViewById(R.id.im_chat_item_avatar);
        vipView = (ImageView) itemView.findViewById(R.id.im_chat_item_vip);
        // ItemViewFactory.reuse finds this holder through the tag when the row is recycled.
        itemView.setTag(this);
    }

    public View getItemView() {
        return itemView;
    }

    public View getContentView() {
        return contentView;
    }

    public void bindMessage(Context context, ChatMsg msg) {
        // Only the text is set here. Name, avatar and image are left to the caller, and getText
        // supplies the message's text.
        textView.setText(ItemViewFactory.getText(context, msg));
    }
}
