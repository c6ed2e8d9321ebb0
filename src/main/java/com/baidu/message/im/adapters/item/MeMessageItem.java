/*
 * Holds the views of one row for a message the user sent. The constructor inflates the row, finds
 * its child views and stores itself as the row's tag, so ItemViewFactory can reuse it. bindMessage
 * sets the failed-send mark and chooses between image and text content. AudioMessageItem builds on
 * this class to mark its bubble while it plays.
 */
package com.baidu.message.im.adapters.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.ImageMsg;
import com.baidu.message.R;
import com.baidu.message.im.util.image.ImageCacheInit;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A message the user sent: content on the right, the user's avatar, and a status mark that shows
 * when sending failed (tapping it resends).
 */
public class MeMessageItem {
    public View itemView;
    public View contentView;
    public TextView timeView;
    public TextView textView;
    public ImageView imageView;
    public ImageView avatarView;
    public ImageView vipView;
    public ImageView statusView;

    public MeMessageItem(LayoutInflater inflater) {
        // The row is inflated without a parent, so the list that adds it supplies the layout
        // parameters.
        itemView = inflater.inflate(R.layout.im_chat_item_me, null);
        timeView = (TextView) itemView.findViewById(R.id.im_chat_item_time);
        contentView = itemView.findViewById(R.id.im_chat_item_content);
        textView = (TextView) itemView.findViewById(R.id.im_chat_item_text);
        imageView = (ImageView) itemView.findViewById(R.id.im_chat_item_image);
        avatarView = (ImageView) itemView.findViewById(R.id.im_chat_item_avatar);
        vipView = (ImageView) itemView.findViewById(R.id.im_chat_item_vip);
        statusView = (ImageView) itemView.findViewById(R.id.im_chat_item_status);
        // This tag is what ItemViewFactory.reuse reads back from a recycled row.
        itemView.setTag(this);
    }

    public View getItemView() {
        return itemView;
    }

    public View getContentView() {
        return contentView;
    }

    /** Status 2 is a failed send. An image shows its local file until it is uploaded. */
    public void bindMessage(Context context, ChatMsg msg) {
        statusView.setVisibility(msg.getStatus() == 2 ? View.VISIBLE : View.GONE);
        if (msg instanceof ImageMsg) {
            textView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            String local = msg.getLocalUrl();
            String url = !TextUtils.isEmpty(local) ? "file://" + local : ((ImageMsg) msg).getRemoteUrl();
            // The cache options are set up before ImageLoader is used, because the display call
            // passes them.
            ImageCacheInit.init(context);
            ImageLoader.getInstance().displayImage(url, imageView, ImageCacheInit.imageOptions);
        } else {
            // Both views are set in each branch, so a recycled row that last showed an image does
            // not keep it visible beside the text.
            imageView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            textView.setText(ItemViewFactory.getText(context, msg));
        }
    }
}
