/*
 * Builds and fills the chat row for a sent share card showing a cover, a title and a digest.
 * Holder creation and reuse work the same way as for the other send items, through a tag on the
 * root view. bindData picks the cover URL, falling back from getCovers to getCover, and shows it
 * through ImManager. It then sets the texts, reapplies theme resources and finally calls the base
 * class binding. The theme step uses the Context stored by the constructor, not the one passed to
 * bindData.
 */
package com.baidu.message.im.adapters.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.SignleGraphicTextMsg;
import com.baidu.message.R;
import com.baidu.message.im.manager.ImManager;
import com.baidu.message.im.ui.theme.ThemeManager;

/**
 *
 * 发送分享类型的ChatItem
 *
 */
public class ChatSendSharedItem extends ChatItemViewHolder {

    /**
     * Kept from construction because applyTheme resolves theme resources with it.
     */
    public Context context;

    public View itemView;
    public ImageView sharedCover;//分享的封面
    public TextView titleText;
    public TextView contentText;

    public View mContentView;

    // 构造函数
    public ChatSendSharedItem(Context context, LayoutInflater inflater) {
        this.context = context;

        // 布局绑定
        this.itemView = inflater.inflate(R.layout.im_chating_send_shared_item, null);

        sendStatusView = itemView.findViewById(R.id.bd_im_chating_msg_send_status);
        sendStatusLayout = itemView.findViewById(R.id.bd_im_chating_msg_send_status_layout);
        sendProgressBar = itemView.findViewById(R.id.bd_im_chating_msg_send_progress);
        headView = itemView.findViewById(R.id.bd_im_headview);
        vipView = itemView.findViewById(R.id.bd_im_headview_vip);
        timeText = itemView.findViewById(R.id.bd_im_chating_time_txt);

        sharedCover = itemView.findViewById(R.id.bd_im_chat_shared_cover);
        titleText = itemView.findViewById(R.id.bd_im_chat_shared_title);
        contentText = itemView.findViewById(R.id.bd_im_chat_shared_content);

        this.mContentView = itemView
                .findViewById(R.id.bd_im_chating_msg_content_layout);

        // The tag lets obtainHolder recognise this holder on a recycled convertView.
        this.itemView.setTag(this);
    }

    @Override
    public View getRootView() {
        return itemView;
    }

    @Override
    public View getContentView() {
        return this.mContentView;
    }

    public static ChatSendSharedItem obtainHolder(Context context,
                                                         LayoutInflater inflater, ChatMsg msg, View convertView) {
        Object tag = null;
        if (convertView != null)
            tag = convertView.getTag();
        ChatSendSharedItem item = null;
        // A convertView tagged with another holder type is not reused, and a new view is inflated.
        if (tag instanceof ChatSendSharedItem) {
            item = (ChatSendSharedItem) tag;
        } else {
            item = new ChatSendSharedItem(context, inflater);
        }
        return item;
    }

    @Override
    public void bindData(Context context,ChatMsg msg) {
        SignleGraphicTextMsg signleGraphicTextMsg =(SignleGraphicTextMsg) msg;
        String cover = signleGraphicTextMsg.getCovers();
        // Both a null and an empty string count as missing, so the single cover field is used
        // instead.
        if(TextUtils.isEmpty(cover)){
            cover = signleGraphicTextMsg.getCover();
        }
        ImManager.getInstance().showAvatar(context,cover,sharedCover,-1,false);

        titleText.setText(signleGraphicTextMsg.getTitle());
        contentText.setText(signleGraphicTextMsg.getDigest());
        // The theme is reapplied on every bind, so a recycled row picks up the current theme's
        // drawables and colours.
        applyTheme();
        super.bindData(context,msg);
    }

    /**
     * Apply the current theme to the UI elements.
     */
    private void applyTheme() {
        // All four setters share one try block, so an exception in an early step, such as
        // resolving the background, skips the text colours that follow; the exception is only
        // printed.
        try {
            // Set the background of the content layout using the share drawable from the current theme.
            if (mContentView != null) {
                // ThemeManager.getThemeResId maps the base resource id to the one for the current
                // theme before it is resolved.
                mContentView.setBackgroundDrawable(ContextCompat.getDrawable(context, ThemeManager.getThemeResId(context, R.drawable.im_chat_share_right)));
            }

            // Set the text color for the titleText and contentText using colors from the current theme.

            if (titleText != null) {
                titleText.setTextColor(ContextCompat.getColor(context, ThemeManager.getThemeResId(context, R.color.im_send_text_item_color)));
            }
            if (contentText != null) {
                contentText.setTextColor(ContextCompat.getColor(context ,ThemeManager.getThemeResId(context, R.color.im_content_text_color)));
            }

            // Set the text color for the timeText using a color from the current theme.
            if (timeText != null) {
                timeText.setTextColor(ContextCompat.getColor(context ,ThemeManager.getThemeResId(context, R.color.im_color_999999)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
