/*
 * Builds and fills the chat row for a sent text message. Holder creation and reuse follow the
 * tag-based pattern shared by the send items. bindData sets the message text and replaces it with
 * a link-aware Spannable when AccountUtils returns one. It then turns off focus and click on the
 * text view and installs a long-click listener that forwards to the content layout's subview
 * listener. Last, it calls the base class binding.
 */
package com.baidu.message.im.adapters.item;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.TextMsg;
import com.baidu.message.R;
import com.baidu.message.im.adapters.ChatAdapter;
import com.baidu.message.im.ui.common.ChatLinkMovementMethod;
import com.baidu.message.im.ui.common.EventDispatchRelativeLayout;
import com.baidu.message.im.util.AccountUtils;

/**
 *
 * 发送文本类型的ChatItem
 *
 */
public class ChatSendTextItem extends ChatItemViewHolder {

    public Context context;

    public View itemView;
    public TextView contentText;

    public View mContentView;

    // 构造函数
    public ChatSendTextItem(Context context, LayoutInflater inflater) {
        this.context = context;

        // 布局绑定
        this.itemView = inflater.inflate(R.layout.im_chating_send_txt_item, null);

        sendStatusView = itemView.findViewById(R.id.bd_im_chating_msg_send_status);
        sendStatusLayout = itemView.findViewById(R.id.bd_im_chating_msg_send_status_layout);
        sendProgressBar = itemView.findViewById(R.id.bd_im_chating_msg_send_progress);
        this.contentText = itemView
                .findViewById(R.id.bd_im_chating_msg_content_txt);

        headView = itemView.findViewById(R.id.bd_im_headview);
        vipView = itemView.findViewById(R.id.bd_im_headview_vip);
        timeText = itemView.findViewById(R.id.bd_im_chating_time_txt);

        this.mContentView = itemView
                .findViewById(R.id.bd_im_chating_msg_content_layout);

        // The tag lets obtainHolder recover this holder from a recycled convertView.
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

    public static ChatSendTextItem obtainHolder(Context context,
                                                LayoutInflater inflater, ChatMsg msg, View convertView) {
        Object tag = null;
        if (convertView != null)
            tag = convertView.getTag();
        ChatSendTextItem item = null;
        if (tag instanceof ChatSendTextItem) {
            item = (ChatSendTextItem) tag;
        } else {
            item = new ChatSendTextItem(context, inflater);
        }
        return item;
    }

    @Override
    public void bindData(Context context,ChatMsg msg) {
        // For a message that is not a TextMsg, the view keeps the text it showed before.
        if (msg instanceof TextMsg) {
            TextMsg ft = (TextMsg) msg;
            CharSequence contentAsText = ft.getText();
            contentText.setText(contentAsText);

            // 为聊天内容获取的文本添加点击事件
            Spannable getHttpLinkSpan = AccountUtils.getLinkSpannable(context, contentText.getText());
            if (getHttpLinkSpan != null) {
                contentText.setText(getHttpLinkSpan);
                // A movement method is needed for the link spans to react to touches.
                contentText.setMovementMethod(ChatLinkMovementMethod.getInstance());
            }
        }

        // setMovementMethod makes a TextView focusable and clickable, so these calls come after it
        // to undo that on every bind.
        contentText.setFocusableInTouchMode(false);
        contentText.setFocusable(false);
        contentText.setClickable(false);

        // The listener is replaced on each bind, and setting it also makes the view
        // long-clickable.
        setupLongClick();

        super.bindData(context,msg);
    }

    private void setupLongClick()
    {
        contentText.setLongClickable(true);
        contentText.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                // The content view is read when the press happens, and the event is forwarded only
                // if that view is an EventDispatchRelativeLayout with a listener set.
                View contentView = getContentView();
                if (contentView instanceof EventDispatchRelativeLayout)
                {
                    EventDispatchRelativeLayout eventDispatchRelativeLayout = (EventDispatchRelativeLayout)
                            contentView;
                    ChatAdapter.SubviewLongClickListener longClickListener = eventDispatchRelativeLayout.getSubViewLongClickListener();
                    if (longClickListener != null)
                    {
                        longClickListener.onSubviewLongClick();
                    }
                }

                // Returning true consumes the long press even when nothing was forwarded, so the
                // text view's own long-press handling does not run.
                return true;
            }
        });
    }

}
